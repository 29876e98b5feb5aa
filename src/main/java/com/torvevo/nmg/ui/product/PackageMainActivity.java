/*
 * Shows the purchasable membership packages with the user's login state and VIP expiry, and takes
 * a package purchase through order creation, payment and server confirmation. A tap on a package
 * row creates an order on the server, which is kept in comitPack. The pay dialog then sets
 * pay_type and calls payment(), which asks the server for payment parameters for that order. Type
 * 1 hands a request to the WeChat SDK; type 2 runs the Alipay SDK on a worker thread and returns
 * its result through mHandler, where an Alipay success is reported back with returnpayment(). The
 * list and the user header are reloaded on every resume.
 */
package com.torvevo.nmg.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Package;
import com.torvevo.nmg.bean.PayResult;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.play.widge.PlayStateShowLayout;
import com.torvevo.nmg.ui.product.adapter.PackageOrderListAdapter;
import com.torvevo.nmg.ui.product.dialog.PayNoticeDialog;
import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.torvevo.nmg.utils.JSONObject;
import com.torvevo.nmg.utils.ToastUtils;
import com.torvevo.nmg.view.ItemDivider;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Package订购套餐
 */
@ContentView(R.layout.activity_package_order_list)
public class PackageMainActivity extends BaseActivity implements ImageLoaderInterface {
    /**
     * Last fetched package list. Row clicks index into it by adapter position, so it must match
     * what the adapter shows. It is null until the first list response arrives.
     */
    private List<Package> packageList;
    @ViewInject(R.id.package_list)
    private RecyclerView package_list;

    @ViewInject(R.id.effectiveTime)      //VIP会员包到期时间
    private TextView effectiveTime;

    @ViewInject(R.id.playstate)
    public PlayStateShowLayout playStateLayout;

    @ViewInject(R.id.detail_center_title)
    private TextView title;

    @ViewInject(R.id.iv_base_back)
    private ImageView iv_base_back;

    private PackageOrderListAdapter adapter;

    @ViewInject(R.id.user_name)
    private TextView user_name;                     //用户昵称

    @ViewInject(R.id.user_photo)
    private ImageView user_photo;                  //用户头像

    @ViewInject(R.id.vip_open)
    private TextView vip_open;                     //vip会员提示信息

    private User user;

    private String endTime;
    /**
     * VIP flag from the list response, where 1 means an active VIP package with an expiry date. It
     * keeps its previous value when a response is empty.
     */
    private int ifPayPackage;

    private PayNoticeDialog payNoticeDialog;        //支付提示框

    /**
     * Order returned by the server for the last tapped package; payment() and returnpayment() both
     * read its order number and id from here.
     */
    private Package comitPack;                     //提交订单的Package对象

    /**
     * Payment method chosen in the dialog: 1 is WeChat, 2 is Alipay, and 0 means nothing was
     * chosen.
     */
    private int pay_type = 1;

    /**
     * 微信相关
     **/
    private PayReq req = new PayReq();
    /**
     * Overwritten with the appid returned by each WeChat payment response, before sendPayReq
     * registers the app with the SDK.
     */
    public static String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Created once per activity from the application context; sendPayReq registers the app and
     * sends the payment request through it.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(x.app(), null); // 接入微信api

    /**
     * 支付宝回调码
     **/
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Alipay order string from the payment response; zhifuB_Pay appends a return_url parameter to
     * it before passing it to the SDK.
     */
    private String alipay_url;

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
    }

    /**
     * Runs from both init and onResume, so the header and the package list reload each time the
     * screen comes back, for example after the login screen closes. It also sets the user field
     * that the click handlers read.
     */
    private void refreshView() {
        user = User.getInstance();
        if (user.isLogined()) {
            user_name.setText(user.getUsername());
            imageLoader.displayImage(user.getPhotoUrl(), user_photo, optionsPhoto);
        } else {
            user_name.setText("请登录");
            user_photo.setImageResource(R.mipmap.user_pack_icon);
        }
        packagePay_lists();
    }

    /**
     * Starts the play-state bar, which onDestroy unregisters, then sets up the title bar and
     * attaches the adapter and its row click listener before the first load.
     */
    private void init() {
        playStateLayout.setVisibility(View.VISIBLE);
        playStateLayout.startRegisterLayout();
        iv_base_back.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        title.setText("订购套餐");
        adapter = new PackageOrderListAdapter(this);
        adapter.setClickListener(new BtnClickListener());
        package_list.setLayoutManager(new LinearLayoutManager(context));
        package_list.addItemDecoration(new ItemDivider(context, R.drawable.item_divider_grey));
        package_list.setAdapter(adapter);

        refreshView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshView();
    }

    @Event({R.id.iv_base_back,R.id.lin_userinfo})
    private void btnClick(View view) {
        if (view == iv_base_back) {
            finish();
        }else if (view.getId() == R.id.lin_userinfo){
            // Tapping the user header opens login only when no one is logged in; a logged-in
            // user's tap does nothing.
            if (!user.isLogined()) {
                OpenHandler.openUserLoginActivity(this);
            }
        }
    }

    /**
     * 套餐按钮点击事件
     */
    public class BtnClickListener implements View.OnClickListener {

        public BtnClickListener() {
        }

        @Override
        public void onClick(View v) {
            // The row position comes from the clicked view's tag and indexes packageList directly.
            int position = (Integer) v.getTag();
            final Package pack = packageList.get(position);
            if (pack != null) {
                // Ordering needs a login. Otherwise the login screen opens and the tapped package
                // is not kept, so the user taps again after returning.
                if (user.isLogined()) {
                    addGoodsOrder(pack);
                } else {
                    OpenHandler.openUserLoginActivity(PackageMainActivity.this);
                }
            }
        }
    }

    public void addGoodsOrder(final Package pack) {
        // Creates a server order for the package. On success the parsed order replaces comitPack
        // and the pay dialog opens; a success response that parses to null does nothing.
        Api.addGoodsOrder(pack.getId(), 0, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                if (JsonParser.isSuccess(result)) {
                    comitPack = JsonParser.addGoodsOrder(result);
                    if (comitPack != null) {
                        // Copies the tapped package's title onto the parsed order object.
                        comitPack.setTitle(pack.getTitle());
                        showPayDialog();
                    }
                } else {
                    ToastUtils.showToast(JsonParser.returnMsg(result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast("提交订单失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //调出支付提示框
    private void showPayDialog() {
        // A new dialog is built for every order and only the goto_pay button acts. A method of 0
        // keeps the dialog open with a hint; any other value is stored in pay_type, starts payment
        // and dismisses the dialog.
        payNoticeDialog = new PayNoticeDialog(this, new PayNoticeDialog.PayClickListener() {
            @Override
            public void onClick(View view, int mpay_type) {
                switch (view.getId()) {
                    case R.id.goto_pay:
                        pay_type = mpay_type;
                        if (pay_type == 0) {
                            showToast("请您先选择支付方式 !");
                        } else {
                            payment();
                            payNoticeDialog.dismiss();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        payNoticeDialog.getWindow().setGravity(Gravity.CENTER);
        // Taps outside the dialog do not close it.
        payNoticeDialog.setCanceledOnTouchOutside(false);
        payNoticeDialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Broadcasts UPDATE_ALL each time the activity becomes visible.
        sendBroadcast(new Intent("com.torvevo.nmg.action.UPDATE_ALL"));
    }

    /**
     * 会员套餐列表
     */
    private void packagePay_lists() {
        Api.packagePay_lists(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The list is parsed before the VIP fields are read. If reading endTime or
                    // ifPayPackage throws, the catch below skips the adapter update and the old
                    // list stays on screen.
                    List<Package> newList = JsonParser.packagePay_lists(result);
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject object = new JSONObject(result);
                        endTime = object.getString("endTime");
                        ifPayPackage = object.getInt("ifPayPackage");
                        // With ifPayPackage 1 the label and endTime are shown; any other value
                        // hides the expiry view and sets placeholder text on it.
                        if (ifPayPackage == 1) {
                            vip_open.setText("vip会员到期时间：");
                            effectiveTime.setVisibility(View.VISIBLE);
                            effectiveTime.setText(endTime);
                        } else {
                            effectiveTime.setVisibility(View.GONE);
                            effectiveTime.setText("暂未开通VIP会员包");
                        }
                    }
                    adapter.clearList();
                    // The VIP flag and the new list both go to the adapter before
                    // notifyDataSetChanged redraws the rows.
                    adapter.setIfPayPackage(ifPayPackage);
                    packageList = newList;
                    adapter.setPackageList(packageList);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("套餐列表获取失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 服务器返回码，发起支付
     */
    private void payment() {
        try {
            // Requests payment parameters for comitPack with the chosen pay_type. If no order is
            // set, the call throws inside the outer try and the error is only printed.
            Api.payment(comitPack.getOrder_sn(), comitPack.getOrder_id(), pay_type, 0, new Callback.CommonCallback<String>() {

                // A network error on this request shows a message.
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    showToast("支付请求失败");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject object = new JSONObject(result);
                            if (JsonParser.isSuccess(result)) {
                                // On success the payment parameters sit in the datas object; on
                                // failure the same key holds the message shown to the user.
                                JSONObject obj = object.getJSONObject("datas");
                                if (pay_type == 1) {
                                    // An empty datas object sends nothing to WeChat. APP_ID is
                                    // updated first because sendPayReq registers with it.
                                    if (obj.length() > 0) {
                                        APP_ID = obj.getString("appid");
                                        req.appId = obj.getString("appid");
                                        req.nonceStr = obj.getString("noncestr");
                                        req.packageValue = obj.getString("package");
                                        req.partnerId = obj.getString("partnerid");
                                        req.prepayId = obj.getString("prepayid");
                                        req.timeStamp = obj.getString("timestamp");
                                        req.sign = obj.getString("sign");
                                        sendPayReq();
                                    }
                                } else if (pay_type == 2) {
                                    // A missing alipay_url becomes an empty string, and zhifuB_Pay
                                    // still runs with it.
                                    alipay_url = obj.has("alipay_url") ? obj.getString("alipay_url") : "";
                                    zhifuB_Pay();
                                }
                            } else {
                                showToast(object.getString("datas"));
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
     * 支付成功后通知服务器
     */
    public void returnpayment() {
        try {
            if (null != comitPack) {
                Api.returnpayment(comitPack.getOrder_sn(), comitPack.getOrder_id(), 0, new CallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        try {
                            if (JsonParser.isSuccess(result)) {
                                showToast("购买成功");
                                finish();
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

    private void sendPayReq() {
        // Registers the app with the appid from the last payment response before each send. The
        // send result is only printed.
        msgApi.registerApp(APP_ID);

        boolean isSend = msgApi.sendReq(req);
        if (!isSend) {
            System.out.println("微信支付请求发送失败！");
        } else {
            System.out.println("微信支付请求发送成功！");
        }

    }

    private void zhifuB_Pay() {

        // payment() reassigns alipay_url before each call, so the parameter is appended once per
        // order string.
        alipay_url = alipay_url + "&return_url=\"m.alipay.com\"";

        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. Its result
        // string goes back to the UI thread through mHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PackageMainActivity.this);
                String result = alipay.pay(alipay_url);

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
     * Created on the thread that builds the activity, so handleMessage runs there and can show
     * toasts. Only SDK_PAY_FLAG messages are handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // Only 9000 triggers the server confirmation. 8000, 6001 and 6002 each get
                    // their own message, and any other status is reported as a failed payment.
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                        returnpayment();
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showToast("支付结果确认中");
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            showToast("取消支付");
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            showToast(" 网络连接出错");
                        } else {
                            showToast(" 订单支付失败");
                        }
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the startRegisterLayout call made in init.
        playStateLayout.unregisterRegisterLayout();
    }
}
