/*
 * Holds the payment flow for a host activity: create an order, fetch payment parameters, launch
 * WeChat or Alipay, then report the result to the server. isTypeFlag picks one of three sets of
 * server endpoints. 1 uses the course endpoints, 2 uses the
 * addSubmitOrder/paymentContents/returnpaymentContents set (which omit model), and any other value
 * uses the goods endpoints. Order number and id are kept in instance fields between the
 * asynchronous steps, so each request is started only from the success callback of the one before.
 * Alipay results come back from a worker thread through mHandler, and "9000" triggers
 * returnpayment. Success is reported either to an OnPayResultListener or as broadcasts.
 */
package com.torvevo.nmg.ui.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.torvevo.nmg.bean.PayResult;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.utils.JSONObject;
import com.torvevo.nmg.utils.ToastUtils;
import com.torvevo.nmg.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

/**
 * 支付方法处理集合类
 */
public class PayHandler {

    /**
     * This is static and shared by all instances. parserData replaces it with the server's appid
     * before sendPayReq registers under it.
     */
    public static String APP_ID = "YOUR_WX_APP_ID";
    private static final int SDK_PAY_FLAG = 1;
    private IWXAPI msgApi;
    private AppCompatActivity activity;
    private Context mContext;
    private int model;
    /**
     * Set only by the three-argument constructor. 0 selects the goods endpoints, while 1 and 2
     * match PayModelIsCourse and PayModelIsDitiL.
     */
    private int isTypeFlag = 0;//判断课程与非课程
    public static final int PayModelIsCourse = 1;//课程订购 1

    /**
     * This selects the addSubmitOrder route, whose Api calls do not take model.
     */
    public static final int PayModelIsDitiL = 2;

    /**
     * When set, the course and PayModelIsDitiL confirmation paths call it instead of, or as well
     * as, broadcasting. The goods path ignores it.
     */
    private OnPayResultListener onPayResultListener;

    private String order_sn;
    private String order_amount;
    private int order_id;

    private String phoneNumber;

    private PayReq req = new PayReq();

    /**
     * The context must be a BaseActivity, or the cast throws ClassCastException. The handler
     * passes itself to WXPayEntryActivity.setPayHandler.
     */
    public PayHandler(Context context, int model) {
        this.mContext = context;
        this.activity = (BaseActivity) context;
        this.model = model;
        WXPayEntryActivity.setPayHandler(this);
        msgApi = WXAPIFactory.createWXAPI(mContext, null);
    }

    /**
     * This constructor needs only an AppCompatActivity and also records the route flag. Otherwise
     * it does the same setup as the two-argument constructor.
     */
    public PayHandler(Context context, int model, int isSetCourseFalg) {
        this.mContext = context;
        this.activity = (AppCompatActivity) context;
        this.model = model;
        this.isTypeFlag = isSetCourseFalg;
        WXPayEntryActivity.setPayHandler(this);
        msgApi = WXAPIFactory.createWXAPI(mContext, null);
    }


    //提交接口
    public void addGoodsOrder(int id, final int pay_type) {
        // The course and PayModelIsDitiL routes create their orders with their own endpoints.
        // Those methods call their own payment step directly rather than going through payment.
        if (isTypeFlag == PayModelIsCourse){
            //课程购买
            addSubmitCourseOrder(id,pay_type);
        }else if (isTypeFlag == PayModelIsDitiL){
            addSubmitOrder(id,pay_type);
        }
        else {
            // The goods route mirrors the activity version. It stores the order fields and then
            // calls payment, and any JSON or parsing exception is printed and stops the chain.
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

    }

    //调取支付接口
    private void payment(final int pay_type) {
        try {
            if (isTypeFlag == PayModelIsCourse){
                paymentCourseContents(pay_type);
            }else if (isTypeFlag == PayModelIsDitiL){
                paymentCourseContents(pay_type);
            }

            else {
                // This is the goods-route request for payment parameters. The callback forwards
                // the response and the original pay_type to parserData.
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
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    //支付宝支付回调
    public static String alipay_url;
    private String resultStatus;
    /**
     * The Handler is created on the thread that builds PayHandler, which is expected to be the UI
     * thread. Alipay results posted from zhifuB_Pay's worker thread are handled there.
     */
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
                    resultStatus = payResult.getResultStatus();

                    // The raw status code is shown first. A second toast then gives the outcome,
                    // and only "9000" goes on to confirm the order.
                    ToastUtils.showToast("支付返回码" + resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showToast("支付成功");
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
     * Registers under whatever APP_ID parserData last stored. The boolean result is only printed.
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

    /**
     * Unlike the activity version, the order string is passed to PayTask exactly as parserData
     * stored it. The host activity is used as the PayTask context.
     */
    public void zhifuB_Pay() {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // pay blocks until the Alipay flow ends, so it must stay off the main thread. The
                // result string is carried back to mHandler under SDK_PAY_FLAG.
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
     * All three routes send their payment responses here. For WeChat, "datas" is read as an object
     * of PayReq fields. For Alipay, the whole "datas" value is read as the order string.
     */
    public void parserData(String s, int pay_type1) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (JsonParser.isSuccess(s)) {
                if (pay_type1 == 1) {//调用微信支付
                    JSONObject datas = jsonObject.getJSONObject("datas");
                    // An empty "datas" object silently skips the WeChat request.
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
                    // A missing "datas" key throws and is only printed, so no Alipay flow starts.
                    alipay_url = jsonObject.getString("datas");
                    zhifuB_Pay();
                }

            } else {
                ToastUtils.showToast(jsonObject.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Routes the confirmation to the endpoint set that matches isTypeFlag, so it uses the same
     * order_sn and order_id the earlier steps stored.
     */
    public void returnpayment() {
        try {
            if (isTypeFlag == PayModelIsCourse){
                returnpaymentCourseContents();
            }else if (isTypeFlag == PayModelIsDitiL){
                returnpaymentContents();
            }else {
                Api.returnpayment(order_sn, order_id, model, new CallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        try {
                            if (JsonParser.isSuccess(result)) {
                                ToastUtils.showToast("购买成功");
                                // On the goods route, success always sends two broadcasts: the
                                // "vip_sucess" action, and an accompany action whose extra names
                                // the service. Receivers elsewhere react to these.
                                mContext.sendBroadcast(new Intent().setAction("vip_sucess"));
                                Intent buyVipServiceIntent = new Intent("com.torvevo.neimenggu.music.accompany_buy_not_service");
                                buyVipServiceIntent.putExtra("accompany_name_service", "accompany_buy_service");
                                mContext.sendBroadcast(buyVipServiceIntent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * 提交课程订单
     * @param id
     */
    public void addSubmitCourseOrder(int id, final int pay_type){
            // The course order request also passes model, and on success it goes straight to
            // paymentCourseContents with the chosen pay_type.
            Api.addSubmitCourseOrder(id, model, new CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    try {
                        if (JsonParser.isSuccess(s)) {
                            JSONObject jsonObject = new JSONObject(s);
                            order_sn = jsonObject.getString("order_sn");
                            order_id = jsonObject.getInt("order_id");
                            order_amount = jsonObject.getString("order_amount");
                            phoneNumber = jsonObject.getString("phoneNumber");
                            paymentCourseContents(pay_type);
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

    /**
     * Fetches course payment parameters for the stored order. Its response is parsed by the shared
     * parserData, so the WeChat and Alipay handling is the same as for the other routes.
     */
    private void paymentCourseContents(final int pay_type) {
        try {
            Api.paymentCourseContents(order_sn, order_id, pay_type, model, new CommonCallback<String>() {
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

    /**
     * When a listener is set, it replaces the two broadcasts that the course route would otherwise
     * send after the server confirms.
     */
    public void returnpaymentCourseContents() {
        try {
            Api.returnpaymentCourseContents(order_sn, order_id, model, new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    try {
                        if (JsonParser.isSuccess(result)) {
                            ToastUtils.showToast("购买成功");
                            if (onPayResultListener != null){
                                onPayResultListener.onPayResultResh();
                            }else {
                                mContext.sendBroadcast(new Intent().setAction("vip_sucess"));
                                Intent buyVipServiceIntent = new Intent("com.torvevo.neimenggu.music.accompany_buy_not_service");
                                buyVipServiceIntent.putExtra("accompany_name_service", "accompany_buy_service");
                                mContext.sendBroadcast(buyVipServiceIntent);
                            }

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


    /**
     * Creates the order without model. The response is expected to have the same order fields as
     * the other routes, and payment continues through paymentContents.
     */
    public void addSubmitOrder(int id, final int pay_type) {
        Api.addSubmitOrder(id, new CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    if (JsonParser.isSuccess(s)) {
                        JSONObject jsonObject = new JSONObject(s);
                        order_sn = jsonObject.getString("order_sn");
                        order_id = jsonObject.getInt("order_id");
                        order_amount = jsonObject.getString("order_amount");
                        phoneNumber = jsonObject.getString("phoneNumber");
                        paymentContents(pay_type);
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

    private void paymentContents(final int pay_type) {
        try {
            Api.paymentContents(order_sn, order_id, pay_type, new CommonCallback<String>() {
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

    /**
     * On this route success is reported only to the listener. With no listener set, the user sees
     * just the toast.
     */
    public void returnpaymentContents() {
        try {
            Api.returnpaymentContents(order_sn, order_id, new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    try {
                        if (JsonParser.isSuccess(result)) {
                            ToastUtils.showToast("购买成功");
                            if (onPayResultListener != null){
                                onPayResultListener.onPayResultResh();
                            }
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
    /**
     * Called once the server confirms a course or PayModelIsDitiL payment, so the host screen can
     * refresh.
     */
    public interface OnPayResultListener {
        void onPayResultResh();
    }
    /**
     * Replaces any earlier listener. Passing null makes the course route fall back to
     * broadcasting.
     */
    public void setOnPayResultListener(OnPayResultListener listener){
        this.onPayResultListener = listener;
    }

}
