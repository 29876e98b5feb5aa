/*
 * Shows the order for the Package passed as "pack" and pays for it with WeChat (pay_type 1, the
 * default) or Alipay (2). payment asks the server for signed data. For WeChat, the fields are
 * copied into req and sent through IWXAPI. For Alipay, the URL goes to PayTask on a worker thread,
 * and the result is posted back to mHandler. A "9000" Alipay result calls returnpayment, which
 * reports the purchase and finishes the activity on success. init hands this activity to
 * WXPayEntryActivity.
 */
package com.torvevo.nmg.ui.product;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.PayResult;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.utils.JSONObject;
import com.torvevo.nmg.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_package_commit)
public class PackageCommitActivity  extends BaseActivity {
	
	/**
	 * Static and shared by every instance; replaced by the server's appid just before sendPayReq
	 * registers with it.
	 */
	public static String APP_ID ="YOUR_WX_APP_ID";
	
	@ViewInject(R.id.iv_base_back) private ImageView iv_base_back;
	@ViewInject(R.id.detail_center_title) private TextView title;
	@ViewInject(R.id.title) private TextView package_title;
	@ViewInject(R.id.package_price) private TextView package_price;
	@ViewInject(R.id.package_price1) private TextView package_price1;
	@ViewInject(R.id.wx_pay) private ImageView wx_pay;
	@ViewInject(R.id.zhifub_pay) private ImageView zhifub_pay;
	@ViewInject(R.id.phonenum) private TextView phonenum;
	@ViewInject(R.id.bind) private TextView bind;
	@ViewInject(R.id.lin_bind_phone) private LinearLayout lin_bind_phone;
	/**
	 * Set only by the rel_wx and rel_zhifub clicks; starts at 1 to match the checked WeChat icon
	 * shown in init.
	 */
	private int  pay_type = 1;      //1:微信支付   2:支付宝支付
	private String alipay_url;

	public  com.torvevo.nmg.bean.Package pack;
	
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
	
	private static final int SDK_PAY_FLAG = 1;
	
	/**
	 * Filled from the payment response and then sent; msgApi is built from the application context
	 * when the activity is constructed.
	 */
	private PayReq req = new PayReq();
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(x.app(), null);
	private void init(){
		WXPayEntryActivity.setPackageCommitActivity(this);
		iv_base_back.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		title.setText("提交订单");
		wx_pay.setBackgroundResource(R.mipmap.pay_style_checked);
		zhifub_pay.setBackgroundResource(R.mipmap.pay_style_unchecked);
		
		// With no "pack" extra the views keep their layout text, and the Pay click does nothing.
		pack = (com.torvevo.nmg.bean.Package) getIntent().getSerializableExtra("pack");
		if(pack != null){
			package_title.setText(pack.getTitle());
			package_price.setText(pack.getPrice());
			package_price1.setText(pack.getOrder_amount());
			if(!TextUtils.isEmpty(pack.getPhoneNumber())){
				phonenum.setText(pack.getPhoneNumber());
				bind.setText("已绑定手机号");
			}else {//没绑定手机号
				phonenum.setText("");
				bind.setText("未绑定手机号");
			}
				
		}
	}
	
	@Event({R.id.iv_base_back,R.id.pay,R.id.rel_wx,R.id.rel_zhifub})
	private void btnClick(View view) {
		// Back is matched by view reference; the other buttons are matched by id.
		if (view == iv_base_back) {
			finish();
		}else if(view.getId() == R.id.pay){
			if(pack != null){
				if(pay_type == 0){
					showToast("请您先选择支付方式 ! ");
				}else {//paystyle: 1->微信支付，2->支付宝
					payment();
				}
			}
		}else if(view.getId() == R.id.rel_wx){
			pay_type = 1;
			wx_pay.setBackgroundResource(R.mipmap.pay_style_checked);
			zhifub_pay.setBackgroundResource(R.mipmap.pay_style_unchecked);
		}else if(view.getId() == R.id.rel_zhifub){
			pay_type = 2;
			wx_pay.setBackgroundResource(R.mipmap.pay_style_unchecked);
			zhifub_pay.setBackgroundResource(R.mipmap.pay_style_checked);
		}
	}
	
	private void payment(){
		try {
			// Only reached from btnClick after pack was checked for null.
			Api.payment(pack.getOrder_sn(), pack.getOrder_id(), pay_type, 0, new Callback.CommonCallback<String>() {
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					showToast(" 订单支付失败");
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
						// An empty response is dropped without a toast; parse exceptions fall to
						// the catch and show the failure toast.
						if(!TextUtils.isEmpty(result)){
							JSONObject object = new JSONObject(result);
							if(JsonParser.isSuccess(result)){
								JSONObject obj = object.getJSONObject("datas");
								if(pay_type == 1){//微信
									// An empty "datas" object sends no WeChat request and gives no
									// feedback.
									if(obj.length() > 0 ){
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
								}else if(pay_type == 2){//支付宝
									// A missing alipay_url becomes an empty string, and zhifuB_Pay
									// still appends return_url to it.
									alipay_url = obj.has("alipay_url") ? obj.getString("alipay_url") : "";
									zhifuB_Pay();
								}
							}else {
								// On failure, the server's "datas" value is shown as the message.
								showToast(object.getString("datas"));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						showToast(" 订单支付失败");
					}
				}
			});
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	/**
	 * 购买套餐成功
	 */
	public void returnpayment(){
		try {
			if(pack != null){
				Api.returnpayment(pack.getOrder_sn(), pack.getOrder_id(), 0, new CallBack<String>() {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							// Only a success response shows the toast and closes the screen; other
							// responses are ignored.
							if(JsonParser.isSuccess(result)){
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
		// Registration must precede sendReq and uses the appid from the latest response; a false
		// return is only printed.
		msgApi.registerApp(APP_ID);
		boolean isPayReq =msgApi.sendReq(req);
		if(!isPayReq){
		    System.out.println("微信支付请求发送失败！");
		}else {
			System.out.println("微信支付请求发送成功！");
		}
	}
	
	/**
	 * Created on the main thread with the activity, so results from the payment thread are handled
	 * there and can touch the UI.
	 */
	private Handler mHandler = new Handler() {
		 
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// Only "9000" leads to returnpayment; "8000", "6001", "6002" and any other status
				// just show a toast.
				PayResult payResult = new PayResult((String) msg.obj);
				String resultInfo = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultInfo, "9000")) {
					showToast("支付成功");
					returnpayment();
				} else {
					//resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果还在等待确认
					 if (TextUtils.equals(resultInfo, "8000")) {
						showToast("支付结果确认中");
					} else {
						// 其他值就可以判断为支付失败,包括用户主动取消支付,或者系统返回的错误
						if(TextUtils.equals(resultInfo, "6001")){
							showToast("取消支付");
						}else if (TextUtils.equals(resultInfo, "6002")) {
							showToast(" 网络连接出错");
						}else {
							showToast(" 订单支付失败");
						}
					}
				}
				break;
			}
			default:
				break;
			}
		};
	};
	
	private void zhifuB_Pay(){
		// Appended once per server response, since onSuccess reassigns alipay_url first, e.g.
		// "a=1" becomes a=1&return_url="m.alipay.com".
		alipay_url += "&return_url=\"m.alipay.com\"";
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// PayTask.pay blocks until Alipay returns, which is why it runs on its own thread
				// instead of the main thread.
				PayTask alipay = new PayTask(PackageCommitActivity.this);
				// 调用支付接口，获取支付结果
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
	
}
