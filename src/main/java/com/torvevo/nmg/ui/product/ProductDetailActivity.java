/*
 * Shows one product's details, loaded from the server by the id passed in the starting intent.
 * Tapping the take button opens the product's take URL in a web page. onCreate reads the id and
 * sets up the title bar before loadData requests the detail; the response is parsed into content,
 * and only then are the views filled. The play-state bar is registered in init and unregistered in
 * onDestroy.
 */
package com.torvevo.nmg.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.play.widge.PlayStateShowLayout;
import com.torvevo.nmg.utils.ViewUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_product_detail)
public class ProductDetailActivity extends BaseActivity {

    @ViewInject(R.id.detail_center_title)
    private TextView titleView;

    @ViewInject(R.id.iv_base_back)
    private ImageView backBtn;

    @ViewInject(R.id.product_top_img)
    private ImageView topImage;

    @ViewInject(R.id.product_detail_title)
    private TextView detailTitleView;

    @ViewInject(R.id.product_detail_intoduce)
    private TextView introduceView;

    @ViewInject(R.id.product_take_price)
    private TextView productpriceView;

    @ViewInject(R.id.product_full_text)
    private TextView productFulltext;

    @ViewInject(R.id.product_take_btn)
    private TextView productTakeBtn;

    @ViewInject(R.id.playstate)
    private PlayStateShowLayout stateShowLayout;

    /**
     * User id of the logged-in user; it stays 0 when no one is logged in.
     */
    private int uId;
    private int contentId;
    /**
     * Parsed product detail. It is null until loadData succeeds, and the take button checks it
     * before acting.
     */
    private Content content;

    @Override
    protected void setContentLayout() {
    }

    @Override
    protected void obtainData() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        loadData();
    }

    private void init() {
        context = this;
        // A missing "id" extra falls back to 0, which is still requested from the server as is.
        contentId = getIntent().getIntExtra("id", 0);
        if (User.isAlreadyLogined()) {
            uId = User.getInstance().getUserId();
        }
        //初始化top标题栏
        backBtn.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        stateShowLayout.setVisibility(View.VISIBLE);
        stateShowLayout.startRegisterLayout();
        backBtn.setImageResource(R.mipmap.base_back_icon);
        backBtn.setBackgroundResource(R.drawable.base_btn_pressed_selector);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Broadcasts UPDATE_ALL whenever the screen becomes visible, as the package screen does.
        sendBroadcast(new Intent("com.torvevo.nmg.action.UPDATE_ALL"));
    }

    private void initContentView() {
        titleView.setText(content.getTitle());
        // Called with 16 and 9 to set the top image's proportions before the image is loaded into
        // it.
        ViewUtils.setViewRate(topImage,16,9);
        imageLoader.displayImage(content.getImgUrl(),topImage,options);
        detailTitleView.setText(content.getTitle());
        introduceView.setText(content.getSubtitle());
        // The price is shown with a yen sign prefix, so a price of 30 shows as ￥30.
        productpriceView.setText("￥"+ content.getPrice());
        productFulltext.setText(content.getSummary());

    }

    /**
     * 商品详情加载,调用商品详情接口
     */
    private void loadData() {
        Api.get_content_detail(contentId, new CallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // content is set here before initContentView reads it, so the take button only
                // responds after this point.
                content = JsonParser.get_content_detail(result);
                initContentView();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                showToast("加载失败");
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    @Event(value = {R.id.product_take_btn, R.id.iv_base_back}, type = View.OnClickListener.class)
    private void onClick(View view) {
        if (view == productTakeBtn) {
            // 详情未加载完成时不跳转
            if (content != null) {
                OpenHandler.openWeb(this,content.getTakeUrl(), -1);
            }
        } else if (view == backBtn) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stateShowLayout.unregisterRegisterLayout();
    }
}
