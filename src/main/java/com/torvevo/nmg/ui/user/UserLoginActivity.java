/*
 * Runs the login screen: account login with a password or an SMS code, plus third-party login
 * through QQ, WeChat and Weibo. Password and SMS logins go straight to Api.new_login. QQ and Weibo
 * first fetch a profile from the platform and then pass it to other_login. If the server answers
 * with user id 0, a chain of dialogs binds a phone number. BindPhoneDialog checks whether the
 * number is registered and leads to BindPhoneExitDialog or BindPhoneInputAuthCodeDialog, then
 * boundMobilephone, and for a new number BindPhoneSetPwdDialog and setPassWord. The steps share
 * state only through the User stored in sharedUser, and a successful login finishes the activity.
 */
package com.torvevo.nmg.ui.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.api.ThirdPlatApi;
import com.torvevo.nmg.bean.SharedUser;
import com.torvevo.nmg.bean.ThirdPlatform;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.common.Config;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.handle.ThirdPlatformHandler;
import com.torvevo.nmg.ui.video.eventbus.VideoSelector;
import com.torvevo.nmg.utils.EventBusUtil;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 功能： 登录页
 */
@ContentView(R.layout.activity_user_login_news)
public class UserLoginActivity extends BaseActivity implements WXEntryActivity.LonginActivity {
    /**
     * Account field; in quick mode it holds the mobile number, which the tv_code handler also
     * reads to send the SMS code.
     */
    @ViewInject(R.id.edit_phone)
    private EditText accountNumView;
    /**
     * Password field, read only when flagQuick is false; psdClick switches it between masked and
     * plain text.
     */
    @ViewInject(R.id.edit_passward)
    private EditText passwordView;

    @ViewInject(R.id.tv_register)
    private TextView tv_register;
    @ViewInject(R.id.tv_login)
    private TextView tv_login;
    @ViewInject(R.id.all_bg)
    private ImageView all_bg;
    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;
    /**
     * Agreement checkbox; login() refuses to send any request until it is checked.
     */
    @ViewInject(R.id.rb_privacy)
    private CheckBox rbPrivary;
    @ViewInject(R.id.tv_forget)
    private TextView tv_forget;
    /**
     * Button that requests the login SMS code; its label doubles as the countdown driven by
     * handlerTime.
     */
    @ViewInject(R.id.tv_code)
    private TextView tvCode;
    /**
     * SMS code field; in quick mode its text is sent in place of the password.
     */
    @ViewInject(R.id.edit_code)
    private EditText codeView;
    /**
     * Code row, shown only in quick mode; relPass is its counterpart and the two are always
     * toggled together.
     */
    @ViewInject(R.id.rel_code)
    private RelativeLayout relCode;
    @ViewInject(R.id.rel_pass)
    private RelativeLayout relPass;
    @ViewInject(R.id.tv_phone_login)
    private TextView tv_phone_login;
    @ViewInject(R.id.tv_username_login)
    private TextView tv_username_login;
    @ViewInject(R.id.tv_kuaijielogin)
    private TextView tv_kuaijielogin;
    /**
     * True after tv_phone_login is tapped; it picks the "mobile" login type and the SMS code as
     * credential, and is also passed to Api.new_login.
     */
    private boolean flagQuick = false;
    @ViewInject(R.id.psd_state)
    private ImageView psd_state;
    /**
     * Flipped on each tap of psd_state and decides which transformation the password field gets.
     */
    private boolean isPsdSho = false;

    /**
     * Created anew by every qqLogin call; getQQUserInfo reads its session, open id and token.
     */
    private Tencent mTencent;
    private User user;
    private SharedUser sharedUser;
    /**
     * Last non-empty raw reply that other_login received; it is parsed again right after being
     * stored.
     */
    private String other_login_result;

    /**
     * Null until sinaLogin runs; onActivityResult forwards results to it only when it is set.
     */
    private SsoHandler mSsoHandler;

    /**
     * Weibo token from the latest successful authorization.
     */
    private Oauth2AccessToken mAccessToken;

    @Override
    protected void setContentLayout() {


    }

    @Override
    protected void initView() {
        setStatusBarForView(scrollView);
        // Hands this activity to WXEntryActivity as its LonginActivity.
        WXEntryActivity.setLonginActivity(this);

    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void obtainData() {
        // Every login callback and bind step reads or writes the user through this object, so it
        // must exist before any request returns.
        sharedUser = new SharedUser(context);

    }



    /**
     * Collects the fields and picks the login type. Example: in quick mode with account "abc" and
     * code "1234", it calls logIn("abc", "1234", "mobile"); otherwise it sends the password with
     * type "password".
     */
    private void login() {

        String account = accountNumView.getText().toString();
        String PASSWORD = passwordView.getText().toString();
        String code = codeView.getText().toString();
        String loginType = "password";

        // The code overwrites PASSWORD, so in quick mode the empty-password check below really
        // tests the SMS code.
        if (flagQuick){
            loginType = "mobile";
            PASSWORD = code;
        }


        if (TextUtils.isEmpty(account)) {
            showToast("请输入登录账号");
            return;
        }
        if (TextUtils.isEmpty(PASSWORD)) {
            showToast("请输入登录密码");
            return;
        }
        // The agreement check runs after the field checks, so an empty field is reported first.
        if (!rbPrivary.isChecked()) {
            showToast("请同意用户协议和隐私政策");
            return;
        }

        // The dialog is dismissed in both onSuccess and onFinished, so the error path also clears
        // it.
        showProgressDialog("正在登录，请稍候...");

        logIn(account,PASSWORD,loginType);

    }

    private void logIn(String account, String PASSWORD, String loginType) {
        Api.new_login(account, PASSWORD,loginType,flagQuick, new CallBack<String>(){

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                dismissProgressDialog();

                // The user is parsed before the success check but is stored only when the reply is
                // a success and parsing gave a non-null user.
                user = JsonParser.login(result);
                // The server's message is toasted for success and failure alike.
                showToast(JsonParser.getMessageState(result).getMessage());
                if (JsonParser.isSuccess(result)) {
                    // The VideoSelector event is posted on every successful reply, even if no user
                    // could be parsed.
                    EventBusUtil.postVideoSelectorEvent(new VideoSelector());
                    if (user != null) {
                        user.setIsLogined(true);
                        sharedUser.writeUserInfo(user);
                        // The screen closes only after the logged-in user has been written to
                        // storage.
                        finish();
                    }
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                super.onError(t, isOnCallback);
                showToast("登录失败");
            }
        });
    }


    @Event(R.id.psd_state)
    private void psdClick(View view){
        // Each tap flips the flag and sets the matching icon and transformation.
        isPsdSho = !isPsdSho;
        if (isPsdSho){
            psd_state.setImageResource(R.mipmap.login_password_open);
            // HideReturnsTransformationMethod shows the text in clear;
            // PasswordTransformationMethod masks it again.
            passwordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示
        }else {
            psd_state.setImageResource(R.mipmap.login_password_close);
            passwordView.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏
        }

    }

    /**
     * 登录
     *
     * @param view
     */
    @Event({R.id.qq_login, R.id.tv_login,
            R.id.weixin_login, R.id.sina_login,
            R.id.tv_forget, R.id.tv_user_agreement, R.id.tv_privacy_policy})
    private void thirdLoginClick(View view) {
        // One handler serves the login, third-party, forgot-password and policy links, dispatching
        // on view id.
        if (view.getId() == R.id.qq_login) {// QQ登陆
            qqLogin();
        } else if (view.getId() == R.id.weixin_login) {// 微信登陆
            // WeChat login is handed to ThirdPlatformHandler; this method waits for no result.
            new ThirdPlatformHandler(this).login(ThirdPlatform.PlatformType.WeiXin, null);
        } else if (view.getId() == R.id.sina_login) {// 微博登陆
            sinaLogin();
        } else if (view.getId() == R.id.tv_login) {// 点击登陆
            login();
        } else if (view.getId() == R.id.tv_forget) {// 点击忘记密码
            // The activity finishes after opening the reset screen, so going back does not return
            // to this login page.
            startActivity(new Intent(this, UpdatePassworldActivity.class));
            finish();
        } else if (view.getId() == R.id.tv_user_agreement) {// 点击用户使用协议
            OpenHandler.openWeb(this, Config.URL_USER_AGREEMENT, -1);
        } else if (view.getId() == R.id.tv_privacy_policy) {// 点击隐私政策
            OpenHandler.openWeb(this, Config.URL_PRIVACY, -1);
        }
    }

    /**
     * 注册
     */
    @Event({R.id.tv_register, R.id.close, R.id.code,
            R.id.tv_phone_login,R.id.tv_username_login,
            R.id.tv_code})
    private void registerClick(View view) {
        if (view.getId() == R.id.tv_register) {
            startActivity(new Intent(this, UserRegisterActivity.class));
            finish();
        }  else if (view.getId() == R.id.code) {// 点击验证码

        }else if (view.getId() == R.id.tv_code) {
            // Validates the number with Utils.isAllMobileNumber before any countdown or request
            // starts.
            String mobile = this.accountNumView.getEditableText().toString();
            if (TextUtils.isEmpty(mobile)) {
                showToast("请填写手机号码");
                return;
            } else if (!Utils.isAllMobileNumber(mobile)) {
                showToast("手机格式不正确");
                return;
            }
            // The countdown starts before the request is sent. Example: recLen is reset to 60, the
            // label shows "(60)秒重新获取" at once, and handlerTime lowers it each second; if the
            // request fails, messageCodeTask calls forgetError to cancel the countdown.
            recLen = recLen_num;
            Message msg = handlerTime.obtainMessage(1);
            handlerTime.sendMessageDelayed(msg, 1000);
            tvCode.setText("(" + recLen + ")秒重新获取");
            // A non-clickable view ignores taps, which blocks a second request while the countdown
            // runs.
            tvCode.setClickable(false);
            messageCodeTask(mobile);
        }else if (view.getId() == R.id.close) {
            finish();

        }else if (view.getId() == R.id.tv_phone_login){//手机快捷登录
            // Quick mode: show the code row, hide the password row, and offer the switch back to
            // account login.
            flagQuick = true;
            tv_phone_login.setVisibility(View.GONE);
            tv_username_login.setVisibility(View.VISIBLE);
            tv_kuaijielogin.setText("手机快捷登录");
            relCode.setVisibility(View.VISIBLE);
            relPass.setVisibility(View.GONE);
        }else if (view.getId() == R.id.tv_username_login){//账号登录
            // Account mode undoes every change the quick-mode branch made.
            flagQuick = false;
            tv_phone_login.setVisibility(View.VISIBLE);
            tv_username_login.setVisibility(View.GONE);
            tv_kuaijielogin.setText("账号登录");
            relCode.setVisibility(View.GONE);
            relPass.setVisibility(View.VISIBLE);
        }
    }

    /**
     * qq 登陆
     */
    private void qqLogin() {
        // A new Tencent instance is made for each attempt, and any earlier session is logged out
        // before login is called.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
                getApplicationContext());
        mTencent.logout(this);
        // Requests the "all" scope; the listener only starts the profile fetch, and the token
        // stays inside mTencent.
        mTencent.login(this, "all", new IUiListener() {

            @Override
            public void onComplete(Object response) {
                getQQUserInfo();
            }

            @Override
            public void onError(UiError error) {
                showToast("QQ授权失败");
            }

            @Override
            public void onCancel() {
                showToast("取消QQ授权");
            }
        });
    }

    private void getQQUserInfo() {
        // If there is no instance or no valid session, nothing happens and no message is shown.
        if (null != mTencent && mTencent.isSessionValid()) {
            showProgressDialog("加载信息,请稍候...");
            IUiListener listener = new IUiListener() {

                @Override
                public void onError(UiError error) {
                    dismissProgressDialog();
                }

                @Override
                public void onComplete(Object response) {
                    try {
                        dismissProgressDialog();
                        JSONObject result = new JSONObject(response.toString());
                        // A reply without "nickname" counts as failure.
                        if (null != result && result.has("nickname")) {
                            String openid = mTencent.getOpenId();
                            String nick = result.getString("nickname");
                            mTencent.getAccessToken();
                            mTencent.getExpiresIn();
                            // getString throws JSONException when a key is missing, so an
                            // incomplete profile ends in the catch and shows "登录失败".
                            String photoUrl = result.getString("figureurl_qq_2");
                            String gender = result.getString("gender");
                            // The QQ gender string is mapped by User.Sex.parse, and the QQ open id
                            // becomes the third-party identity.
                            other_login(nick, User.Sex.parse(gender).value(), photoUrl, openid, ThirdPlatform.PlatformType.QQ);
                        } else {
                            showToast("登录失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("登录失败");
                    }
                }

                @Override
                public void onCancel() {
                    dismissProgressDialog();
                }
            };
            // The profile request uses the token held by mTencent, so it has to follow a
            // successful login.
            UserInfo mInfo = new UserInfo(this, mTencent.getQQToken());
            mInfo.getUserInfo(listener);
        }
    }

    /**
     * sina 登陆
     */
    private void sinaLogin() {
        // A new SsoHandler is made for each attempt and kept in the field, so onActivityResult can
        // pass it the authorization result.
        mSsoHandler = new SsoHandler(this);
        mSsoHandler.authorize(new SelfWbAuthListener());
    }

    //腾讯、微信、新浪三方登录
    public void other_login(String nick, int gender, String photoUrl, String openid,
                            ThirdPlatform.PlatformType platform_type) {
        // Shared by the QQ and Weibo paths: it sends the profile and branches on the user id the
        // server returns.
        Api.other_login(nick, gender, photoUrl, openid, platform_type, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // An empty reply ends the flow with no message and no progress change.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                other_login_result = result;
                if (JsonParser.isSuccess(result)) {
                    EventBusUtil.postVideoSelectorEvent(new VideoSelector());
                    User user = User.getInstance();
                    user = JsonParser.other_login(other_login_result);
                    // The user is stored before the id check, so the bind steps can later read
                    // nick, gender, photo, openid and platform back from sharedUser.
                    sharedUser.writeUserInfo(user);

                    // Id 0 means no account is linked yet; the user stays without the logged-in
                    // flag and the phone binding chain starts.
                    if (user.getUserId() == 0) {//如果用户id为0，需要绑定手机号
                        showBind();
                    } else {
                        user.setIsLogined(true);
                        user.setThirdPartyUser(true);
                        // Written a second time so the stored copy carries the logged-in and
                        // third-party flags.
                        sharedUser.writeUserInfo(user);

                        // 账号存在 finish
                        finish();
                    }
                } else {
                    // A failed reply only shows the server's message; the screen stays open.
                    showReturnMes(result);
                }

            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("登录失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }
        });
    }


    /**
     * 提示框
     */
    private void showReturnMes(String result) {
        // Shows the message field of a server reply, whether it reports success or failure.
        showToast(JsonParser.getMessageState(result).getMessage());
    }

    //提示输入手机号弹框
    public void showBind() {
        // First step of the binding chain; each later dialog is created by the one before it.
        BindPhoneDialog dialog = new BindPhoneDialog(this);
        dialog.show();
    }

    //第三方登录后输入手机号弹框
    class BindPhoneDialog extends Dialog {

        /**
         * Injected from the dialog's own layout, so it is separate from the activity's edit_phone
         * field.
         */
        @ViewInject(R.id.edit_phone)
        private EditText editPhone;

        BindPhoneDialog(Context context) {
            // Touching outside does not close the dialog; only the flow itself dismisses it.
            super(context, R.style.InputDialog);
            setCanceledOnTouchOutside(false);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            View view = View.inflate(context, R.layout.dialog_user_bind_phone, null);
            setContentView(view);
            // Injection must follow setContentView so the @Event handler below is bound to the
            // inflated button.
            x.view().inject(this, view);
        }

        //下一步
        @Event(R.id.btn_next)
        private void onClickNext(View v) {
            String phone = editPhone.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showToast("请输入手机号");
                return;
            }
            showProgressDialog("请稍候...");
            // Asks the server whether the number is already registered before any code is sent.
            Api.issetphoneNumber(phone, new CallBack<String>() {

                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    try {
                        // A non-success reply is read as "number not registered", so the code
                        // dialog opens with exist false; a registered number first gets a
                        // confirmation dialog.
                        if (!JsonParser.isSuccess(result)) {
                            //手机不存在(需要注册密码)
                            BindPhoneInputAuthCodeDialog dialog = new BindPhoneInputAuthCodeDialog(UserLoginActivity.this);
                            dialog.setPhone(phone);
                            dialog.setExist(false);
                            dialog.show();
                        } else {
                            //手机号存在
                            BindPhoneExitDialog dialog = new BindPhoneExitDialog(UserLoginActivity.this);
                            dialog.setPhone(phone);
                            dialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    dismissProgressDialog();
                    // This dialog closes in onFinished whatever the outcome; if the request fails,
                    // no next dialog appears.
                    dismiss();
                }
            });


        }
    }

    //手机号已存在弹框
    class BindPhoneExitDialog extends Dialog {


        /**
         * Number carried over from BindPhoneDialog; it must be set before the next button is
         * tapped.
         */
        private String phone;

        public void setPhone(String phone) {
            this.phone = phone;
        }

        BindPhoneExitDialog(Context context) {
            super(context, R.style.CommonDialog);
            setCanceledOnTouchOutside(false);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            View view = View.inflate(context, R.layout.dialog_user_phone_exist, null);
            setContentView(view);
            x.view().inject(this, view);
        }

        //取消
        @Event(R.id.btn_cancel)
        private void onClickCancel(View v) {
            dismiss();
        }

        //下一步
        @Event(R.id.btn_next)
        private void onClickNext(View v) {
            // Confirming a registered number opens the code dialog with exist true, which binds
            // without setting a password.
            dismiss();
            BindPhoneInputAuthCodeDialog dialog = new BindPhoneInputAuthCodeDialog(UserLoginActivity.this);
            dialog.setPhone(phone);
            dialog.setExist(true);
            dialog.show();
        }
    }


    //输入验证码
    class BindPhoneInputAuthCodeDialog extends Dialog {

        /**
         * Message id for the countdown handler; the countdown lasts DEFAULT_WAIT_TIME seconds.
         */
        private static final int WHAT_REFRESH_TIME = 1;
        private static final int DEFAULT_WAIT_TIME = 60; //60秒
        @ViewInject(R.id.btn_next)
        private TextView btnNext;
        @ViewInject(R.id.btn_send_auth_code)
        private TextView btnSendAuthCode;
        @ViewInject(R.id.edit_auth_code)
        private EditText editAuthCode;

        /**
         * The number that codes are sent to and that boundMobilephone binds.
         */
        private String phone;

        /**
         * True when the number already has an account; it sets the button text and is sent to
         * boundMobilephone.
         */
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
            View view = View.inflate(context, R.layout.dialog_user_bind_phone_input_authcode, null);
            setContentView(view);
            x.view().inject(this, view);

            // onCreate reads exist, so setExist must be called before show().
            if (exist) {
                btnNext.setText("确认绑定");
            } else {
                btnNext.setText("下一步");
            }
        }

        @Event(R.id.btn_send_auth_code)
        private void onClickSendAuthCode(View view) {
            // Ignores taps while the countdown has the button disabled.
            if (!btnSendAuthCode.isEnabled()) {
                return;
            }
            showProgressDialog("正在发送验证码...");
            Api.get_MessageCode(phone, 2, 1, new CallBack<String>() {

                @Override
                public void onSuccess(String result) {
                    try {
                        if (JsonParser.isSuccess(result)) {
                            showToast("短信验证码已发送至:" + phone);
                            // startTiming(60, 0) posts at once. Example: the handler receives 60,
                            // shows "(59s)" and reposts 59 a second later, and so on. When it
                            // receives 1 the time reaches 0 and the button is enabled again, about
                            // 59 seconds after the first tick.
                            startTiming(DEFAULT_WAIT_TIME, 0);
                        } else {
                            showReturnMes(result);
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
                public void onError(Throwable t, boolean isOnCallback) {
                    super.onError(t, isOnCallback);
                    // A failed request enables the button again so the user can retry.
                    if (null != btnSendAuthCode) {
                        btnSendAuthCode.setEnabled(true);
                    }
                }
            });
        }

        /**
         * msg.arg1 holds the seconds left before this tick and msg.obj the button to update; each
         * tick posts the next one until the time reaches 0.
         */
        private Handler handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == WHAT_REFRESH_TIME) {
                    int time = msg.arg1 - 1; //剩余时间
                    TextView tv = (TextView) msg.obj;
                    if (time == 0) {
                        tv.setText("获取验证码");
                        tv.setEnabled(true);
                    } else {
                        tv.setText(String.format("(%ds)", time));
                        tv.setEnabled(false);
                        startTiming(time, 1000);
                    }
                }
                // Returning false lets the Handler's own handleMessage run too.
                return false;
            }
        });

        /**
         * Packs the time and the button into a message so the handler needs no other state.
         */
        private void startTiming(int time, int delays) {
            Message msg = handler.obtainMessage(WHAT_REFRESH_TIME);
            msg.arg1 = time;
            msg.obj = btnSendAuthCode;
            handler.sendMessageDelayed(msg, delays);
        }

        //下一步
        @Event(R.id.btn_next)
        private void onClickNext(View view) {
            String authcode = editAuthCode.getText().toString();
            if (TextUtils.isEmpty(authcode)) {
                ToastUtils.showToast("请输入短信验证码");
                return;
            }
            // The dialog closes before the bind request; boundMobilephone reports the result.
            dismiss();
            // exist is passed as setpassword, and no invite code is given.
            boundMobilephone(phone, exist, authcode, null);
        }
    }

    //设置密码页面
    class BindPhoneSetPwdDialog extends Dialog {

        /**
         * Number and code carried over from a successful bind of a new number.
         */
        private String phone, authCode;
        private boolean exist;
        @ViewInject(R.id.edit_pwd)
        private EditText editPwd;
        @ViewInject(R.id.edit_pwd2)
        private EditText editPwd2;

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setExist(boolean exist) {
            this.exist = exist;
        }

        public void setAuthCode(String authCode) {
            this.authCode = authCode;
        }

        BindPhoneSetPwdDialog(Context context) {
            super(context, R.style.InputDialog);
            setCanceledOnTouchOutside(false);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            View view = View.inflate(context, R.layout.dialog_user_bind_phone_set_pwd, null);
            setContentView(view);
            x.view().inject(this, view);
        }

        //绑定
        @Event(R.id.btn_bind)
        private void onClickBind(View view) {
            String pwd = editPwd.getText().toString();
            String pwd2 = editPwd2.getText().toString();
            if (TextUtils.isEmpty(pwd)) {
                ToastUtils.showToast("请输入密码");
                return;
            }
            if (TextUtils.isEmpty(pwd2)) {
                ToastUtils.showToast("请再次输入密码");
                return;
            }
            // Both fields must be non-empty and equal before anything is sent.
            if (!pwd.equals(pwd2)) {
                ToastUtils.showToast("两次输入密码不一致");
                return;
            }
            setPassWord(phone, pwd, pwd2);//绑定手机并且设置密码
        }
    }

    // 三方登录设置密码
    private void setPassWord(final String phone, String password, String repet_password) {
        // Reads the profile that other_login stored; nick, gender, photo, openid and platform all
        // come from it.
        final User user = sharedUser.readUserInfo();

        showProgressDialog("正在设置,请稍候...");
        Api.setPassWord(phone, user.getNick(), User.Sex.parse(user.getGender()).value(),
                user.getPhotoUrl(), user.getOpenid(), user.getPlatform_type(),
                password, repet_password, new CallBack<String>() {

                    @Override
                    public void onSuccess(String result) {
                        if (JsonParser.isSuccess(result)) {
                            dismissDialog();
                            // Only id, username, token and MmsId are copied from the reply; the
                            // rest of the stored profile is kept.
                            User tmpUser = JsonParser.bindingPhoneNumber(result);
                            // 设置密码成功
                            user.setUserId(tmpUser.getUserId());
                            user.setUsername(tmpUser.getUsername());
                            user.setToken(tmpUser.getToken());
                            user.setMmsId(tmpUser.getMmsId());
                            user.setIsLogined(true);
                            user.setThirdPartyUser(true);
                            sharedUser.writeUserInfo(user);
                            finish();
                        } else {
                            showReturnMes(result);
                        }
                    }

                    @Override
                    public void onFinished() {
                        dismissProgressDialog();
                    }

                });
    }

    // 三方登录绑定手机号
    public void boundMobilephone(String phoneNum, boolean setpassword, String PASSWORD_code, String invite_code) {
        // The openid and platform sent with the bind come from the user that other_login stored.
        final User user = sharedUser.readUserInfo();
        final String phone = phoneNum;
        final String openid = user.getOpenid();
        final int platform_type = user.getPlatform_type();
        final String code = PASSWORD_code;
        final boolean setPsd = setpassword;

        showProgressDialog("正在绑定,请稍候...");
        // The flag goes to the server as 1 or 0. Example: a registered number (true, 1) logs in as
        // soon as the bind succeeds; a new number (false, 0) opens the set-password dialog.
        Api.bindingPhoneNumber(phoneNum, PASSWORD_code, (setpassword ? 1 : 0), openid, platform_type,
                new CallBack<String>() {

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        User tmpUser = JsonParser.bindingPhoneNumber(result);
                        if (JsonParser.isSuccess(result)) {

                            // false here means the number was new, so the account still needs a
                            // password.
                            if (!setPsd) {//设置密码
                                BindPhoneSetPwdDialog dialog = new BindPhoneSetPwdDialog(UserLoginActivity.this);
                                dialog.setPhone(phone);
                                dialog.setAuthCode(code);
                                dialog.setExist(setPsd);
                                dialog.show();
                            } else {
                                // 手机号已存在，绑定成功后直接登录
                                user.setUserId(tmpUser.getUserId());
                                user.setUsername(tmpUser.getUsername());
                                user.setToken(tmpUser.getToken());
                                user.setIsLogined(true);
                                user.setThirdPartyUser(true);
                                sharedUser.writeUserInfo(user);
                                finish();
                            }
                        } else {
                            // On failure the flags change only on this in-memory copy; nothing is
                            // written to storage.
                            user.setThirdPartyUser(false);
                            user.setIsLogined(false);
                            showReturnMes(result);
                        }
                    }

                    @Override
                    public void onFinished() {
                        dismissProgressDialog();
                        super.onFinished();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // SSO 授权回调
        // 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResults
        if (mSsoHandler != null) {
            // The Weibo SSO result arrives through onActivityResult, so it must be passed on or
            // the auth listener never fires.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    private class SelfWbAuthListener implements WbAuthListener {
        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            // Switches to the UI thread before it shows toasts or starts the next step.
            UserLoginActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mAccessToken = token;
                        // An invalid session ends the flow with no message.
                        if (mAccessToken.isSessionValid()) {
                            // 保存 Token
                            AccessTokenKeeper.writeAccessToken(UserLoginActivity.this, mAccessToken);
                            Toast.makeText(UserLoginActivity.this,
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
         * 获取登录用户信息
         *
         * @param token
         * @param uid
         */
        public void getUserInfo(String token, final String uid) {

            // Loads the Weibo profile with the token; the uid then serves as the open id for
            // other_login.
            ThirdPlatApi.getWeiBoUserInfo(token, uid, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    try {
                        System.out.print("获取用户信息成功" + result);

                        JSONObject jsonObject = new JSONObject(result);
                        // Any missing key throws inside the try, and the user sees "登录失败".
                        String name = jsonObject.getString("screen_name");
                        String profile_image_url = jsonObject.getString("avatar_large");
                        String gender = jsonObject.getString("gender");// 性别，m：男、f：女、n：未知

                        other_login(name, User.Sex.parse(gender).value(), profile_image_url, uid,
                                ThirdPlatform.PlatformType.Weibo);

                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("登录失败");
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    // Appends the error's message to the toast.
                    ToastUtils.showToast("获取用户信息失败" + throwable.getMessage());
                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        }


        @Override
        public void cancel() {
            Toast.makeText(UserLoginActivity.this,
                    "取消授权", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            // Shows the SDK's error text as it is.
            Toast.makeText(UserLoginActivity.this,
                    errorMessage.getErrorMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Seconds left on the tv_code countdown; recLen_num is the value it restarts from.
     */
    private int recLen;
    private int recLen_num = 60;
    /**
     * Ticks every second. Example: after a tap recLen is 60 and "(60)" shows; each tick lowers it,
     * 59 down to 1. On the tick that reaches 0 the label resets and recLen goes back to 60, so the
     * button returns about 60 seconds after the tap.
     */
    final Handler handlerTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) { //验证码倒计时
                recLen--;
                if (recLen > 0) {
                    tvCode.setText("(" + recLen + ")秒重新获取");
                    tvCode.setClickable(false);
                    Message message = handlerTime.obtainMessage(1);
                    //发送延迟消息
                    handlerTime.sendMessageDelayed(message, 1000); // 1000ms --- 1s
                } else {
                    recLen = recLen_num;
                    tvCode.setText("获取验证码");
                    tvCode.setClickable(true);
                }
            }
            // Also passes the message to the base Handler after the countdown work.
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks so none can update views after the activity is destroyed.
        handlerTime.removeMessages(1);
        super.onDestroy();
    }


    private void messageCodeTask(String PhoneNum) {

        // Requests the login code; the countdown is already running when this is called.
        Api.get_MessageCode(PhoneNum, 4, 0, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                showToast(JsonParser.getMessageState(result).getMessage());
                // The server's message is always shown, and a failed reply also resets the
                // countdown so the user can try again.
                if (!JsonParser.isSuccess(result)) {
                    forgetError();
                }
            }

            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                super.onError(t, isOnCallback);
                showToast("发送失败");
                forgetError();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                dismissProgressDialog();
            }
        });
    }

    private void forgetError() {
        // Puts the counter, label and clickability back to their idle state and drops any pending
        // tick.
        recLen = recLen_num;
        tvCode.setText("获取验证码");
        tvCode.setClickable(true);
        handlerTime.removeMessages(1);
    }
}
