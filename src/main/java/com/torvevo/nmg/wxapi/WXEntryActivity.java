/*
 * Receives WeChat SDK callbacks for login, binding and sharing. onCreate and onNewIntent hand the
 * intent to the SDK, which calls back onReq or onResp. A successful auth response stores its state
 * and trades the code for an access token and openid through ThirdPlatApi, then fetches the user's
 * info. The stored state then decides between two paths: server login through Api.other_login,
 * which reports to the static login screen, or account binding through ThirdPlatformHandler.
 * Callers must register the share and login screens in the static fields before starting WeChat,
 * and those references stay set until they are replaced.
 */
package com.torvevo.nmg.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.api.ThirdPlatApi;
import com.torvevo.nmg.bean.SharedUser;
import com.torvevo.nmg.bean.ThirdPlatform;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.handle.ThirdPlatformHandler;
import com.torvevo.nmg.ui.share.ShareActivity;
import com.torvevo.nmg.utils.JSONObject;
import com.torvevo.nmg.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.xutils.common.Callback;

//微信获取code和userInfo
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;
	/**
	 * Copied from the auth response in onResp and read later in the network callbacks, both to
	 * pick the login or bind path and to pick the failure text.
	 */
	private String state; //微信发送的请求的标示
	private SharedUser sharedUser;

	/**
	 * The auth request must carry one of these two values as its state; any other state makes the
	 * user-info callback do nothing.
	 */
	public static final String STATE_WEIXIN_LOGIN = "weixin_login";
	public static final String STATE_WEIXIN_BIND = "weixin_bind";


	/**
	 * Static so that the sending screen can register before WeChat launches this activity; a
	 * successful non-auth response calls setShareCount on it.
	 */
	public static ShareActivity shareActivity;
	public static void setShareActivity(ShareActivity shareActivity) {
		WXEntryActivity.shareActivity = shareActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
		api.registerApp("YOUR_WEIXIN_APP_ID");

		// The SDK parses the intent and calls onReq or onResp on this activity.
		api.handleIntent(getIntent(), this);

		// Used only inside the login callback to save the user, after both network requests have
		// returned.
		sharedUser = new SharedUser(this);
	}

	/** A login screen (UserLoginActivity, the older UserRegistLonginActivity) that WeChat login ends. */
	public interface LonginActivity {
		void showBind();
		void finish();
	}

	/**
	 * Only the login path reads this; when it is null, a successful user-info fetch starts no
	 * login request.
	 */
	public static LonginActivity longinActivity;
	public static void setLonginActivity(LonginActivity longinActivity) {
		WXEntryActivity.longinActivity = longinActivity;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Makes getIntent return the newest intent rather than the one that first created the
		// activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}
	
	
	@Override
	public void onReq(BaseReq req) {
	    // There are no cases, so every request is ignored and the activity simply closes.
	    switch (req.getType()) {
	        default:
	            break;
	    }
	    finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		System.out.print("...........weixin...onResp...resp.errCode:"+ resp.errCode);
		// This stays empty for auth success and for unlisted error codes, so neither one shows a
		// toast.
		String result = "";
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				// An auth response starts the login chain; any other successful response counts as
				// a share.
				if (resp instanceof SendAuth.Resp) {
					SendAuth.Resp authResp = (SendAuth.Resp)resp;
					state = authResp.state;
					// 微信登录
					weixinLoginAccessToken(authResp.code);
				} else {
					result = "成功";
				}
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = "已取消";
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				result = "拒绝";
				break;
			default:
				break;
		}
		// Only a successful non-auth response sets "成功", so a share is counted only for that case.
		if (result.equals("成功") && shareActivity != null) {
			shareActivity.setShareCount();
		}
		//登录没有数据为空，不弹出信息窗口
		if (!TextUtils.isEmpty(result)) {
			ToastUtils.showToast(result);
		}
		// The activity closes here even while the token request started above is still running.
		finish();
	}

	
	/**
	 * 用code获取access_token和openid
	 * @param code 授权返回的code
	 */
	public Callback.Cancelable weixinLoginAccessToken(String code) {
		// Asynchronous; the returned handle lets a caller cancel the request.
		return ThirdPlatApi.access_token(code, new CallBack<String>() {
			
			@Override
			public void onSuccess(String result) {
				// A null body ends the chain without a toast.
				if(result == null) {
					return ;
					
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					String access_token = jsonObject.getString("access_token");
					String openid = jsonObject.getString("openid");
					// An error reply ({errcode, errmsg}) has neither; the lenient getters give "".
					if (TextUtils.isEmpty(access_token) || TextUtils.isEmpty(openid)) {
						// The failure text follows the stored state: a bind shows "绑定失败", and
						// anything else shows "登录失败".
						ToastUtils.showToast(STATE_WEIXIN_BIND.equals(state) ? "绑定失败" : "登录失败");
						return;
					}
					weixinLoginGetUserInfo(access_token, openid);
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showToast(STATE_WEIXIN_BIND.equals(state) ? "绑定失败" : "登录失败");
				}
			}
		});
		
	}
	
	
	/**
	 * 获得用户信息
	 * @param accessToken access_token
	 * @param openid 用户openid
	 */
	public Callback.Cancelable weixinLoginGetUserInfo(final String accessToken, final String openid) {
		return ThirdPlatApi.userinfo(accessToken, openid, new CallBack<String>() {
				@SuppressWarnings("unused")
				@Override
				public void onSuccess(String result) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						final String nickname = jsonObject.getString("nickname");
						final String headimgurl = jsonObject.getString("headimgurl");
						final int sex = jsonObject.getInt("sex");

						// The state from the auth response picks server login or account binding.
						if (STATE_WEIXIN_LOGIN.equals(state)) {
							if (longinActivity != null) {
								Api.other_login(nickname, sex, headimgurl, openid, ThirdPlatform.PlatformType.WeiXin, new Callback.CommonCallback<String>() {

									@Override
									public void onSuccess(String result) {
										if (TextUtils.isEmpty(result)) { return; }
										if (JsonParser.isSuccess(result)) {
											User user = User.getInstance();
											// The parsed user replaces the singleton fetched on
											// the line above.
											user = JsonParser.other_login(result);
                                            // The user is saved before the id is checked, so an
                                            // unlinked WeChat user is stored too.
                                            sharedUser.writeUserInfo(user);
											// An id of 0 means no account is linked, so the login
											// screen is asked to offer binding; otherwise it is
											// closed, the login flags are set, and the user is
											// saved again so the flags persist.
											if (user.getUserId() == 0) {
												longinActivity.showBind();
											} else {
												longinActivity.finish();
												user.setIsLogined(true);
												user.setThirdPartyUser(true);
                                                sharedUser.writeUserInfo(user);
											}
										} else {
											// The server's message is shown when it has one, and a
											// generic failure text otherwise.
											if (TextUtils.isEmpty(JsonParser.getMessageState(result).getMessage())) {
												ToastUtils.showToast("登录失败");
											} else {
												ToastUtils.showToast(JsonParser.getMessageState(result).getMessage());
											}
										}
									}

									@Override
									public void onError(Throwable ex, boolean isOnCallback) {
										ToastUtils.showToast("登录失败");
									}

									@Override
									public void onCancelled(Callback.CancelledException cex) {
									}

									@Override
									public void onFinished() {
										// This runs after success or error, so this activity
										// closes in both cases.
										finish();
									}
								});
							}
						} else if (STATE_WEIXIN_BIND.equals(state)) {
							ThirdPlatformHandler.bind(openid, ThirdPlatform.PlatformType.WeiXin, new ThirdPlatformHandler.Callback() {
								@Override
								public void onResultReturn(boolean isSuccess) {
									// The activity closes whether or not the bind succeeded.
									finish();
								}
							});
						}
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast(STATE_WEIXIN_BIND.equals(state) ? "绑定失败" : "登录失败");
                    }
				}
			});
		}
	}
