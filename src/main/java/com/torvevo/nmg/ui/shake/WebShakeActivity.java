/*
 * Runs a raffle game as an HTML page from the app's assets inside a WebView and carries raffle
 * data between the server and that page. onCreate reads the intent extras and sets up the WebView
 * with a JavaScript bridge named "java". It then either asks the server for the remaining draw
 * count (type 1) or fetches the raffle's detail first (other types), and both paths end in
 * requestData, which picks an asset page by raffleForm. The JSON strings in raffleJson and
 * jsonraffleResult are pushed to the page each time a page finishes loading. When the page calls
 * onClickGetRaffleResult, loadDate posts a draw, rebuilds both strings from the reply and pushes
 * them again.
 */
package com.torvevo.nmg.ui.shake;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ambean.AmContent;
import com.torvevo.nmg.api.AmApi;
import com.torvevo.nmg.api.AmJsonParser;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.utils.JSONObject;
import com.torvevo.nmg.utils.JSTool;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_web_shake)
@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public class WebShakeActivity extends BaseActivity{
    @ViewInject(R.id.webview)
    private WebView web;
    @ViewInject(R.id.progress_bar_top)
    private ProgressBar progressBar;
    @ViewInject(R.id.progress_bar_middle)
    private ProgressBar progressBarMiddle;
    @ViewInject(R.id.btn_reload)
    private TextView reload;
    @ViewInject(R.id.center_title)
    private TextView tvTitle;
    @ViewInject(R.id.iv_base_back)
    private ImageView ivBack;
    // Created in initWebView and registered as "java"; it holds its own copies of the JSON strings
    // the page reads.
    private JSBridgeInterface bridge;
    private WebSettings settings;
    // The three asset pages are chosen in requestData by raffleForm: 2 loads raffle_gua, 4 loads
    // raffle_za, 3 loads raffle_zhuan after the award list arrives.
    private static final String raffle_za_uri = "file:///android_asset/raffle_za.html";
    private static final String raffle_zhuan_uri = "file:///android_asset/raffle_zhuan.html";
    private static final String raffle_gua_uri = "file:///android_asset/raffle_gua.html";
    // Callers must pass extras under these exact keys; the lottery type key's value is the literal
    // "lotteyr_type".
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_DTEAIl = "detail";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_RAFFLEFORM = "raffleform";
    public static final String EXTRA_LOTTERY_TYPE = "lotteyr_type";
    private int drawRaffleId;
    private User user = null;
    private String detail = "";
    private String title = "";
    // Remaining draws; written into both JSON strings as surplusTimesBefore and sent with each
    // draw request.
    private int surplusTimes = 0;
    private boolean suc = false;
    // Filled only on the raffleForm 3 path; while null, getJSONZhuan gets null and emits an empty
    // awardList.
    private List<AmContent> listRaffle;
    // Both strings start empty, and the bridge skips notifying the page while a string is empty or
    // null.
    private String raffleJson = "";
    private String jsonraffleResult = "";
    private int lotteyr_type;
    private int raffleForm;
    private AmContent mGetRaffleResult;
    private AmContent mContentResult;

    // Order matters: findview reads the extras that initview and the branch below use, and
    // initWebView creates the bridge that onPageFinished dereferences on any load.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findview();
        initview();
        initWebView();
        // lotteyr_type defaults to 1 when the extra is absent, so the draw-count query runs first.
        if (lotteyr_type == 1) {
            loadDateTime();
        } else {
            loadGetDetail();
        }
    }

    @Override
    protected void setContentLayout() {

    }

    @Override
    protected void initView() {

    }

    private void findview() {
        user = User.getInstance();
        // A missing id gives 0; a missing raffleForm gives 0, which matches no branch in
        // requestData, so no page is loaded.
        drawRaffleId = getIntent().getIntExtra(EXTRA_ID, 0);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        detail = getIntent().getStringExtra(EXTRA_DTEAIl);
        lotteyr_type = getIntent().getIntExtra(EXTRA_LOTTERY_TYPE, 1);
        raffleForm = getIntent().getIntExtra(EXTRA_RAFFLEFORM, 0);
    }

    // The reload button repeats the same branch onCreate took, after hiding itself.
    @Event(value = {R.id.iv_base_back, R.id.btn_reload}, type = View.OnClickListener.class)
    private void onClick(View view) {
        if (view == ivBack) {
            finish();
        } else if (view == reload) {
            reload.setVisibility(View.GONE);
            if (lotteyr_type == 1) {
                loadDateTime();
            } else {
                loadGetDetail();
            }
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void obtainData() {

    }

    private void initview() {
        if (!TextUtils.isEmpty(title))
            tvTitle.setText(title);
        ivBack.setVisibility(View.VISIBLE);
    }


    private void initWebView() {
        // Starts the page at 100 percent scale; zoom is turned off below, so this scale stays.
        web.setInitialScale(100);
        web.setWebChromeClient(new MyWebChromeClient());
        web.setWebViewClient(new MyWebViewClient());

        settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);

        settings.setUseWideViewPort(true); // 调整到适合webview的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕大小

        // Page scripts reach the bridge as window.java; only methods marked @JavascriptInterface
        // (onClickGetRaffleResult, getRaffle, getRaffleResult) are callable from script.
        bridge = new JSBridgeInterface(this, web);
        web.addJavascriptInterface(bridge, "java");
    }


    /**
     * 步骤一：先去服务器查询剩余次数 ，并且将抽奖信息传给H5
     */
    private void loadDateTime() {
        // The middle spinner shows until onFinished, and the reload button stays hidden while the
        // request is pending.
        progressBarMiddle.setVisibility(View.VISIBLE);
        reload.setVisibility(View.GONE);
        try {
            /**
             * 请求数据（剩余的抽奖次数）
             */
            user = User.getInstance();
            AmApi.getDrawRaffleTimes(drawRaffleId, new CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = AmJsonParser.filterData(result);
                        // If the reply lacks surplusTimes, getInt throws, the catch logs it, and
                        // surplusTimes and raffleJson keep their earlier values.
                        surplusTimes = jsonObject.getInt("surplusTimes");
                        // With no award list yet, a count of 3 gives
                        // {"surplusTimesBefore":3,"awardList":[]}.
                        raffleJson = getJSONZhuan(null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    reload.setVisibility(View.VISIBLE);
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    // requestData sits in onFinished, which xUtils calls after success or error,
                    // so a page is loaded even when the reload button was shown.
                    progressBarMiddle.setVisibility(View.GONE);
                    requestData();
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 按抽奖形式加载对应的H5页面
     */
    private void requestData() {
        /**
         * 刮刮卡
         */
        if (raffleForm == 2) {
            web.loadUrl(raffle_gua_uri);
        }
        else if(raffleForm == 4){
            web.loadUrl(raffle_za_uri);
        }
        /**
         * 转转乐
         */
        else if (raffleForm == 3) {
            // This form needs the award list first, so the page load is deferred to
            // loadlistAward's onFinished.
            progressBarMiddle.setVisibility(View.VISIBLE);
            reload.setVisibility(View.GONE);
            loadlistAward();
        }

    }

    /**
     * 加载转转乐
     */
    private void loadlistAward() {
        try {
            AmApi.listAwardByDrawRaffleId(drawRaffleId, new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    listRaffle = AmJsonParser.listAwardByDrawRaffleId(result);
                    /**
                     * 塞json 抽奖信息传给webView H5用
                     */
                    raffleJson = getJSONZhuan(listRaffle);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    reload.setVisibility(View.VISIBLE);
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    progressBarMiddle.setVisibility(View.GONE);
                    // Loaded in onFinished, so the page appears even if the list fetch failed;
                    // raffleJson then keeps whatever it held before.
                    web.loadUrl(raffle_zhuan_uri);
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 步骤二：请求抽奖服务
     */
    private void loadDate(int index) {
        // The only caller in this class passes index 0.
        try {
            /**
             * 服务请求返回剩余次数与抽奖数
             */
            AmApi.doDrawRaffle(surplusTimes, drawRaffleId, index, new CommonCallback<String>() {
                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onError(Throwable error, boolean isOnCallback) {
                }

                @Override
                public void onFinished() {
                }

                @Override
                public void onSuccess(String result) {
                    //请求服务是否成功
                    suc = AmJsonParser.isSuccess(result);
                    // getJSONResult must run before surplusTimes is overwritten: with 3 before and
                    // a reply of 2, it writes surplusTimesBefore 3 and surplusTimes 2.
                    mContentResult = AmJsonParser.doDrawRaffle(result);
                    //塞json的抽奖流程，H5用
                    jsonraffleResult = getJSONResult(mContentResult);
                    //剩余次数
                    surplusTimes = mContentResult.getSurplusTimes();
                    // raffleJson is rebuilt after the update, so its surplusTimesBefore now holds
                    // the new count (2 in that example), keeping the award list if one was loaded.
                    if (listRaffle != null)
                    /**
                     * 塞json 抽奖信息传给webView H5用
                     */
                        raffleJson = getJSONZhuan(listRaffle);
                    else
                        raffleJson = getJSONZhuan(null);
                    // Pushes both strings to the already loaded page at once, without reloading
                    // it.
                    bridge.setContent(raffleJson, jsonraffleResult);
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    /**
     * 获取 请求服务结果的json 并传给H5
     */
    private String getJSONResult(AmContent bean) {
        // A null bean or a put failure returns null, and setRaffleResult then skips notifying the
        // page because TextUtils.isEmpty(null) is true.
        try {
            JSONObject object = new JSONObject();
            /**
             * json生成
             */
            if (bean != null) {
                object.put("surplusTimesBefore", surplusTimes);
                object.put("surplusTimes", bean.getSurplusTimes());
                object.put("result", bean.getResult());
                object.put("awardName", bean.getAwardName());
                // The description key is written even when details are null or empty, as an empty
                // string.
                if (!TextUtils.isEmpty(bean.getDetails()))
                    object.put("description", bean.getDetails());
                else
                    object.put("description","");
                return object.toString();
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 转转乐奖品数据
     */
    private String getJSONZhuan(List<AmContent> list) {
        try {
            JSONObject object = new JSONObject();
            JSONArray array = new JSONArray();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    AmContent award = list.get(i);
                    JSONObject awardJson = new JSONObject();
                    awardJson.put("resourceUrl", award.getResourceUrl());
                    awardJson.put("awardName", award.getAwardName());
                    awardJson.put("details", award.getDetails());
                    array.put(i, awardJson);
                }
            }
            object.put("surplusTimesBefore", surplusTimes);
            object.put("awardList", array);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 抽奖此基本信息
     */
    private void loadGetDetail() {
        try {
            // Fills the title from the server reply, then continues only for a logged-in user;
            // otherwise nothing further loads and the page stays blank.
            AmApi.findOneDrawRaffleById(drawRaffleId, new CommonCallback<String>() {
                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onError(Throwable error, boolean isOnCallback) {
                    reload.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFinished() {
                }

                @Override
                public void onSuccess(String result) {
                    mGetRaffleResult = AmJsonParser.getDrawRaffleItem(result);

                    title = mGetRaffleResult.getTitle();
                    detail = mGetRaffleResult.getDetails();
                    if (!TextUtils.isEmpty(title))
                        tvTitle.setText(title);
                    if (User.isAlreadyLogined()) {
                        // Type 2 skips the draw-count query, assumes exactly one draw and loads
                        // the page at once.
                        if (lotteyr_type == 2) {
                            surplusTimes = 1;
                            raffleJson = getJSONZhuan(null);
                            requestData();
                        } else {
                            // Other types go through loadDateTime, which queries the count and
                            // then calls requestData.
                            loadDateTime();
                        }
                    }

                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    // Keeps the last JSON pushed from Java so the page can pull it with getRaffle and
    // getRaffleResult after being told via invokeJs.
    class JSBridgeInterface extends JSTool {
        private String mraffleJson = "";
        private String mjsonraffleResult = "";

        public JSBridgeInterface(Activity context, WebView webView) {
            super(context, webView);
        }

        /**
         * 给H5传入数据
         */
        public void setContent(String raffle, String raffleResult) {
            // Stores both strings before either notification, so a page reacting to setRaffle can
            // already read the result string.
            mraffleJson = raffle;
            mjsonraffleResult = raffleResult;
            setRaffle();
            setRaffleResult();
        }

        /**
         * Called by the page to start a draw; it always requests index 0.
         */
        @JavascriptInterface
        public void onClickGetRaffleResult() {
            loadDate(0);
        }

        public void setRaffle() {
            // Null or empty JSON sends no notification to the page.
            if (TextUtils.isEmpty(mraffleJson))
                return;
            invokeJs("setRaffle");
        }

        public void setRaffleResult() {
            if (TextUtils.isEmpty(mjsonraffleResult))
                return;
            invokeJs("setRaffleResult");
        }

        @JavascriptInterface
        public String getRaffle() {
            return mraffleJson;
        }

        @JavascriptInterface
        public String getRaffleResult() {
            return mjsonraffleResult;
        }


    }

    // Each override only delegates to WebChromeClient, so alerts and progress keep default
    // handling.
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }
    }

    class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shows the top progress bar with a 300 ms fade-in each time a page starts loading.
            progressBar.setVisibility(View.VISIBLE);
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(300);
            progressBar.startAnimation(animation);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Fades the top bar out over 500 ms while hiding it in the same call.
            AlphaAnimation animation = new AlphaAnimation(1f, 0.0f);
            animation.setDuration(500);
            progressBar.startAnimation(animation);
            progressBar.setVisibility(View.GONE);
            String title = view.getTitle();
            super.onPageFinished(view, url);
            // Each finished load pushes the current JSON, which is how the raffleJson built before
            // requestData reaches a newly loaded page.
            bridge.setContent(raffleJson, jsonraffleResult);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Both branches return true, so the WebView never follows links or redirects the page
            // starts; only loadUrl calls from this class change the page.
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            return true;
        }

    }
}
