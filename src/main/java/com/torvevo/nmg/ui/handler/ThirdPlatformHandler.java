/*
 * Signs a user in to WeChat, QQ or Weibo, or links their account with one of them, and then
 * records the link on the app's server. login and bind store the caller's Callback in a field and
 * start the platform's authorization. QQ and Weibo then fetch the user's profile and pass the
 * platform user id to the static bind, which calls the server and reports through
 * Callback.onResultReturn. WeChat only sends its auth request, tagged "weixin_login" or
 * "weixin_bind" as the state; this class never reads that reply. unbind uses the same server call
 * with the unlink flag.
 */
package com.torvevo.nmg.ui.handler;

import android.widget.Toast;

import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.base.MyApplication;
import com.torvevo.nmg.bean.ThirdPlatform;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.utils.JSONObject;
import com.torvevo.nmg.utils.ToastUtils;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.xutils.x;

public class ThirdPlatformHandler {

	private BaseActivity activity;
	private Tencent mTencent;
	private Oauth2AccessToken mAccessToken;
	/**
	 * Set by login or bind and read later by the QQ and Weibo profile callbacks. A second call
	 * made before the first flow finishes replaces the callback that the first flow reports to.
	 */
	private Callback callback;
	/**
	 * Static and public; each weibo() call replaces it with a handler for the latest activity.
	 */
	public static SsoHandler mSsoHandler;

	public ThirdPlatformHandler(BaseActivity activity) {
		this.activity = activity;
	}

	public void login(ThirdPlatform.PlatformType platformType, Callback callback) {
		this.callback = callback;
		switch (platformType) {
		case WeiXin:
			// QQ and Weibo take the same path for login and for bind; only WeChat gets a different
			// state string.
			weixin("weixin_login");
			break;
		case QQ:
			qq();
			break;
		case Weibo:
			weibo();
			break;
		}
	}

	public void bind(ThirdPlatform.PlatformType platformType, Callback callback) {
		this.callback = callback;
		switch (platformType) {
		case WeiXin:
			weixin("weixin_bind");
			break;
		case QQ:
			qq();
			break;
		case Weibo:
			weibo();
			break;
		}
	}

	// weixin start
	private static void weixin(String status) {
		IWXAPI api = WXAPIFactory.createWXAPI(x.app(), "YOUR_WEIXIN_APP_ID", true);

		// When the WeChat app is not installed, a toast shows and no request is sent.
		if (!api.isWXAppInstalled()) {
			ToastUtils.showToast("请安装微信客户端");
			return;
		}
		api.registerApp("YOUR_WEIXIN_APP_ID");
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = status;
		api.sendReq(req);
	}

	// weixin end

	// qq start
	private void qq() {
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", MyApplication.getInstance());
		// Logging out first drops any earlier QQ session before a new login is requested.
		mTencent.logout(activity);
		mTencent.login(activity, "all", new IUiListener() {

			@Override
			public void onComplete(Object response) {
				getQQUserInfo();
			}

			@Override
			public void onError(UiError e) {
				ToastUtils.showToast("QQ授权失败");
			}

			@Override
			public void onCancel() {
				ToastUtils.showToast("取消QQ授权");
			}
		});
	}

	private void getQQUserInfo() {
		// Runs only with a valid session; otherwise nothing happens and no progress dialog
		// appears.
		if (mTencent != null && mTencent.isSessionValid()) {
			activity.showProgressDialog("加载信息,请稍候...");
			IUiListener listener = new IUiListener() {
				@Override
				public void onError(UiError e) {
					activity.dismissProgressDialog();
				}

				@Override
				public void onComplete(Object response) {
					try {
						activity.dismissProgressDialog();
						JSONObject jsonObj = new JSONObject(response.toString());
						// A response that has a nickname counts as success. The QQ open id, not
						// the profile fields, is what gets bound.
						if (jsonObj.has("nickname")) {
							String qqOpenId = mTencent.getOpenId();
							jsonObj.getString("nickname");
							jsonObj.getString("figureurl_qq_2");
							jsonObj.getString("gender");
							bind(qqOpenId, ThirdPlatform.PlatformType.QQ, callback);
						} else {
							ToastUtils.showToast("登录失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showToast("登录失败");
					}
				}

				@Override
				public void onCancel() {
					activity.dismissProgressDialog();
				}
			};
			UserInfo userInfo = new UserInfo(activity, mTencent.getQQToken());
			userInfo.getUserInfo(listener);
		}
	}

	// qq end

	// weibo start
	private void weibo() {
		mSsoHandler = new SsoHandler(activity);
		mSsoHandler.authorize(new SelfWbAuthListener());
	}

	private class SelfWbAuthListener implements WbAuthListener {
		@Override
		public void onSuccess(final Oauth2AccessToken token) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						mAccessToken = token;
						// The token is saved and the profile fetched only when the session is
						// valid; an invalid token ends the flow without a message.
						if (mAccessToken.isSessionValid()) {
							AccessTokenKeeper.writeAccessToken(activity, mAccessToken);
							Toast.makeText(activity, "授权成功", Toast.LENGTH_SHORT).show();
							getUserInfo(mAccessToken.getToken(), mAccessToken.getUid());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		public void getUserInfo(String access_token, String uid) {
			Api.getWeiBoUserInfo(access_token, uid, new org.xutils.common.Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					try {
						System.out.print("获取用户信息成功" + result);
						JSONObject object = new JSONObject(result);
						// The Weibo "id" field becomes the open id sent to bind.
						String openid = object.getString("id");
						object.getString("screen_name");
						bind(openid, ThirdPlatform.PlatformType.Weibo, callback);
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtils.showToast("登录失败");
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					ToastUtils.showToast("获取用户信息失败" + ex.getMessage());
				}

				@Override
				public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

				}

				@Override
				public void onFinished() {

				}
			});
		}

		@Override
		public void cancel() {
			Toast.makeText(activity, "取消授权", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onFailure(WbConnectErrorMessage errorMessage) {
			Toast.makeText(activity, errorMessage.getErrorMessage(), Toast.LENGTH_LONG).show();
		}
	}

	// weibo end

	// 绑定第三方登录
	public static void bind(String openid, final ThirdPlatform.PlatformType platformType, final Callback callback) {
		User user = User.getInstance();
		// The second argument selects the operation on the same endpoint: 0 here binds, and unbind
		// passes 1.
		Api.binding_third_party_platform(user.getUserId(), 0, openid, platformType, new CallBack<String>() {
			private boolean reported;

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// A request that never reaches onSuccess reports false from onFinished.
				reported = true;
				boolean suc = JsonParser.isSuccess(result);
				if (suc) {
					ToastUtils.showToast("绑定成功");
					if (callback != null) {
						callback.onResultReturn(true);
					}
				} else {
					if (callback != null) {
						callback.onResultReturn(false);
					}
				}
			}

			@Override
			public void onFinished() {
				super.onFinished();
				if (!reported && callback != null) {
					callback.onResultReturn(false);
				}
			}
		});
	}

	// 解绑第三方平台
	public static void unbind(ThirdPlatform platform, final Callback callback) {
		User user = User.getInstance();
		// A null platform sends no request and never calls the callback.
		if (platform != null) {
			Api.binding_third_party_platform(user.getUserId(), 1, platform.getOpenid(), platform.getPlatformType(), new CallBack<String>() {
				private boolean suc;

				@Override
				public void onSuccess(String result) {
					super.onSuccess(result);
					// suc stays false when onSuccess never runs, so an error or a cancel reaches
					// the callback as false.
					suc = JsonParser.isSuccess(result);
					if (suc) {
						ToastUtils.showToast("解绑成功");
					}
				}

				@Override
				public void onFinished() {
					super.onFinished();
					// unbind reports the server result once the request finishes.
					// The success toast shows only on success.
					if (callback != null) {
						callback.onResultReturn(suc);
					}
				}
			});
		}
	}

	/**
	 * The single result hook for every flow in this class. It receives true only after the server
	 * confirms a bind or an unbind.
	 */
	public static interface Callback {
		public void onResultReturn(boolean success);
	}
	
	
}
