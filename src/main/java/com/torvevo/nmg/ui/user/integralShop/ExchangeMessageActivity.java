/*
 * Shows the details of one points-exchange order and lets the user confirm receipt. The screen
 * needs a has_order_id extra, loads the order with it, and fills the goods, order, buyer and
 * courier views from the response. The order state sets the confirm button: "1" (not shipped)
 * shows it but not clickable and hides courier info, "2" (shipped) makes it clickable and shows
 * courier info, and "3" (received) hides both. Confirming sends the loaded order id and order
 * number and closes the screen on success. The view fields carry ButterKnife bindings, and
 * useButterKnife returns true.
 */
package com.torvevo.nmg.ui.user.integralShop;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.user.bean.CommonBean;
import com.torvevo.nmg.ui.user.bean.ExChangeMessageBean;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.utils.ToastUtils;
import com.torvevo.nmg.view.RatioImageView;

import org.xutils.common.Callback;

/**
 * 兑换信息详情
 */

public class ExchangeMessageActivity extends BaseActivity {

    @BindView(R.id.iv_base_back)
    ImageView iv_base_back;

    @BindView(R.id.tv_subtitle)
    TextView tv_subtitle;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.iv_photo)
    RatioImageView iv_photo;

    @BindView(R.id.tv_express_company)
    TextView tv_express_company;
    @BindView(R.id.tv_express_number)
    TextView tv_express_number;
    @BindView(R.id.ll_express)
    LinearLayout ll_express;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    @BindView(R.id.center_title)
    TextView tv_center_title;


    @BindView(R.id.tv_order_number)
    TextView tv_order_number;
    @BindView(R.id.tv_integral_sum)
    TextView tv_integral_sum;
    @BindView(R.id.tv_goods_start)
    TextView tv_goods_start;

    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_phone_number)
    TextView tv_phone_number;
    @BindView(R.id.tv_address)
    TextView tv_address;

    /**
     * Set only by a successful load; confirmGoods does nothing while it is null.
     */
    private ExChangeMessageBean.MyexchangeContentsBean myexchange_contents = null;
    /**
     * Order id taken from the intent and used for the detail request.
     */
    private String has_order_id;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_exchange_message);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // If the extra is missing the screen finishes, and has_order_id stays null.
        if (intent.getStringExtra("has_order_id") == null) {
            finish();
        } else {
            has_order_id = intent.getStringExtra("has_order_id");
        }
        tv_center_title.setText("兑换信息");
        iv_base_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmGoods();
            }
        });
        // The detail request starts only after the click listeners are set.
        initData();
    }

    void initData() {
        loadDate();
    }

    void loadDate() {
        Api.get_myexchangecontents(has_order_id, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ExChangeMessageBean bean = new Gson().fromJson(result, ExChangeMessageBean.class);
                // Only code "000" updates the views; other codes and request errors leave them as
                // they were.
                if (bean.getCode().equals("000")) {
                    myexchange_contents = bean.getMyexchange_contents();
                    GlideUtils.loaderImage(ExchangeMessageActivity.this, myexchange_contents.getImage_url(), iv_photo);
                    tv_title.setText(myexchange_contents.getTitle());
                    tv_subtitle.setText(myexchange_contents.getIntroduce());
                    // Price gets a currency sign in front, and the count reads as "已抢N件".
                    tv_price.setText("￥" + myexchange_contents.getPrice());
                    tv_count.setText("已抢" + myexchange_contents.getNumber() + "件");

                    // Concatenating an empty string passes text to setText, whatever type the
                    // getter returns.
                    tv_order_number.setText(myexchange_contents.getOrder_sn() + "");//订单号
                    tv_integral_sum.setText(myexchange_contents.getIntegral() + "");//兑换所用积分

                    if (myexchange_contents.getState().equals("1")) {
                        tv_goods_start.setText("未发货");
                        tv_confirm.setBackground(context.getResources().getDrawable(R.drawable.shape_r20_d8d8d8));
                        tv_confirm.setVisibility(View.VISIBLE);
                        ll_express.setVisibility(View.GONE);
                        // This runs after initView set the click listener, which made the view
                        // clickable, so the button ignores taps until the order ships.
                        tv_confirm.setClickable(false);
                    } else if (myexchange_contents.getState().equals("2")) {
                        tv_confirm.setBackground(context.getResources().getDrawable(R.drawable.shape_r20_bule));
                        tv_confirm.setVisibility(View.VISIBLE);
                        tv_goods_start.setText("已发货");
                        ll_express.setVisibility(View.VISIBLE);
                        tv_confirm.setClickable(true);
                    } else if (myexchange_contents.getState().equals("3")) {
                        tv_goods_start.setText("已收货");
                        tv_confirm.setVisibility(View.GONE);
                        ll_express.setVisibility(View.GONE);
                    }

                    tv_name.setText(myexchange_contents.getBuyer_name());
                    tv_phone_number.setText(myexchange_contents.getBuyer_phone());
                    // Courier fields are filled only when a courier name is present.
                    if (myexchange_contents.getCourierName() != null) {
                        tv_express_company.setText(myexchange_contents.getCourierName());
                        tv_express_number.setText(myexchange_contents.getCourierNumber());
                    }


                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Does nothing until the details have loaded. On code "000" it shows the server message and
     * closes the screen; other codes and errors show a message and keep it open.
     */
    void confirmGoods() {
        if (myexchange_contents == null)
            return;
        // The order id and order number come from the loaded details, not from the intent extra.
        Api.submit_myshipping(myexchange_contents.getOrder_id(), myexchange_contents.getOrder_sn(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CommonBean bean = new Gson().fromJson(result, CommonBean.class);
                if (bean.getCode().equals("000")) {
                    ToastUtils.showToast(bean.getMessage());
                    finish();
                } else {
                    ToastUtils.showToast(bean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast("确认收货失败，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected boolean useButterKnife() {
        return true;
    }

    @Override
    protected void obtainData() {

    }
}
