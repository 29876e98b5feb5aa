/*
 * Receives WeChat payment results and passes a success on to the screen that started the payment.
 * onCreate and onNewIntent hand each intent to the SDK, which calls back onResp. A payment success
 * notifies payHandler if one is set, and packageCommitActivity otherwise. A failure or a cancel
 * shows a toast, and any payment response closes the activity. The SDK handle and both targets are
 * static, so they are shared by every instance.
 */
package com.torvevo.nmg.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.torvevo.nmg.ui.pay.PayHandler;
import com.torvevo.nmg.ui.product.PackageCommitActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

//微信支付
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private Context context;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Each onCreate replaces the shared static handle that onNewIntent uses.
		api = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	private static IWXAPI api;

	/**
	 * Requests are ignored, and the activity is not finished here.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: 微信支付的回调类型
		if (resp.getType() == 5) {
			System.out.println("打印信息" + resp.errCode);
			if (resp.errCode == 0) {
				// Only one target is notified; when payHandler is set it wins, even if
				// packageCommitActivity was registered too.
				if (payHandler != null) {
					payHandler.returnpayment();
				} else if (packageCommitActivity != null) {
					packageCommitActivity.returnpayment();
				}
			} else if (resp.errCode == -1) {
				Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
			} else if (resp.errCode == -2) {
				Toast.makeText(getApplicationContext(), "取消支付", Toast.LENGTH_SHORT).show();
			}
			// Error codes other than the two above still close the activity, just without a toast.
			finish();
		}
	}

	public static PayHandler payHandler;

	public static void setPayHandler(PayHandler payHandler) {
		WXPayEntryActivity.payHandler = payHandler;
	}

	/** The older package order screen; it takes over from the pay handler set before it. */
	public static PackageCommitActivity packageCommitActivity;

	/**
	 * This setter clears payHandler, because a leftover handler would otherwise take the success
	 * call ahead of this screen.
	 */
	public static void setPackageCommitActivity(PackageCommitActivity packageCommitActivity) {
		WXPayEntryActivity.packageCommitActivity = packageCommitActivity;
		payHandler = null;
	}
}
