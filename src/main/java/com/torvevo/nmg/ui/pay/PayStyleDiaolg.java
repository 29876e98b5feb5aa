/*
 * A two-option payment picker for one content item. onCreate inflates the layout, binds the views
 * with xUtils, routes clicks to this dialog and shows the item's price. onClick stores the chosen
 * channel in pay_type and swaps the checked and unchecked images. The pay button then passes the
 * content id and pay_type to PayHandler.addGoodsOrder. The PayHandler is built in the constructor,
 * so its mode and flag stay fixed for the life of the dialog.
 */
package com.torvevo.nmg.ui.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.utils.ToastUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PayStyleDiaolg extends Dialog implements View.OnClickListener {
    private Context context;
    private Content content;
    private PayHandler payHandler;
    @ViewInject(R.id.rel_wx)
    private RelativeLayout rel_wx;
    @ViewInject(R.id.rel_zhifub)
    private RelativeLayout rel_zhifub;
    @ViewInject(R.id.pay_now)
    private TextView pay_now;
    @ViewInject(R.id.zhifub_pay)
    private ImageView zhifub_pay;
    @ViewInject(R.id.wx_pay)
    private ImageView wx_pay;
    @ViewInject(R.id.pay_price)
    private TextView pay_price;
    /**
     * A value of 0 means no channel has been picked yet, and the pay button refuses to go on while
     * it stays 0.
     */
    private int pay_type = 0;//1 微信   2支付宝
    /**
     * Kept for the constructors that take it and handed to the PayHandler.
     */
    private int isTypeFlag = 0;

    public PayStyleDiaolg(Context context, int isMode, Content content) {
        super(context, R.style.MyDialogStyle);
        this.content = content;
        this.context = context;
        payHandler = new PayHandler(context, isMode);
    }


    public PayStyleDiaolg(Context context, int isMode, Content content, int isTypeFlag) {
        super(context, R.style.MyDialogStyle);
        this.content = content;
        this.context = context;
        this.isTypeFlag = isTypeFlag;
        payHandler = new PayHandler(context, isMode, isTypeFlag);
    }


    /**
     * Works like the previous constructor, but also registers a listener on the PayHandler so the
     * caller learns the payment result.
     */
    public PayStyleDiaolg(Context context, int isMode, Content content, int isTypeFlag, PayHandler.OnPayResultListener onPayResultListener) {
        super(context, R.style.MyDialogStyle);
        this.content = content;
        this.context = context;
        this.isTypeFlag = isTypeFlag;
        payHandler = new PayHandler(context, isMode, isTypeFlag);
        payHandler.setOnPayResultListener(onPayResultListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.dialog_folk_pay, null);
        setContentView(view);
        // Injection must run after the view is inflated and before the listeners below are set;
        // otherwise the annotated fields are still null.
        x.view().inject(this, view);
        pay_now.setOnClickListener(this);
        rel_wx.setOnClickListener(this);
        rel_zhifub.setOnClickListener(this);
        if (content != null) {
            String price = content.getPrice();
            Log.e("TAG", "价格" + price);
            // A null or empty price shows "￥" alone, "12.00" becomes "￥12.00", and "￥12.00" is
            // kept as is so the symbol is not doubled.
            if (TextUtils.isEmpty(price)) {
                pay_price.setText("￥");
            } else {
                if (price.contains("￥")) {
                    pay_price.setText(price);
                } else {
                    pay_price.setText("￥" + price);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == rel_wx) {
            pay_type = 1;
            wx_pay.setBackgroundResource(R.mipmap.pay_style_checked);
            zhifub_pay.setBackgroundResource(R.mipmap.pay_style_unchecked);
        } else if (view == rel_zhifub) {
            pay_type = 2;
            wx_pay.setBackgroundResource(R.mipmap.pay_style_unchecked);
            zhifub_pay.setBackgroundResource(R.mipmap.pay_style_checked);
        } else if (view == pay_now) {
            // The first tap on pay without a choice only shows a toast and leaves the dialog open.
            if (pay_type == 0) {
                ToastUtils.showToast("请您先选择支付方式 ! ");
                return;
            }
            // With no content there is no id to order, so the dialog just closes.
            if (content == null) {
                dismiss();
                return;
            }
            // The dialog closes right after the order call and does not wait for its outcome; any
            // result goes through the PayHandler.
            payHandler.addGoodsOrder(content.getId(), pay_type);
            dismiss();
        }
    }
}
