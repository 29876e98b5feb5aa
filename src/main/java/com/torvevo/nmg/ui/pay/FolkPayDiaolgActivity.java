/*
 * Sells one piece of content chosen by the caller: it shows the price of the Content passed in the
 * intent, lets the user pick WeChat (pay_type 1) or Alipay (pay_type 2), and on "pay now" runs a
 * chain of server calls. addGoodsOrder creates the order and stores its number and id in fields.
 * payment then asks the server for payment parameters, and parserData hands them to the WeChat SDK
 * or to an Alipay PayTask. The Alipay PayTask runs on a worker thread and reports back through
 * mHandler on the main thread. When Alipay returns status "9000", returnpayment reports the order
 * to the server. Each step starts only inside the previous step's success callback, so the order
 * fields are always filled before the next request reads them.
 */
package com.torvevo.nmg.ui.pay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PayResult;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.utils.JSONObject;
import com.torvevo.nmg.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout comes from xUtils view injection. onCreate touches the injected views only after
 * super.onCreate, so the binding must have happened by then.
 */
@ContentView(R.layout.dialog_folk_pay)
public class FolkPayDiaolgActivity extends BaseActivity implements OnClickListener {

    @ViewInject(R.id.wx_pay)
    private ImageView wx_pay;

    @ViewInject(R.id.zhifub_pay)
    private ImageView zhifub_pay;

    @ViewInject(R.id.rel_wx)
    private RelativeLayout rel_wx;

    @ViewInject(R.id.rel_zhifub)
    private RelativeLayout rel_zhifub;

    @ViewInject(R.id.pay_price)
    private TextView pay_price;

    @ViewInject(R.id.pay_now)
    private TextView pay_now;

    /**
     * Read from the "model" intent extra, with 0 as the default, and passed unchanged to every Api
     * call in this class.
     */
    private int model;

    /**
     * 0 means no method has been chosen yet, and onClick refuses to start an order until a row
     * sets it to 1 (WeChat) or 2 (Alipay).
     */
    private int pay_type = 0;

    private Content content;

    /**
     * These are filled by addGoodsOrder's success callback and then read by payment and
     * returnpayment, so they only hold meaningful values after an order has been created.
     */
    private String order_sn;
    private String order_amount;
    private int order_id;

    private String phoneNumber;

    private PayHandler payHandler;

    private IWXAPI msgApi;
    /**
     * This is static, so it is shared across instances. parserData overwrites it with the server's
     * appid, and sendPayReq registers under that value.
     */
    public static String APP_ID = "YOUR_WX_APP_ID";
    private PayReq req = new PayReq();

    @Override
    protected void setContentLayout() {

    }

    @Override
    protected void initView() {


    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void obtainData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        msgApi = WXAPIFactory.createWXAPI(this, APP_ID, true);
        msgApi.registerApp(APP_ID);
        model = getIntent().getIntExtra("model", 0);
        content = (Content) getIntent().getSerializableExtra("content");
        pay_now.setOnClickListener(this);
        rel_wx.setOnClickListener(this);
        rel_zhifub.setOnClickListener(this);
        msgApi = WXAPIFactory.createWXAPI(this, null);
        // If no Content extra was passed, the price label is left untouched.
        if (content != null) {
            pay_price.setText("￥" + content.getPrice());
        }
    }

    /**
     * Selecting a row swaps the checked and unchecked icons so exactly one method shows as chosen.
     * The last row tapped wins.
     */
    @Override
    public void onClick(View v) {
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
            // The chosen pay_type is captured here and carried through every later asynchronous
            // step as a final parameter.
            addGoodsOrder(content.getId(), pay_type);
        }
    }

    //提交接口
    public void addGoodsOrder(int id, final int pay_type) {
        // JsonParser.isSuccess gates parsing. Any exception from the JSON reads, for example a
        // missing "phoneNumber" key, is caught and printed, so payment is not started.
        Api.addGoodsOrder(id, model, new CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    if (JsonParser.isSuccess(s)) {
                        JSONObject jsonObject = new JSONObject(s);
                        order_sn = jsonObject.getString("order_sn");
                        order_id = jsonObject.getInt("order_id");
                        order_amount = jsonObject.getString("order_amount");
                        phoneNumber = jsonObject.getString("phoneNumber");
                        payment(pay_type);
                    } else {
                        ToastUtils.showToast(JsonParser.getMessageState(s).getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //调取支付接口
    private void payment(final int pay_type) {
        try {
            // Only onSuccess does anything. Its body goes straight to parserData with the same
            // pay_type that started the chain.
            Api.payment(order_sn, order_id, pay_type, model, new CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    try {
                        parserData(s, pay_type);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    //支付宝支付回调
    private static final int SDK_PAY_FLAG = 1;
    /**
     * This is static and set by parserData before each Alipay attempt. zhifuB_Pay then appends a
     * return_url parameter to it.
     */
    public static String alipay_url;
    private String resultStatus;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    // Only "9000" continues to returnpayment. "8000", "6001" and "6002" each get
                    // their own toast, and any other code, including null, falls to the generic
                    // failure toast.
                    resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showToast("支付成功");
                        //调取接口
                        returnpayment();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtils.showToast("支付结果确认中");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        ToastUtils.showToast("取消支付");
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        ToastUtils.showToast(" 网络连接出错");
                    } else {
                        ToastUtils.showToast(" 订单支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * The send result is only printed. A true return means the request was handed over, not that
     * payment completed.
     */
    private void sendPayReq() {
        msgApi.registerApp(APP_ID);
        boolean b = msgApi.sendReq(req);
        if (!b) {
            System.out.println("微信支付请求发送失败！");
        } else {
            System.out.println("微信支付请求发送成功！");
        }
    }

    public void zhifuB_Pay() {
        // parserData resets alipay_url before each call. For example, an order string X becomes
        // X&return_url="m.alipay.com", which is what PayTask receives.
        alipay_url = alipay_url + "&return_url=\"m.alipay.com\"";
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the Alipay flow finishes, which is why it runs on a new
                // thread. The result string is passed to the main thread as msg.obj.
                PayTask alipay = new PayTask(FolkPayDiaolgActivity.this);
                String result = alipay.pay(alipay_url, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * pay_type1 decides how "datas" is used. With 1 its fields become the PayReq. With 2 its
     * "aliOrderinfo" becomes the Alipay order string. Any other value does nothing.
     */
    public void parserData(String s, int pay_type1) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (JsonParser.isSuccess(s)) {
                JSONObject datas = jsonObject.getJSONObject("datas");
                if (pay_type1 == 1) {//调用微信支付
                    // If "datas" is an empty object, the WeChat request is not sent and nothing is
                    // shown.
                    if (datas.length() > 0) {

                        APP_ID = datas.getString("appid");
                        req.appId = datas.getString("appid");
                        req.nonceStr = datas.getString("noncestr");
                        req.packageValue = datas.getString("package");
                        req.partnerId = datas.getString("partnerid");
                        req.prepayId = datas.getString("prepayid");
                        req.timeStamp = datas.getString("timestamp");
                        req.sign = datas.getString("sign");
                        sendPayReq();

                    }
                } else if (pay_type1 == 2) {//调用支付宝支付
                    // If "aliOrderinfo" is absent, the order string becomes empty, and zhifuB_Pay
                    // still runs with only the appended return_url.
                    if (datas.has("aliOrderinfo"))
                        alipay_url = datas.getString("aliOrderinfo");
                    else
                        alipay_url = "";

                    zhifuB_Pay();
                }
            } else {
                // On a failed response the server's "message" field is shown. If it is missing,
                // the exception is caught and only printed.
                ToastUtils.showToast(jsonObject.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*
     * 获取交易状态
     */

    public void returnpayment() {
        try {
            // The purchase toast appears only if the server confirms. On other outcomes nothing is
            // shown.
            Api.returnpayment(order_sn, order_id, model, new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    try {
                        if (JsonParser.isSuccess(result)) {
                            ToastUtils.showToast("购买成功");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
