/*
 * Shows one news item in a WebView that renders a bundled HTML template and exchanges data with it
 * through a JavaScript bridge. Each load first requests the related items and hot comments and
 * stores that string in the bridge. Only when that request finishes does it fetch the item detail;
 * a successful parse loads the template, fills the collect, share and comment counters, and sets
 * the collect icon. When the page finishes loading, the bridge receives the parsed content and
 * calls invokeJs for setBody and setRelatedAndComments, and the page reads the data back through
 * the bridge's annotated getters. Page scripts also call the bridge to open images or related
 * items and to toggle comment likes, while the bottom bar handles back, collect, share, the
 * comment list and posting a comment.
 */
package com.torvevo.nmg.ui.news;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.base.CallbackInterface1;
import com.torvevo.nmg.ui.comment.CommentHandler;
import com.torvevo.nmg.ui.handle.CollectHandler;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.utils.JSTool;
import com.torvevo.nmg.utils.SoftKeyBoardListener;
import com.torvevo.nmg.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_news_detail)
public class NewsDetailActivity extends BaseActivity {

    @ViewInject(R.id.news_detail_webview)
    private WebView web;
    /**
     * Settings of the WebView, captured in initWebView.
     */
    private WebSettings settings;

    @ViewInject(R.id.progress_bar_top)
    private ProgressBar progressBar;

    @ViewInject(R.id.rel_commit)
    private RelativeLayout relCommit;

    @ViewInject(R.id.comment_pub)
    private TextView tvCommentPub;

    @ViewInject(R.id.rel_share)
    private RelativeLayout relShare;

    @ViewInject(R.id.rel_collect)
    private RelativeLayout relCollect;

    @ViewInject(R.id.tv_commit_num)
    private TextView tvCommitNum;

    @ViewInject(R.id.tv_collect_num)
    private TextView tvCollectNum;

    @ViewInject(R.id.tv_share_num)
    private TextView tvShareNum;

    @ViewInject(R.id.comment_edit)
    private EditText etCommentEdit;

    /**
     * Full-screen loading overlay, shown from obtainData until the detail request finishes.
     */
    @ViewInject(R.id.loading_layout)
    private RelativeLayout porogess;

    @ViewInject(R.id.progress_bar_middle)
    private ProgressBar progressBarMiddle;

    @ViewInject(R.id.iv_collect)
    private ImageView ivCollectDatail;

    @ViewInject(R.id.iv_base_back)
    private ImageView backBtn;

    @ViewInject(R.id.tb_bottom)
    private TableRow tb_bottom;

    /**
     * Intent key for the content id. A missing extra yields id 0, which blocks collecting.
     */
    public static final java.lang.String EXTRA_CID = "cid";

    /**
     * Read from the intent in initView and again in onNewIntent, and used by every request.
     */
    private int cId;
    /**
     * Parsed detail, null until loadDate succeeds. Collect and share clicks do nothing while it is
     * null.
     */
    private Content mContent;

    /**
     * Bundled template, loaded into the WebView only after a detail parses successfully.
     */
    public java.lang.String news_detail_uri = "file:///android_asset/detail_news/whtt_detail.html";

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent reuses this screen: the id is replaced and both requests run again, so
        // counters and page content switch to the new item.
        super.onNewIntent(intent);
        initContent(intent);
        obtainData();
    }

    private void initContent(Intent intent) {
        cId = intent.getIntExtra(EXTRA_CID, 0);
    }

    @Override
    protected void initView() {
        initContent(this.getIntent());
        initWebView();
        ViewUtils.setDrawableBgColor(etCommentEdit, getResources().getColor(R.color.div_gray), 1, getResources().getColor(R.color.white), 0);
        ViewUtils.setDrawableBgColor(tvCommentPub, getResources().getColor(R.color.btn_public_color), 1, getResources().getColor(R.color.btn_public_color), 0);
        etCommentEdit.setHint("发表评论");
        etCommentEdit.setCursorVisible(true);
    }

    @Override
    protected void obtainData() {
        porogess.setVisibility(View.VISIBLE);
        // The related/comment request runs first, and its onFinished starts the detail load. The
        // detail therefore loads whether or not this call succeeds; on error the bridge keeps
        // whatever string it held before.
        Api.get_content_relatedAndcomment(cId, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //相关、热评数据
                bridge.setRelatedAndComments(result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(final CancelledException cex) {

            }

            @Override
            public void onFinished() {
                loadDate();
            }
        });


    }

    private void loadDate() {
        // Only a non-null parse loads the template, so a failed parse leaves the WebView
        // unchanged, while onFinished still hides both loading views.
        Api.get_content_detail(cId, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mContent = JsonParser.get_content_detail(result);
                if (mContent != null) {
                    // Loading the template leads to onPageFinished, which passes mContent to the
                    // bridge.
                    web.loadUrl(news_detail_uri);
                    tvCollectNum.setText(mContent.getCollectTotal());
                    tvShareNum.setText(mContent.getShareTotal());
                    tvCommitNum.setText(mContent.getCommentCount());
                    setCollectState(mContent.isCollect());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("加载失败");
            }

            @Override
            public void onCancelled(final CancelledException cex) {

            }

            @Override
            public void onFinished() {
                progressBarMiddle.setVisibility(View.GONE);
                porogess.setVisibility(View.GONE);
            }
        });


    }

    @Override
    protected void initEvent() {
        // Hides the bottom action bar while the soft keyboard is open and restores it when the
        // keyboard closes.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                tb_bottom.setVisibility(View.GONE);

            }

            @Override
            public void keyBoardHide(int height) {
                tb_bottom.setVisibility(View.VISIBLE);
            }
        });

    }

    private void initWebView() {
        web.setInitialScale(100);
        web.setWebChromeClient(new MyWebChromeClient());
        web.setWebViewClient(new MyWebViewClient());
        settings = web.getSettings();
        // JavaScript is required because the page pulls its body and comments through the bridge.
        settings.setJavaScriptEnabled(true);
        //关闭缩放
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        bridge = new JSBridgeInterface(this, web);
        // Exposes the bridge to page scripts under the name "java"; only its @JavascriptInterface
        // methods are callable from the page.
        web.addJavascriptInterface(bridge, "java");
    }

    /**
     * Created in initWebView. The request callbacks and onPageFinished dereference it, so
     * initWebView must run before any request or page load.
     */
    private JSBridgeInterface bridge;

    /**
     * One handler serves every bottom-bar click, choosing its branch by comparing the clicked view
     * with the injected fields.
     */
    @Event(value = {
            R.id.iv_base_back,
            R.id.rel_commit,
            R.id.rel_collect,
            R.id.rel_share,
            R.id.comment_pub
    },
            type = View.OnClickListener.class)
    private void OnClick(View view) {

        if (backBtn == view) {
            finish();
        } else if (relCollect == view) {

            // Collecting needs both parsed content and a real id; id 0 means the intent carried no
            // id.
            if (null == mContent || cId == 0) return;
            // The requested state is the inverse of the current one: a collected item sends 0 and
            // an uncollected one sends 1, and GetSuccess treats collect 1 as an add.
            int isCollect = (mContent.isCollect() ? 0 : 1);
            CollectHandler.setCollect(context, cId, 0, isCollect, new GetSuccess());
        } else if (relShare == view) {
            if (null == mContent) return;
            OpenHandler.openShareDialog(context, mContent);
        } else if (relCommit == view) {
            OpenHandler.OpenCommentListActiity(context, 0, cId);
        } else if (tvCommentPub == view) {
            // After a successful post, only the related/comment data is refetched and pushed to
            // the page; the counters are not changed.
            CommentHandler.add_comment(cId, 0, 0, etCommentEdit, context, new CallbackInterface1() {
                @Override
                public void onComplete(boolean stat, int collect) {
                    if (stat) {
                        loadFlashComment();
                    }
                }
            });
        }
    }

    private void setCollectState(boolean isCollect) {
        if (isCollect) {
            ivCollectDatail.setImageResource(R.mipmap.icon_collect_select_red);
        } else {
            ivCollectDatail.setImageResource(R.mipmap.icon_collect_normal_hui);
        }
    }


    /**
     * Applies a collect toggle result. On success it stores the new state in mContent, swaps the
     * icon and moves the shown total by one: "12" becomes "13" for collect 1, or "11" for any
     * other value. On failure it only shows a toast chosen by the requested state.
     */
    private class GetSuccess implements CallbackInterface1 {
        @Override
        public void onComplete(boolean success, int collect) {
            if (success) {
                mContent.setCollect(collect + "");
                // The shown total is a string and must be numeric here.
                int collectTotal = Integer.parseInt(tvCollectNum.getText().toString());
                if (collect == 1) {
                    setCollectState(true);
                    collectTotal++;
                } else {
                    setCollectState(false);
                    collectTotal--;
                }
                tvCollectNum.setText(collectTotal + "");
            } else {
                if (collect == 1) {
                    showToast("添加收藏" + "失败");
                } else {
                    showToast("取消收藏" + "失败");
                }
            }
        }
    }


    //刷新本地评论数据
    private void loadFlashComment() {
        // Unlike obtainData, this pushes the fresh string to the page at once through
        // setFlashRelatedAndComments and does not reload the detail.
        Api.get_content_relatedAndcomment(cId, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //相关、热评数据
                bridge.setFlashRelatedAndComments(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(final CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page tracking is paired between onResume and onPause under the same page name,
        // so every start has a matching end.
        MobclickAgent.onPageStart("文化头条详情");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("文化头条详情");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void setContentLayout() {

    }

    class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(android.webkit.WebView view, java.lang.String url, java.lang.String message, android.webkit.JsResult result) {
            return super.onJsAlert(view, url, message, result);

        }
        @Override
        public void onReceivedTitle(WebView view, java.lang.String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // The WebView reports progress from 0 to 100, which drives the top bar directly.
            progressBar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);

        }
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, java.lang.String url) {
            if (!TextUtils.isEmpty(url)) {

            }
            return true;
        }
        public void onPageStarted(android.webkit.WebView view, java.lang.String url, android.graphics.Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
            // The top bar fades in over 300 ms whenever a page starts loading.
            AlphaAnimation aa = new AlphaAnimation(0, 1);
            aa.setDuration(300);
            progressBar.startAnimation(aa);
            super.onPageStarted(view, url, favicon);
        }

        public void onPageFinished(android.webkit.WebView view, java.lang.String url) {
            // Fades the top bar out over 500 ms once the page is done.
            AlphaAnimation aa = new AlphaAnimation(1, 0);
            aa.setDuration(500);
            progressBar.startAnimation(aa);
            progressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
            // The content is handed over only after the template has loaded, so the page's setBody
            // can reach the bridge. With null content, setData returns without invoking the page.
            bridge.setContent(mContent);
        }
    }

    class JSBridgeInterface extends JSTool {
        private Content content;
        /**
         * Raw related/comment response string, passed to the page unchanged.
         */
        private String relatedAndcommentStr;


        public void setRelatedAndComments(String relatedAndcommentStr) {
            // Only stores the string; the page receives it when setData later invokes
            // setRelatedAndComments.
            this.relatedAndcommentStr = relatedAndcommentStr;
        }

        public void setFlashRelatedAndComments(String relatedAndcommentStr) {
            // Stores the string and invokes the page immediately, for refreshes after the template
            // is already showing.
            this.relatedAndcommentStr = relatedAndcommentStr;
            invokeJs("setRelatedAndComments");
        }


        public void setContent(Content content) {
            this.content = content;
            setData();
        }

        public JSBridgeInterface(Activity context, WebView web) {
            super(context, web);
        }


        private void setData() {
            if (null == content) return;
            invokeJs("setBody");
            invokeJs("setRelatedAndComments");
        }

        @JavascriptInterface
        public String getRelatedAndComments() {
            return relatedAndcommentStr;
        }

        @JavascriptInterface
        public String getBody() {
            // Relies on content having been set; setData only invokes the page after its null
            // check.
            return content.getRootJson();
        }

        //评论点赞JS调用
        public void setCommentZan(final java.lang.String id, final java.lang.String topCount, final java.lang.String ifTop) {
            invokeJs("setCommentZan", id, topCount, ifTop);
        }

        @JavascriptInterface
        public void onClickImage(String imgurlsArray, String imgurl, String position) {
            ArrayList<String> list = new ArrayList<>();
            if (!TextUtils.isEmpty(imgurlsArray)) {
                // Turns array text into URLs by stripping brackets and quotes and splitting on
                // commas; for example, ["a.jpg","b.jpg"] gives a.jpg and b.jpg.
                String[] urls = imgurlsArray.replace("[", "").replace("]", "").replace("\"", "").replace("\"", "").split(",");
                for (int i = 0; i < urls.length; i++) {
                    list.add(urls[i]);
                }
            } else {
                // With no array text, the gallery opens with just the tapped image.
                list.add(imgurl);
            }

            // position must be a decimal integer string, or Integer.parseInt throws
            // NumberFormatException.
            OpenHandler.openImagesActivity(NewsDetailActivity.this.context, list, Integer.parseInt(position));
        }

        @JavascriptInterface
        public void onRelatedClick(String rid, String type) {
            // An empty id is ignored; both id and type must be decimal integer strings.
            if (TextUtils.isEmpty(rid)) return;
            int idr = Integer.parseInt(rid);
            int typer = Integer.parseInt(type);
            // Builds a minimal Content carrying only the id, content id and type, which is all
            // openDetail receives.
            Content cont = new Content();
            cont.setId(idr);
    		cont.setContentId(idr);
    		cont.setType(typer);
            OpenHandler.openDetail(cont, NewsDetailActivity.this.context);
        }

        @JavascriptInterface
        public void onCommentZanClick(String id, String count, String top) {
            if (!TextUtils.isEmpty(id)) {
                addZanData(id, Integer.parseInt(count), top);
            }
        }

        /**
         * Flips the like state. If ifTop is "1", the comment is already liked, so type 2 is sent
         * and a count of 5 becomes 4 with ifTop "0". Otherwise type 1 is sent and 5 becomes 6 with
         * ifTop "1".
         */
        private void addZanData(final String id, int topCount, String ifTop) {
            final int topc;
            final String ifTopc;
            int type;
            if (ifTop.equals("1")) {
                topc = topCount - 1;
                ifTopc = "0";
                type = 2;
            } else {
                topc = topCount + 1;
                ifTopc = "1";
                type = 1;
            }
            CommentHandler.setTop(NewsDetailActivity.this.context, Integer.parseInt(id), 2, type, new CallbackInterface1() {
                @Override
                public void onComplete(boolean success, int collect) {
                    // The page is updated only after the handler reports success, so a failed
                    // request leaves the shown count and state unchanged.
                    if (success) setCommentZan(id, topc + "", ifTopc);

                }
            });
        }
    }
}
