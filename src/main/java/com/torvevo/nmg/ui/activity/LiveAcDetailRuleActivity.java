/*
 * Shows an activity's rule text inside a WebView. onCreate reads the text from the launching
 * Intent, configures the WebView and loads a bundled HTML template. When the template finishes
 * loading, MyWebViewClient calls setContent, which hands the text to invokeJs. invokeJs builds a
 * javascript: URL that calls the page's setContent function with the text as a quoted string, and
 * loads it on the UI thread. contentText is shared by onCreate, getContent and setContent, so it
 * must be read before the template can finish loading.
 */
package com.torvevo.nmg.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 活动规则页面
 */
@ContentView(R.layout.activity_huodong_rule)
public class LiveAcDetailRuleActivity extends BaseActivity {

    @ViewInject(R.id.center_title)
    private TextView userHeaderText;
    @ViewInject(R.id.webview_huodongrule)
    private WebView webview_huodongrule;
    @ViewInject(R.id.iv_base_back)
    private ImageView back;

    /**
     * Rule text from the Intent extra huodongRule; it is null when the extra is absent.
     */
    private String contentText;

    /**
     * Bundled template page. It must define a global JavaScript function named setContent that
     * takes one string, because invokeJs calls it by that name.
     */
    public static final String huodong_template_uri = "file:///android_asset/activityContent.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentText = getIntent().getStringExtra("huodongRule");
        // The WebView field is used right after super.onCreate, so the base class must have
        // injected the views by then.
        WebSettings webSettings = webview_huodongrule.getSettings();
        // JavaScript must be on for the javascript: URL built by invokeJs to run.
        webSettings.setJavaScriptEnabled(true);
        webview_huodongrule.setWebViewClient(new MyWebViewClient());
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        // 设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays available through the built-in controls, but their on-screen buttons
        // are hidden.
        webSettings.setDisplayZoomControls(false);
        // Text is reflowed into one column, and the page starts zoomed out to fit the screen
        // width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webview_huodongrule.loadUrl(huodong_template_uri);
    }

    @Override
    protected void initView() {
        userHeaderText.setVisibility(View.VISIBLE);
        userHeaderText.setText("活动规则");
        back.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setContentLayout() {
    }

    @JavascriptInterface
    public String getContent() {
        // Returns the same raw text that setContent pushes; no escaping is applied here.
        return contentText;
    }

    /**
     * With contentText "Rule A", the URL loaded is javascript:setContent('Rule A').
     */
    public void setContent() {
        //调用js的setContent(#text方法)
        invokeJs("setContent", contentText);
    }

    @Event(R.id.iv_base_back)
    private void onBackIconClicked(View view) {
        finish();
    }

    @Override
    protected void obtainData() {
    }

    @Override
    protected void initEvent() {
    }

    /**
     * js调用
     *
     * @param action
     * @param arguments
     */
    public void invokeJs(final String action, final Object... arguments) {
        // The WebView may only be touched on the UI thread, so the whole build-and-load runs
        // there, which lets invokeJs be called from other threads.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // An empty or null action produces no call at all.
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                StringBuffer inputParams = new StringBuffer("javascript:"
                        + action + "(");
                StringBuffer params = new StringBuffer("");
                if (arguments != null) {
                    // Backslashes are doubled first so that the ones added for quotes, line
                    // breaks and percent signs are not doubled again. A null element becomes the text 'null'.
                    for (int i = 0; i < arguments.length; i++) {
                        // 转义后放入单引号字符串参数
                        String value = String.valueOf(arguments[i])
                                .replace("\\", "\\\\")
                                .replace("'", "\\'")
                                .replace("\n", "\\n")
                                .replace("\r", "\\r")
                                .replace("%", "\\x25");
                        // Each argument becomes a single-quoted JS string followed by a comma; for
                        // arguments "a'b" and 5, params becomes 'a\'b','5', before the trim below.
                        params.append("'" + value + "',");
                    }
                }
                // The trailing comma is removed only when at least one argument was added; with
                // none, the result is javascript:setContent().
                if (!TextUtils.isEmpty(params.toString())) {
                    params.deleteCharAt(params.length() - 1);
                    inputParams.append(params);
                }
                inputParams.append(")");
                if (webview_huodongrule != null) {
                    String stmt = inputParams.toString();
                    // The full script, including the rule text, is written to the log under the
                    // tag JSTool.
                    Log.i("JSTool", "script:" + stmt);
                    webview_huodongrule.loadUrl(stmt);
                }
            }

        });

    }

    class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from following any link or redirect the page
            // starts, so the template stays loaded.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // 可以自己定义加载样式
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(500);
            String title = view.getTitle();
            // The template's script is only available once the page has finished loading, so the
            // text is pushed here rather than in onCreate.
            setContent();
            super.onPageFinished(view, url);
        }

    }

}
