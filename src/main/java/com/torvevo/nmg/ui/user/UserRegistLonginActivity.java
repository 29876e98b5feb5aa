/*
 * A login and registration screen. Users can log in with an account and password, register with a
 * phone number and SMS code, or sign in through QQ, Weibo or WeChat; a successful login stores the
 * User through SharedUser and closes the screen. xUtils @Event click handlers check the input,
 * show a progress dialog and call Api methods, and the callbacks parse the JSON with JsonParser,
 * treating code "000" or JsonParser.isSuccess as success. When a third-party login returns user id
 * 0, a chain of dialogs starts: BindPhoneDialog checks the phone, BindPhoneExitDialog or
 * BindPhoneInputAuthCodeDialog collects a code, and boundMobilephone binds it, ending in
 * BindPhoneSetPwdDialog and setPassWord for a new phone. Two separate Handler countdowns keep the
 * code buttons disabled while an SMS wait is running.
 */
package com.torvevo.nmg.ui.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.api.ThirdPlatApi;
import com.torvevo.nmg.bean.BackMessage;
import com.torvevo.nmg.bean.SharedUser;
import com.torvevo.nmg.bean.ThirdPlatform;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.handle.ThirdPlatformHandler;
import com.torvevo.nmg.utils.JSONObject;
import com.torvevo.nmg.utils.ToastUtils;
import com.torvevo.nmg.utils.Utils;
import com.torvevo.nmg.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @category 登陆/注册
 */
@ContentView(R.layout.activity_user_login)
public class UserRegistLonginActivity extends BaseActivity implements WXEntryActivity.LonginActivity {

    /**
     * Account field of the login panel, read by login(); the injected views below are compared by
     * identity in onClick.
     */
    @ViewInject(R.id.login_account_number_in)
    private EditText accountNumView;

    /**
     * Password field of the login panel.
     */
    @ViewInject(R.id.login_password_in)
    private EditText passwordView;

    @ViewInject(R.id.login_btn)
    private TextView loginBtn;

    @ViewInject(R.id.iv_base_back)
    private ImageView backBtn;

    /**
     * Submit button of the registration panel, dispatched to regist().
     */
    @ViewInject(R.id.regist_btn)
    private TextView registBtn;

    @ViewInject(R.id.find_back_password)
    private TextView find_password;

    /**
     * Header button that switches between the login and registration panels; its label always
     * names the panel that is not showing.
     */
    @ViewInject(R.id.tv_register)
    private TextView tv_register;

    /**
     * Registration panel inputs, all read as text by regist(); regist_et_phone is also read when
     * an SMS code is requested.
     */
    @ViewInject(R.id.regist_account)
    private EditText regist_account;

    @ViewInject(R.id.regist_password)
    private EditText regist_password;

    @ViewInject(R.id.regist_et_phone)
    private EditText regist_et_phone;

    @ViewInject(R.id.register_affirm_password)
    private EditText register_affirm;

    @ViewInject(R.id.regist_et_phone_code)
    private EditText regist_phone_code;

    /**
     * The two form panels; the tv_register branch of onClick keeps just one of them visible at a
     * time.
     */
    @ViewInject(R.id.lin_login)
    private LinearLayout lin_login;

    @ViewInject(R.id.lin_register)
    private LinearLayout lin_register;

    /**
     * Last server reply parsed by JsonParser.getMessageState; each login, registration and SMS
     * callback overwrites it.
     */
    private BackMessage message;
    @ViewInject(R.id.detail_center_title)
    private TextView titleView;

    /**
     * Registration "get code" button; handlerTime disables and relabels it during the countdown,
     * and forgetError restores it.
     */
    @ViewInject(R.id.btn_get_code)
    private TextView btn_get_code;

    /**
     * Countdown length in seconds; recLen holds the seconds left and is reset to this value on
     * start, on finish and on send failure.
     */
    private int recLen_num = 60;
    private int recLen;

    /**
     * QQ SDK handle created by each qqLogin call and read later by getQQUserInfo for the session,
     * token and openid.
     */
    private Tencent mTencent;
    /**
     * Created in onCreate; every read and write of the stored User in this screen goes through it,
     * including the dialogs.
     */
    private SharedUser sharedUser;
    /**
     * Raw body of the last non-empty third-party login reply, parsed again for the User.
     */
    private String other_login_result;
    /**
     * User parsed from the last password login reply.
     */
    private User user;

    /**
     * BaseActivity hooks are left empty; all setup is done in onCreate after super.onCreate.
     */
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
        // The dialogs below inflate their layouts with this context field, so it must be set
        // before any dialog is created.
        context = this;
        // Hands this activity to WXEntryActivity through setLonginActivity; the WeChat branch of
        // thirdClick does not call other_login directly.
        WXEntryActivity.setLonginActivity(this);
        backBtn.setVisibility(View.VISIBLE);
        sharedUser = new SharedUser(context);
        backBtn.setImageResource(R.mipmap.base_back_icon);
        backBtn.setBackgroundResource(R.drawable.base_btn_pressed_selector);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("登录");
        tv_register.setVisibility(View.VISIBLE);

    }

    /**
     * 登录
     */
    private void login() {
        // Checks the account first and then the password, and shows only the first missing one;
        // the progress dialog and the request start only when both are filled in.
        String accuntNumber = accountNumView.getText().toString();
        String password = passwordView.getText().toString();
        if (TextUtils.isEmpty(accuntNumber)) {
            showToast("请输入登录账号");
        } else if (TextUtils.isEmpty(password)) {
            showToast("请输入登录密码");
        } else {
            showProgressDialog("正在登录，请稍候...");
            logIn(accuntNumber, password);
        }
    }

    /**
     * 登陆
     *
     * @param accuntNumber
     * @param password
     */
    private void logIn(final String accuntNumber, String password) {
        // Sends the credentials with an empty third argument; regist also calls this after a
        // successful registration, passing the phone number as the account.
        Api.login(accuntNumber, password, "", new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                dismissProgressDialog();
                message = JsonParser.getMessageState(result);
                user = JsonParser.login(result);
                // Code "000" counts as success. The parsed user is marked logged in, stored and
                // the screen closes; if the parser gives null, no toast appears and the screen
                // stays.
                if ("000".equals(message.getCode())) {
                    if (user != null) {
                        user.setIsLogined(true);
                        sharedUser.writeUserInfo(user);
                        showToast(message.getMessage());
                        finish();
                    }
                } else {
                    showToast(message.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or callback failures dismiss the dialog and show a generic login failure
                // message.
                super.onError(ex, isOnCallback);
                dismissProgressDialog();
                showToast("登录失败");
            }
        });
    }

    // 注册
    private void regist() {
        // Reads every registration field first, then checks them in a fixed order so the user sees
        // only the first problem.
        String account = regist_account.getEditableText().toString();
        String password = regist_password.getEditableText().toString();
        String affirmPassword = register_affirm.getEditableText().toString();
        String phoneNumber = regist_et_phone.getEditableText().toString();
        String phoneCode = regist_phone_code.getEditableText().toString();
        if (TextUtils.isEmpty(account)) {
            showToast("请输入登录账号");
        } else if (TextUtils.isEmpty(password)) {
            showToast("请输入登录密码");
        } else if (TextUtils.isEmpty(affirmPassword)) {
            showToast("请确认登录密码");
        } else if (!password.equals(affirmPassword)) {
            showToast("两次输入密码不一致");
        } else if (!Utils.isAllMobileNumber(phoneNumber)) {
            showToast("手机格式不正确");
        } else if ((phoneCode).equals("")) {
            showToast("请填写验证码");
        } else if (phoneNumber.equals("")) {
            showToast("请填写手机号码");
        } else {
            showProgressDialog("正在注册，请稍候...");
            regist(account, password, affirmPassword, phoneNumber, phoneCode);
        }
    }

    // 注册
    private void regist(final String user_name, final String password,
                        String verifyPassword, final String phonenumber, String code) {
        // Api.register gets the password, the confirmation, the phone number, the code and an
        // empty string; the account name is a parameter of this method but is not passed on.
        Api.register(password, verifyPassword, phonenumber, code, "",
                new CallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        dismissProgressDialog();
                        message = JsonParser.getMessageState(result);
                        // The server message is shown whatever the result, and a "000" reply goes
                        // straight on to logIn with the phone number and password, so a new user
                        // ends up logged in.
                        showToast(message.getMessage());
                        if ("000".equals(message.getCode())) {
                            logIn(phonenumber, password);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        dismissProgressDialog();
                        showToast("注册失败");
                    }
                });
    }

    // 处理60s倒计时
    final Handler handlerTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is one tick. Starting from 60, the first tick after 1000 ms shows "(59)"
            // and posts the next tick, and the 60th tick brings recLen to 0, restores the label
            // and clickability and resets recLen to 60.
            switch (msg.what) {
                case 1:
                    recLen--;
                    if (recLen > 0) {
                        // 1秒后再次执行倒计时
                        btn_get_code.setText("(" + recLen
                                + ")秒重新获取");
                        btn_get_code.setClickable(false);
                        Message mess = handlerTime.obtainMessage(1);
                        // Each tick schedules the next one, so removing message 1 (forgetError,
                        // onDestroy) stops the loop.
                        handlerTime.sendMessageDelayed(mess, 1000);
                    } else {
                        recLen = recLen_num;
                        btn_get_code.setText("获取验证码");
                        btn_get_code.setBackgroundResource(R.drawable.login_btn_shape);
                        btn_get_code.setClickable(true);
                    }
                    break;
            }
            // The Handler is a field set up while the activity is constructed on the main thread,
            // so ticks run on the UI thread where the button can be changed.
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        // Drops any pending tick so the countdown does not touch the button after the activity is
        // destroyed.
        handlerTime.removeMessages(1);
        super.onDestroy();
    }

    /**
     * A single click handler for the login, register, forgot-password, back, panel-toggle and
     * get-code views, dispatched by comparing the view with the injected fields.
     */
    @Event(value = {R.id.login_btn, R.id.regist_btn, R.id.find_back_password,
            R.id.iv_base_back, R.id.tv_register,
            R.id.btn_get_code}, type = View.OnClickListener.class)
    private void onClick(View view) {
        if (view == loginBtn) {
            login();
        } else if (view == backBtn) {
            finish();
        } else if (view == registBtn) {
            regist();
        } else if (view == find_password) {
            // Opens FindPassWordActivity and closes this screen, so going back from there does not
            // return here.
            Intent intent = new Intent(UserRegistLonginActivity.this,
                    FindPassWordActivity.class);
            startActivity(intent);
            finish();
        } else if (view == tv_register) {
            // Switches the panels and swaps the title and toggle labels; if neither panel is
            // visible, nothing changes.
            if (lin_register.getVisibility() == View.VISIBLE) {
                lin_register.setVisibility(View.GONE);
                lin_login.setVisibility(View.VISIBLE);
                titleView.setText("登录");
                tv_register.setText("注册");
            } else if (lin_login.getVisibility() == View.VISIBLE) {
                lin_register.setVisibility(View.VISIBLE);
                lin_login.setVisibility(View.GONE);
                tv_register.setText("登录");
                titleView.setText("注册");
            }
        } else if (view == btn_get_code) {
            // An empty number and a badly formatted number each set an error on the phone field;
            // only a number that Utils.isAllMobileNumber accepts starts the countdown and the
            // request.
            final String phoneNumber = regist_et_phone
                    .getEditableText().toString();
            final String errorMsg;
            if (phoneNumber.equals("")) {
                errorMsg = "请填写手机号码";
                showToast(errorMsg);
                regist_et_phone.setError(errorMsg);
            } else if (Utils.isAllMobileNumber(phoneNumber)) {
                // The countdown starts before the request is sent so the button is already
                // disabled against repeat taps; messageCodeTask undoes it through forgetError if
                // sending fails.
                recLen = recLen_num;
                Message mess = handlerTime.obtainMessage(1);
                handlerTime.sendMessageDelayed(mess, 1000);
                btn_get_code
                        .setBackgroundResource(R.drawable.login_btn_shape_hui);
                btn_get_code.setText("(" + recLen
                        + ")秒重新获取");
                btn_get_code.setClickable(false);
                messageCodeTask(phoneNumber);
            } else {
                errorMsg = "手机格式不正确";
                showToast(errorMsg);
                regist_et_phone.setError(errorMsg);
            }
        }
    }

    /**
     * Requests a registration SMS code with flag values 0 and 0. A reply other than "000", or a
     * network error, shows a message and calls forgetError so the user can retry at once.
     */
    private void messageCodeTask(String phoneNumber) {
        int codeFlag = 0;
        Api.get_MessageCode(phoneNumber, codeFlag, 0, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                dismissProgressDialog();
                message = JsonParser.getMessageState(result);
                if ("000".equals(message.getCode())) {
                    showToast("发送成功！");
                } else {
                    showToast(message.getMessage());
                    forgetError();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                dismissProgressDialog();
                showToast("发送失败");
                forgetError();
            }
        });
    }

    // 验证码发送失败时，恢复初始化状态
    private void forgetError() {
        // Puts the get-code button back to its idle state and removes the pending tick, which ends
        // the handlerTime loop.
        recLen = recLen_num;
        btn_get_code.setText("获取验证码");
        btn_get_code.setClickable(true);
        btn_get_code
                .setBackgroundResource(R.drawable.login_btn_shape);
        handlerTime.removeMessages(1);
    }

    /**
     * Third-party login buttons, dispatched by view id. QQ and Weibo are handled in this class,
     * and WeChat is passed to ThirdPlatformHandler with a null second argument.
     */
    @Event(value = {R.id.qq_login, R.id.sina_login, R.id.weixin_login}, type = View.OnClickListener.class)
    private void thirdClick(View view) {
        if (view.getId() == R.id.qq_login) {
            qqLogin();
        } else if (view.getId() == R.id.weixin_login) {
            ThirdPlatformHandler handler = new ThirdPlatformHandler(this);
            handler.login(ThirdPlatform.PlatformType.WeiXin, null);
        } else if (view.getId() == R.id.sina_login) {
            sinaLogin();
        }
    }

    private void qqLogin() {

        // A new Tencent instance is created on each tap, and any earlier session is logged out
        // before a new login with scope "all" starts.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
                getApplicationContext());
        mTencent.logout(this);
        mTencent.login(this, "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // A completed authorisation goes straight on to fetch the QQ profile; errors and
                // cancellation only show a toast.
                getQQUserInfo();
            }

            @Override
            public void onError(UiError uiError) {
                showToast("QQ授权失败");
            }

            @Override
            public void onCancel() {
                showToast("取消QQ授权");
            }
        });

    }

    /**
     * qq 获取用户信息
     */
    private void getQQUserInfo() {

        // Runs only when the QQ session is valid; otherwise nothing happens and no dialog is
        // shown.
        if (mTencent != null && mTencent.isSessionValid()) {
            showProgressDialog("加载信息,请稍候...");
            IUiListener listener = new IUiListener() {

                @Override
                public void onComplete(Object response) {

                    try {
                        dismissProgressDialog();
                        // Reads nickname, avatar URL and gender from the profile JSON and takes
                        // the openid from the Tencent session. Gender goes through User.Sex.parse
                        // into the int that other_login expects, and any exception while parsing
                        // is only printed.
                        final JSONObject jsonObj = new JSONObject(response.toString());
                        String qqOpenId = mTencent.getOpenId();
                        String qqNickname = jsonObj.getString("nickname");
                        String qqImgUrl = jsonObj.getString("figureurl_qq_2");
                        String gender = jsonObj.getString("gender");
                        other_login(qqNickname, User.Sex.parse(gender).value(), qqImgUrl, qqOpenId, ThirdPlatform.PlatformType.QQ);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(UiError uiError) {
                }

                @Override
                public void onCancel() {
                }
            };
            // Fetches the profile with the QQ token from the completed login; the result arrives
            // at the listener above.
            UserInfo userInfo = new UserInfo(this, mTencent.getQQToken());
            userInfo.getUserInfo(listener);

        }
    }

    /**
     * 第三方登陆
     *
     * @param nickname
     * @param gender
     * @param headerimg
     * @param openid
     * @param platformType
     */
    public void other_login(String nickname, int gender, String headerimg,
                            String openid, ThirdPlatform.PlatformType platformType) {

        // Sends the third-party profile to the server. It uses a plain xUtils CommonCallback, so
        // an empty reply is ignored and errors only show a toast.
        Api.other_login(nickname, gender, headerimg, openid, platformType, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    other_login_result = result;
                    if (JsonParser.isSuccess(result)) {
                        User.getInstance();
                        User user = JsonParser.other_login(other_login_result);
                        // The user is stored even when the id is 0, because boundMobilephone and
                        // setPassWord later read the openid and platform type back from
                        // SharedUser.
                        sharedUser.writeUserInfo(user);
                        // A user id of 0 starts phone binding. Any other id is marked logged in
                        // and third-party, stored again, and the screen closes.
                        if (user.getUserId() == 0) {
                            showBind();
                        } else {
                            user.setIsLogined(true);
                            user.setThirdPartyUser(true);
                            sharedUser.writeUserInfo(user);
                            finish();
                        }
                    } else {
                        // On failure the server's message is shown if there is one, or a generic
                        // login failure otherwise.
                        if (TextUtils.isEmpty(JsonParser.returnMsg(result))) {
                            showToast("登录失败");
                        } else
                            showToast(JsonParser.returnMsg(result));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("登录失败");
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
     * First step of the phone binding chain, shown after a third-party login returns user id 0.
     */
    public void showBind() {

        BindPhoneDialog dialog = new BindPhoneDialog(this);
        dialog.show();
    }

    /**
     * Kept as a field so onActivityResult can forward the SSO result to it; it stays null until
     * sinaLogin runs.
     */
    private SsoHandler mSsoHandler;
    // 封装了 "access_token"，"expires_in"，"refresh_token"，并提供了他们的管理功能
    private Oauth2AccessToken mAccessToken;

    /**
     * 微博登录
     */
    private void sinaLogin() {
        // Starts Weibo authorisation; the result reaches SelfWbAuthListener, through
        // onActivityResult when SSO is used.
        mSsoHandler = new SsoHandler(this);
        mSsoHandler.authorize(new SelfWbAuthListener());
    }

    /**
     * 微博认证授权回调类。
     * 1. SSO 授权时，需要在 {@link #onActivityResult} 中调用 {@link SsoHandler#authorizeCallBack} 后， 该回调才会被执行。
     * 2. 非 SSO 授权时，当授权结束后，该回调就会被执行。
     * 当授权成功后，请保存该 access_token、expires_in、uid 等信息到 SharedPreferences 中。
     */
    private class SelfWbAuthListener implements WbAuthListener {

        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            // The work runs inside runOnUiThread so the toast and the field writes happen on the
            // UI thread whichever thread the SDK calls back on.
            UserRegistLonginActivity.this.runOnUiThread(new Runnable() {

                public void run() {
                    try {
                        mAccessToken = token;
                        // Only a valid token is saved with AccessTokenKeeper and used to fetch the
                        // profile; an invalid token ends the flow without a message.
                        if (mAccessToken.isSessionValid()) {
                            AccessTokenKeeper
                                    .writeAccessToken(UserRegistLonginActivity.this,
                                            mAccessToken);
                            Toast.makeText(UserRegistLonginActivity.this,
                                    "授权成功", Toast.LENGTH_SHORT).show();
                            getUserInfo(mAccessToken.getToken(), mAccessToken.getUid());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }


        /**
         * 获取微博用户信息
         *
         * @param access_token
         * @param uid
         */
        public void getUserInfo(final String access_token, final String uid) {
            // Fetches the Weibo profile with the token and uid. screen_name, avatar_large and
            // gender go to other_login, and the Weibo uid is used as the openid.
            ThirdPlatApi.getWeiBoUserInfo(access_token, uid, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        System.out.print("获取用户信息成功" + result);
                        final JSONObject json = new JSONObject(result);
                        String weiboNickname = json.getString("screen_name");
                        String avatar_large = json.getString("avatar_large");
                        String gender = json.getString("gender");
                        other_login(weiboNickname, User.Sex.parse(gender).value(), avatar_large, uid, ThirdPlatform.PlatformType.Weibo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parsing failure is printed and reported as a login failure.
                        showToast("登录失败");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A network failure shows the exception message after a fixed prefix.
                    ToastUtils.showToast("获取用户信息失败" + ex.getMessage());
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
         * Cancelling Weibo authorisation only shows a toast.
         */
        @Override
        public void cancel() {
            Toast.makeText(UserRegistLonginActivity.this,
                    "取消授权", Toast.LENGTH_LONG).show();
        }

        /**
         * Shows the SDK's error text for a failed Weibo authorisation.
         */
        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            Toast.makeText(UserRegistLonginActivity.this,
                    errorMessage.getErrorMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Final step for a newly bound phone. It sends the stored third-party profile, the phone and
     * both passwords, and on success copies the user id, username, token and MmsId from the reply
     * into the stored user, marks it logged in and closes the screen.
     */
    private void setPassWord(String phone, String pwd1, String pwd2) {
        final User user = sharedUser.readUserInfo();
        showProgressDialog("正在设置,请稍候...");
        Api.setPassWord(phone, user.getNick(), User.Sex.parse(user.getGender()).value(), user.getPhotoUrl(), user.getOpenid(), user.getPlatform_type(), pwd1, pwd2, new CallBack<String>() {

            @Override
            public void onSuccess(String result) {
                if (JsonParser.isSuccess(result)) {
                    dismissDialog();
                    User setUser = JsonParser.bindingPhoneNumber(result);
                    user.setUserId(setUser.getUserId());
                    user.setUsername(setUser.getUsername());
                    user.setToken(setUser.getToken());
                    user.setMmsId(setUser.getMmsId());
                    user.setIsLogined(true);
                    user.setThirdPartyUser(true);
                    sharedUser.writeUserInfo(user);
                    finish();
                }
                // The server message is shown on success and on failure; onFinished always
                // dismisses the progress dialog.
                showToast(JsonParser.returnMsg(result));
            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Password dialog shown by boundMobilephone after a new phone number has been bound; it
     * carries the phone number into setPassWord.
     */
    class BindPhoneSetPwdDialog extends Dialog {

        private String phone;
        private boolean exist;
        private String authCode;

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setExist(boolean exist) {
            this.exist = exist;
        }

        public void setAuthCode(String code) {
            this.authCode = code;
        }

        /**
         * The InputDialog style is used, and a touch outside does not close it, so the flow can
         * only move on through its buttons.
         */
        BindPhoneSetPwdDialog(Context context) {
            super(context, R.style.InputDialog);
            setCanceledOnTouchOutside(false);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Inflates with the activity's context field, then x.view().inject binds this dialog's
            // @ViewInject fields and @Event handlers to the inflated view.
            View view = View.inflate(context,
                    R.layout.dialog_user_bind_phone_set_pwd, null);
            setContentView(view);
            x.view().inject(this, view);
        }

        @ViewInject(R.id.edit_pwd)
        private EditText editPwd;

        @ViewInject(R.id.edit_pwd2)
        private EditText editPwd2;

        @Event(R.id.btn_bind)
        private void onClickBind(View v) {
            // Both fields must be non-empty and equal before setPassWord is called; otherwise a
            // toast names the first problem.
            String pwd1 = editPwd.getText().toString();
            String pwd2 = editPwd2.getText().toString();
            if (TextUtils.isEmpty(pwd1)) {
                ToastUtils.showToast("请输入密码");
            } else if (TextUtils.isEmpty(pwd2)) {
                ToastUtils.showToast("请再次输入密码");
            } else if (!pwd1.equals(pwd2)) {
                ToastUtils.showToast("两次输入密码不一致");
            } else {
                // 设置密码
                setPassWord(phone, pwd1, pwd2);
            }
        }

    }

    /**
     * Collects the SMS code for binding. exist tells it whether the phone already has an account,
     * which changes the button label and the bind mode sent by boundMobilephone.
     */
    class BindPhoneInputAuthCodeDialog extends Dialog {

        private String phone;
        private boolean exist;

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setExist(boolean exist) {
            this.exist = exist;
        }

        BindPhoneInputAuthCodeDialog(Context context) {
            super(context, R.style.InputDialog);
            setCanceledOnTouchOutside(false);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            View view = View.inflate(context,
                    R.layout.dialog_user_bind_phone_input_authcode, null);
            setContentView(view);
            x.view().inject(this, view);

            // exist must be set before show(), because the button label is chosen here when the
            // dialog is first shown.
            if (exist) {
                btnNext.setText("确认绑定");
            } else {
                btnNext.setText("下一步");
            }
        }

        @Event(R.id.btn_send_auth_code)
        private void onClickSendAuthCode(View v) {
            // The countdown disables the button, so no new request is sent until it runs out; the
            // request uses flag values 2 and 1.
            if (btnSendAuthCode.isEnabled()) {
                showProgressDialog("正在发送验证码...");
                Api.get_MessageCode(phone, 2, 1,
                        new CallBack<String>() {

                            @Override
                            public void onSuccess(String result) {
                                try {
                                    if (JsonParser.isSuccess(result)) {
                                        showToast("短信验证码已发送至:" + phone);
                                        // Starts with no delay, so the first tick shows "(59s)" at
                                        // once; the count then drops each second and the button is
                                        // re-enabled when it reaches 0.
                                        startTiming(DEFAULT_WAIT_TIME, 0);
                                    } else {
                                        showToast(JsonParser.returnMsg(result));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFinished() {
                                super.onFinished();
                                dismissProgressDialog();
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                super.onError(ex, isOnCallback);
                                // After a network error the button is enabled again so another
                                // send can be tried.
                                if (btnSendAuthCode != null) {
                                    btnSendAuthCode.setEnabled(true);
                                }

                            }
                        });
            }
        }

        /**
         * Message type for a countdown tick and the countdown length in seconds.
         */
        final private static int WHAT_REFRESH_TIME = 1;
        final private static int DEFAULT_WAIT_TIME = 60;

        /**
         * The countdown state lives in each message, with the seconds in arg1 and the button in
         * obj, and not in fields; each tick posts the next with one second less.
         */
        private Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                switch (msg.what) {
                    case WHAT_REFRESH_TIME:
                        int seconds = msg.arg1 - 1;

                        TextView tv = (TextView) msg.obj;

                        if (seconds == 0) {
                            tv.setText("获取验证码");
                            tv.setEnabled(true);
                        } else {
                            tv.setText(String.format("(%ds)", seconds));
                            tv.setEnabled(false);
                            startTiming(seconds, 1000);
                        }

                        break;
                }

                return false;
            }
        });

        /**
         * Posts one tick carrying the given seconds and the send button, after delay milliseconds.
         */
        private void startTiming(int seconds, int delay) {
            Message msg = handler.obtainMessage(WHAT_REFRESH_TIME);
            msg.arg1 = seconds;
            msg.obj = btnSendAuthCode;
            handler.sendMessageDelayed(msg, delay);
        }

        @ViewInject(R.id.edit_auth_code)
        private EditText editAuthCode;

        @ViewInject(R.id.btn_next)
        private TextView btnNext;

        @Event(R.id.btn_next)
        private void onClickNext(View v) {
            // An empty code only shows a toast. Otherwise the dialog closes and boundMobilephone
            // runs with no password.
            String authCode = editAuthCode.getText().toString();
            if (TextUtils.isEmpty(authCode)) {
                ToastUtils.showToast("请输入短信验证码");
            } else {
                dismiss();
                boundMobilephone(phone, exist, authCode, null);
            }
        }

        @ViewInject(R.id.btn_send_auth_code)
        private TextView btnSendAuthCode;

    }

    /**
     * Shown when the phone number is already registered. Cancel just closes it, and Next opens the
     * code dialog in existing-account mode.
     */
    class BindPhoneExitDialog extends Dialog {

        public void setPhone(String phone) {
            this.phone = phone;
        }

        private String phone;

        BindPhoneExitDialog(Context context) {
            super(context, R.style.CommonDialog);
            setCanceledOnTouchOutside(false);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            View view = View.inflate(context, R.layout.dialog_user_phone_exist,
                    null);
            setContentView(view);
            x.view().inject(this, view);
        }

        @Event(R.id.btn_cancel)
        private void onClickCancel(View v) {
            this.dismiss();
        }

        @Event(R.id.btn_next)
        private void onClickNext(View v) {
            // Closes this dialog before opening the code dialog with exist set to true, so the
            // code dialog labels its button for confirming the binding.
            dismiss();
            BindPhoneInputAuthCodeDialog dialog = new BindPhoneInputAuthCodeDialog(UserRegistLonginActivity.this);
            dialog.setPhone(phone);
            dialog.setExist(true);
            dialog.show();

        }
    }

    /**
     * First binding dialog: it asks for a phone number and asks the server whether the number is
     * already in use.
     */
    class BindPhoneDialog extends Dialog {

        @ViewInject(R.id.edit_phone)
        private EditText editPhone;

        BindPhoneDialog(Context context) {
            super(context, R.style.InputDialog);
            setCanceledOnTouchOutside(false);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            View view = View.inflate(context, R.layout.dialog_user_bind_phone,
                    null);
            setContentView(view);
            x.view().inject(this, view);
        }

        @Event(R.id.btn_next)
        private void onClickNext(View v) {
            final String phone = editPhone.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showToast("请输入手机号");
            } else {
                showProgressDialog("请稍候...");

                // A non-success reply is treated as a new number and opens the code dialog with
                // exist false; a success reply opens BindPhoneExitDialog.
                Api.issetphoneNumber(phone, new CallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        try {
                            boolean isSuccess = JsonParser.isSuccess(result);
                            if (!isSuccess) {
                                BindPhoneInputAuthCodeDialog dialog = new BindPhoneInputAuthCodeDialog(UserRegistLonginActivity.this);
                                dialog.setPhone(phone);
                                dialog.setExist(false);
                                dialog.show();
                            } else {
                                BindPhoneExitDialog dialog = new BindPhoneExitDialog(UserRegistLonginActivity.this);
                                dialog.setPhone(phone);
                                dialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinished() {
                        // Whatever the reply, the progress dialog and this dialog are closed once
                        // the request ends.
                        super.onFinished();
                        dismissProgressDialog();
                        BindPhoneDialog.this.dismiss();
                    }
                });
            }
        }
    }

    /**
     * 绑定手机号
     */
    public void boundMobilephone(final String phone, final boolean exist, String authCode, final String pwd) {
        // Reads the openid and platform type back from the user stored by other_login and sends
        // exist as 1 or 0 along with the phone and code.
        final User user = sharedUser.readUserInfo();
        final String openid = user.getOpenid();
        final int platformFlag = user.getPlatform_type();
        showProgressDialog("正在绑定,请稍候...");
        Api.bindingPhoneNumber(phone, authCode, exist ? 1 : 0, openid, platformFlag, new CallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                // The reply is parsed into a User before the success check; only the
                // existing-account branch uses it.
                final User bindUser = JsonParser.bindingPhoneNumber(result);
                if (JsonParser.isSuccess(result)) {
                    // For a new number the flow moves on to setting a password. For an existing
                    // one the returned id, username and token are merged into the stored user,
                    // marked logged in, and the screen closes.
                    if (!exist) {
                        BindPhoneSetPwdDialog dialog = new BindPhoneSetPwdDialog(UserRegistLonginActivity.this);
                        dialog.setPhone(phone);
                        dialog.setAuthCode(authCode);
                        dialog.setExist(exist);
                        dialog.show();
                    } else {
                        user.setUserId(bindUser.getUserId());
                        user.setUsername(bindUser.getUsername());
                        user.setToken(bindUser.getToken());
                        user.setIsLogined(true);
                        user.setThirdPartyUser(true);
                        sharedUser.writeUserInfo(user);
                        finish();
                    }
                } else {
                    // On failure the flags are cleared on the user object read here and the server
                    // message is shown.
                    user.setThirdPartyUser(false);
                    user.setIsLogined(false);
                    ToastUtils.showToast(JsonParser.returnMsg(result));
                }
            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
                super.onFinished();
            }
        });
    }

    /**
     * 当 SSO 授权 Activity 退出时，该函数被调用。
     *
     * @see {@link Activity#onActivityResult}
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the Weibo SsoHandler so SelfWbAuthListener is called after SSO
        // authorisation; this is skipped if sinaLogin has not run.
        super.onActivityResult(requestCode, resultCode, data);

        // SSO 授权回调
        // 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
