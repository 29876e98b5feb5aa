/*
 * Registers a new account with a phone number, an SMS code and a password. The get-code button
 * checks the phone, starts a 60-second countdown on handlerTime and requests the code; a failed
 * request stops the countdown through forgetError. The register button checks the fields and the
 * privacy checkbox and sends the request. On success it posts a VideoSelector event, and when a
 * user was parsed it stores that user as logged in and closes. A toggle switches the password
 * field between hidden and plain text.
 */
package com.torvevo.nmg.ui.user;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.SharedUser;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.common.Config;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.video.eventbus.VideoSelector;
import com.torvevo.nmg.utils.EventBusUtil;
import com.torvevo.nmg.utils.Utils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 用户注册
 */
@ContentView(R.layout.activity_user_register_news)
public class UserRegisterActivity extends BaseActivity {
    @ViewInject(R.id.edit_phone)
    private EditText edit_phone; //电话号码
    @ViewInject(R.id.edit_code)
    private EditText edit_code; //验证码
    @ViewInject(R.id.btn_get_code)
    private TextView btn_get_code; //验证码按钮
    @ViewInject(R.id.edit_passward)
    private EditText edit_passward; //密码
    @ViewInject(R.id.psd_state)
    private ImageView psd_state; //是否显示密码
    @ViewInject(R.id.all_bg)
    private ImageView all_bg;
    @ViewInject(R.id.register_lin)
    private LinearLayout register_lin;
    @ViewInject(R.id.rb_privacy)
    private CheckBox rbPrivary;
    /**
     * Countdown length in seconds; recLen holds the seconds left and is reset to this value
     * whenever the countdown ends or is cancelled.
     */
    private int recLen_num = 60; //定时文字倒计时
    private int recLen;
    private boolean isPsdSho = false; //默认不显示密码

    /**
     * The handler is bound to the looper of the thread that creates the activity, so ticks run
     * there and may touch views. Each what=1 message is one second. Starting from 60, the first
     * tick shows 59 and posts the next one. The tick that reaches 0 restores the button text and
     * clickability and posts nothing more.
     */
    final Handler handlerTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    recLen--;
                    if (recLen > 0) {//文字提示
                        btn_get_code.setText("(" + recLen + ")秒重新获取");
                        btn_get_code.setClickable(false);//点击不可用
                        Message message = handlerTime.obtainMessage(1);
                        handlerTime.sendMessageDelayed(message, 1000);
                    } else {
                        recLen = recLen_num;
                        btn_get_code.setText("获取验证码");
                        btn_get_code.setClickable(true);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        // Pending ticks are removed so no countdown message runs against the destroyed activity.
        handlerTime.removeMessages(1);
        super.onDestroy();
    }

    private SharedUser sharedUser;


    @Override
    protected void initView() {
        setStatusBarForView(register_lin);
        //默认显示密文
        edit_passward.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void obtainData() {
        // The store is created here, before any register callback writes the user into it.
        sharedUser = new SharedUser(context);
    }

    @Event({R.id.tv_register, R.id.btn_get_code, R.id.imgcode, R.id.close, R.id.tv_user_agreement, R.id.tv_privacy_policy})
    private void btnClick(View v) {
        if (v.getId() == R.id.tv_register) {
            regist();
        } else if (v.getId() == R.id.btn_get_code) {
            String phone = edit_phone.getEditableText().toString();
            if (TextUtils.isEmpty(phone)) {
                showToast("请填写手机号码");
                return;
            } else if (!Utils.isAllMobileNumber(phone)) {
                showToast("手机格式不正确");
                return;
            }
            // The countdown starts before the request is sent, and the first tick is posted one
            // second later, so the label begins at the full 60.
            recLen = recLen_num;
            Message message = handlerTime.obtainMessage(1);
            handlerTime.sendMessageDelayed(message, 1000);
            btn_get_code.setText("(" + recLen + ")秒重新获取");
            btn_get_code.setClickable(false);
            messageCodeTask(phone);
        } else if (v.getId() == R.id.imgcode) {
        } else if (v.getId() == R.id.close) {
            finish();
        } else if (v.getId() == R.id.tv_user_agreement) {//用户协议
            OpenHandler.openWeb(UserRegisterActivity.this, Config.URL_USER_AGREEMENT, -1);
        } else if (v.getId() == R.id.tv_privacy_policy) {//隐私政策
            OpenHandler.openWeb(UserRegisterActivity.this, Config.URL_PRIVACY, -1);
        }
    }

    @Override
    protected void setContentLayout() {

    }

    /**
     * 获取验证码
     *
     * @param phone
     */
    private void messageCodeTask(String phone) {
        Api.get_MessageCode(phone, 0, 0, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                showToast(JsonParser.getMessageState(result).getMessage());
                // The server message is toasted in every case; a failed result or a network error
                // resets the button so the user can ask again.
                if (!JsonParser.isSuccess(result)) { //出错的时候停止计时
                    forgetError();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                super.onError(throwable, isOnCallback);
                showToast("发送失败");
                forgetError();
            }
        });
    }

    /**
     * 恢复计时器
     */
    private void forgetError() {
        // Removing pending ticks ends the chain, since each tick re-posts itself only while recLen
        // stays above zero.
        recLen = recLen_num;
        btn_get_code.setText("获取验证码");
        btn_get_code.setClickable(true);
        handlerTime.removeMessages(1);
    }

    /**
     * 注册
     */
    private void regist() {
        String phone = edit_phone.getEditableText().toString();
        String code = edit_code.getEditableText().toString();
        String password = edit_passward.getEditableText().toString();
        // Checks run in this order and stop at the first failure: empty phone, empty password,
        // empty code, bad phone format, then the privacy checkbox.
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast("请填写验证码");
            return;
        }
        if (!Utils.isAllMobileNumber(phone)) {
            showToast("手机格式不正确");
            return;
        }
        if (rbPrivary.isChecked()) {
            showProgressDialog("正在注册，请稍候...");
            Api.new_register(password, phone, code, new CallBack<String>() {
                @Override
                public void onSuccess(String string) {
                    super.onSuccess(string);
                    user = JsonParser.login(string);
                    // The toast shows the server message whether or not registration succeeded.
                    // The user is marked logged in and saved only when the call succeeds and the
                    // body parsed into a user, and only then does the activity close.
                    showToast(JsonParser.getMessageState(string).getMessage());
                    if (JsonParser.isSuccess(string)) {
                        EventBusUtil.postVideoSelectorEvent(new VideoSelector());
                        if (user != null) {
                            user.setIsLogined(true);
                            sharedUser.writeUserInfo(user);
                            finish();
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    super.onError(throwable, isOnCallback);
                    showToast("注册失败");
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    // The progress dialog is dismissed here so it closes after both success and
                    // error.
                    dismissProgressDialog();
                }
            });
        } else {
            showToast("请同意用户协议和隐私政策");
        }


    }

    private User user;

    @Event({R.id.psd_state})
    private void psdClick(View v) {
        // Each tap flips the flag, then sets the icon and the transformation to match it.
        isPsdSho = !isPsdSho;
        if (isPsdSho) {
            psd_state.setImageResource(R.mipmap.login_password_open);
            edit_passward.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示明文
        } else {
            psd_state.setImageResource(R.mipmap.login_password_close);
            edit_passward.setTransformationMethod(PasswordTransformationMethod.getInstance());//显示密文
        }
    }


}
