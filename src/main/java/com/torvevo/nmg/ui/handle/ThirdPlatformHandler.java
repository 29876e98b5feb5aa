/*
 * Starts third-party sign-in through the WeChat, QQ or Weibo SDKs and records the resulting
 * account id against the current user on the server. login and bind store the caller's Callback in
 * an instance field and then dispatch by platform. The QQ and Weibo flows authorize, fetch the
 * user's profile, and pass its id to the static bind(openId, ...), which posts with flag 0 and
 * reports the server's verdict to that stored callback. The WeChat path only sends an
 * authorization request tagged with a state string and never reaches the callback here. unbind
 * posts the same request with flag 1.
 */
package com.torvevo.nmg.ui.handle;

import android.widget.Toast;

import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.api.ThirdPlatApi;
import com.torvevo.nmg.base.MyApplication;
import com.torvevo.nmg.bean.ThirdPlatform;
import com.torvevo.nmg.bean.ThirdPlatform.PlatformType;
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
	private com.tencent.tauth.Tencent mTencent;
	private Oauth2AccessToken mAccessToken;
	/**
	 * Static, so every instance shares it; each weibo() call replaces it with a handler bound to
	 * the latest activity.
	 */
	public static SsoHandler mSsoHandler;
	/**
	 * Set by login or bind and read later when the QQ or Weibo profile arrives, so a second call
	 * on the same instance replaces the first caller's callback.
	 */
	private Callback callback;

	public ThirdPlatformHandler(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * For QQ and Weibo this follows exactly the same path as bind; only WeChat differs, by its
	 * state string.
	 */
	public void login(PlatformType type, Callback callback) {
		this.callback = callback;
		switch (type) {
		case WeiXin:
			weixin("weixin_login");
			break;
		case QQ:
			qq();
			break;
		case Weibo:
			weibo();
			break;
		}
	};

	public void bind(PlatformType type, Callback callback) {
		this.callback = callback;
		switch (type) {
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
	};

	/**
	 * 实现微信接口的方法
	 */
	private static void weixin(String state) {
		String APP_ID = "YOUR_WECHAT_APP_ID";
		// 将应用的appId注册到微信
		IWXAPI api = WXAPIFactory.createWXAPI(x.app(), APP_ID, true);
		// 检查是否安装微信
		if (!api.isWXAppInstalled()) {
			// Returns without touching the callback, so the caller gets no result when the client
			// is missing.
			ToastUtils.showToast("请安装微信客户端");
			return;
		}
		// 应用的appId注册到微信
		api.registerApp(APP_ID);
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// 用于保持请求和回调的状态，授权请求后原样带回给第三方
		req.state = state;
		api.sendReq(req);
	}

	/**
	 * 实现QQ接口的方法
	 * */
	private void qq() {
		// A new Tencent instance is created on every call, and logout drops any earlier session so
		// the login that follows starts from a fresh authorization.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", MyApplication.getInstance());
		mTencent.logout(activity);
		mTencent.login(activity, "all", new IUiListener() {
			@Override
			public void onError(UiError e) {
				// Error and cancel only show a toast; the stored callback is not invoked on either
				// path.
				ToastUtils.showToast("QQ授权失败");
			}

			@Override
			public void onComplete(Object response) {
				getQQUserInfo();
			}

			@Override
			public void onCancel() {
				ToastUtils.showToast("取消QQ授权");
			}
		});
	}

	private void getQQUserInfo() {
		// With no valid session nothing is requested and the callback is never called.
		if (mTencent != null && mTencent.isSessionValid()) {
			activity.showProgressDialog("加载信息,请稍候...");
			IUiListener listener = new IUiListener() {
				@Override
				public void onError(UiError e) {
					activity.dismissProgressDialog();
				}

				@Override
				public void onComplete(final Object response) {
					try {
						activity.dismissProgressDialog();
						JSONObject jsonObject = new JSONObject(response.toString());
						// A reply without nickname counts as failure; the id that gets bound comes
						// from the Tencent session, not from this reply.
						if (jsonObject.has("nickname")) {
							String openID = mTencent.getOpenId();
							String nickname = jsonObject.getString("nickname");
							String figureurl_qq_2 = jsonObject.getString("figureurl_qq_2");
							String gender = jsonObject.getString("gender");
							ThirdPlatformHandler.bind(openID, PlatformType.QQ, callback);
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
			UserInfo info = new UserInfo(activity, mTencent.getQQToken());
			info.getUserInfo(listener);
		}
	}

	/**
	 * A null platform returns before any request, so the callback is not called in that case.
	 */
	public static void unbind(ThirdPlatform platform, Callback callback) {
		User user = User.getInstance();
		if (platform == null) {
			return;
		}
		Api.binding_third_party_platform(user.getUserId(), 1, platform.getOpenid(), platform.getPlatformType(), new CallBack<String>() {
			// Starts false and is set only in onSuccess, so an error or a non-success reply
			// reaches onFinished as false.
			private boolean success;

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (JsonParser.isSuccess(result)) {
					success = true;
					ToastUtils.showToast("解绑成功");
				}
			}

			@Override
			public void onFinished() {
				super.onFinished();
				if (callback != null) {
					// Called from onFinished with true only when the server reported success.
					callback.onResultReturn(success);
				}
			}
		});
	};

	/**
	 * 实现微博接口的方法
	 */
	private void weibo() {
		// 初始化sso
		mSsoHandler = new SsoHandler(activity);
		// The authorization result arrives in SelfWbAuthListener.
		mSsoHandler.authorize(new SelfWbAuthListener());
	}

	private class SelfWbAuthListener implements WbAuthListener {
		@Override
		public void onSuccess(final Oauth2AccessToken token) {
			// The token handling runs on the UI thread because it shows a toast and starts the
			// profile request.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						mAccessToken = token;
						// An invalid token ends the flow silently, without reaching the callback.
						if (mAccessToken.isSessionValid()) {
							// 保存Token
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

		@Override
		public void cancel() {
			Toast.makeText(activity, "取消授权", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onFailure(WbConnectErrorMessage errorMessage) {
			Toast.makeText(activity, errorMessage.getErrorMessage(), Toast.LENGTH_LONG).show();
		}

		/**
		 * Fetches the Weibo profile and binds its "id" field as the open id; a missing field lands
		 * in the catch and shows a failure toast.
		 */
		public void getUserInfo(String access_token, String uid) {
			ThirdPlatApi.getWeiBoUserInfo(access_token, uid, new org.xutils.common.Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					try {
						System.out.print("获取用户信息成功" + result);
						JSONObject jsonObject = new JSONObject(result);
						String openId = jsonObject.getString("id");
						String screen_name = jsonObject.getString("screen_name");
						bind(openId, PlatformType.Weibo, callback);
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
				public void onCancelled(CancelledException cex) {

				}

				@Override
				public void onFinished() {

				}
			});
		}

	}

	/**
	 * 绑定第三方平台
	 */
	public static void bind(String openId, PlatformType platformType, final Callback callback) {
		User user = User.getInstance();
		// Flag 0 marks binding; unbind sends 1 through the same API call.
		Api.binding_third_party_platform(user.getUserId(), 0, openId, platformType, new CallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (JsonParser.isSuccess(result)) {
					ToastUtils.showToast("绑定成功");
					if (callback != null) {
						callback.onResultReturn(true);
					}
				} else {
					// A non-success reply reports false without a toast; request errors never
					// reach this callback, so no result is reported for them.
					if (callback != null) {
						callback.onResultReturn(false);
					}
				}
			}

			@Override
			public void onFinished() {
				super.onFinished();
			}
		});
	}

	;

	public static interface Callback {
		public void onResultReturn(boolean success);
	}
}
