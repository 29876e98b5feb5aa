/*
 * Lets the user choose between two payment methods for a digital album and place the order.
 * Tapping a method row records pay_type and swaps the checked and unchecked marks. Pay now refuses
 * with a toast until a method is chosen, then asks PayHandler to create the order for the album id
 * and closes the dialog. The constructors differ only in whether a type is forwarded to PayHandler
 * and whether a result listener is attached to it. The price label is filled once in onCreate.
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

//付专辑费方式的弹出框
public class DigitalPayStyleDiaolg extends Dialog implements View.OnClickListener {
    //view
    @ViewInject(R.id.pay_price)
    private TextView pay_price;
    @ViewInject(R.id.rel_wx)
    private RelativeLayout rel_wx;
    @ViewInject(R.id.wx_pay)
    private ImageView wx_pay;
    @ViewInject(R.id.rel_zhifub)
    private RelativeLayout rel_zhifub;
    @ViewInject(R.id.zhifub_pay)
    private ImageView zhifub_pay;
    @ViewInject(R.id.pay_now)
    private TextView pay_now;

    /**
     * Stays 0 until a method row is tapped, which pay now checks before ordering.
     */
    private int pay_type = 0;     //支付类型 0 请选择支付方式  1微信  2支付宝
    private int isTypeFlag = 0;

    private Context context;
    private Content content;
    private PayHandler payHandler;

    public DigitalPayStyleDiaolg(Context context, int content_type, Content content) {
        super(context, R.style.MyDialogStyle);
        this.content = content;
        this.context = context;
        // content_type is passed to PayHandler, which places the order.
        payHandler = new PayHandler(context, content_type);
    }
    public DigitalPayStyleDiaolg(Context context, int content_type, Content content, int type) {
        super(context, R.style.MyDialogStyle);
        this.content = content;
        this.context = context;
        this.isTypeFlag = type;
        payHandler = new PayHandler(context, content_type,type);
    }
    public DigitalPayStyleDiaolg(Context context, int content_type, Content content, int type, PayHandler.OnPayResultListener listener) {
        super(context, R.style.MyDialogStyle);
        this.content = content;
        this.context = context;
        this.isTypeFlag = type;
        payHandler = new PayHandler(context, content_type,type);
        // Payment results are delivered through the handler's listener, not through this dialog.
        payHandler.setOnPayResultListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //初始化View
        View view = View.inflate(context, R.layout.dialog_folk_pay, null);
        setContentView(view);
        x.view().inject(this, view);
        // All three views share this dialog's onClick, which tells them apart by reference.
        pay_now.setOnClickListener(this);
        rel_wx.setOnClickListener(this);
        rel_zhifub.setOnClickListener(this);

        if (content != null) {
            // Example: an album price of 9.9 becomes "9.9" and is shown as "￥9.9"; a price of 10
            // becomes "10.0" and is shown as "￥10.0".
            double contentPrice = content.getDigitalalbumPrice();
            Log.e("TAG",""+contentPrice);
            String price=String.valueOf(contentPrice);
            Log.e("TAG","价格"+price);
            if (TextUtils.isEmpty(price)) {
                pay_price.setText("￥");
            } else {
                if (price.contains("￥")) pay_price.setText(price);
                else pay_price.setText("￥" + price);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Reference comparison works because these are the injected view instances.
        if (v == rel_wx) {
            pay_type = 1;
            wx_pay.setBackgroundResource(R.mipmap.pay_style_checked);
            zhifub_pay.setBackgroundResource(R.mipmap.pay_style_unchecked);
        } else if (v == rel_zhifub) {
            pay_type = 2;
            wx_pay.setBackgroundResource(R.mipmap.pay_style_unchecked);
            zhifub_pay.setBackgroundResource(R.mipmap.pay_style_checked);
        } else if (v == pay_now) {
            if (pay_type == 0) {
                ToastUtils.showToast("请您先选择支付方式 ! ");
                return;
            }
            // Orders by the album's digital album id with the chosen method (1 or 2).
            payHandler.addGoodsOrder(content.getDigitalalbumId(), pay_type);
            // Closes right after requesting the order; any result is handled by PayHandler.
            this.dismiss();
        }
    }
}
