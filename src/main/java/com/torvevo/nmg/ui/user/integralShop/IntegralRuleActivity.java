/*
 * Shows the integral rules as a web page whose URL arrives in the launching intent under "H5_URL".
 * Unlike the annotated screens, it sets its layout in setContentLayout and looks its views up by
 * id in initView. The WebView is configured with JavaScript and DOM storage on and caching off
 * before the URL is loaded.
 */
package com.torvevo.nmg.ui.user.integralShop;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.base.BaseActivity;

public class IntegralRuleActivity extends BaseActivity {

    private ImageView iv_base_back;
    private TextView center_title;
    private WebView web;

    @Override
    protected void setContentLayout() {
        // The views looked up in initView exist only after this layout has been set.
        setContentView(R.layout.activity_integral_rule);
    }

    @Override
    protected void initView() {
        // Read from the intent and passed straight to loadUrl without a null check.
        String rule_h5_url = getIntent().getStringExtra("H5_URL");

        iv_base_back = (ImageView) findViewById(R.id.iv_base_back);
        center_title = (TextView) findViewById(R.id.center_title);
        web = (WebView) findViewById(R.id.web);
        center_title.setText("积分规则");
        iv_base_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        WebSettings webSettings = web.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setAppCacheEnabled(false);
        // Cache off and LOAD_NO_CACHE make each visit fetch the rules page from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        webSettings.setSavePassword(false);
        // JavaScript and DOM storage are enabled so the page's scripts can run and keep local
        // state.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(false);
        web.loadUrl(rule_h5_url);
        web.setWebChromeClient(new WebChromeClient());
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void obtainData() {

    }
}
