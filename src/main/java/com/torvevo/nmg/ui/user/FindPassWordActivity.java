/*
 * Runs a two-stage password recovery on one screen. The user enters a phone number and requests an
 * SMS code, which starts a 60-second countdown on the request button driven by handlerTime. The
 * entered code is then checked with the server, and on success the phone form is hidden and the
 * new-password form is shown. The new password is sent with the account returned by that check.
 * After the confirmation dialog, the user is logged in with the new password and the session is
 * stored through SharedUser. The user and message fields carry results from one server callback to
 * the next, so a reset depends on an earlier successful verification.
 */
package com.torvevo.nmg.ui.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.BackMessage;
import com.torvevo.nmg.bean.SharedUser;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.utils.Utils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 找回密码
 */
@ContentView(R.layout.activity_find_password)
public class FindPassWordActivity extends BaseActivity {

    @ViewInject(R.id.iv_base_back)
    private ImageView iv_base_back;
    @ViewInject(R.id.btForgetGetCode)
    private TextView btForgetGetCode;
    @ViewInject(R.id.etForgetPhone)
    private EditText etForgetPhone;
    @ViewInject(R.id.etForgetPhoneCode)
    private EditText etForgetPhoneCode;
    @ViewInject(R.id.detail_center_title)
    private TextView titleView;

    @ViewInject(R.id.submit_btn)
    private TextView submit_btn;

    /**
     * Length of the resend countdown in seconds. Each handlerTime tick comes 1000 ms after the
     * last, so 60 gives a one-minute lockout.
     */
    private   int recLen_num =60;
    /**
     * Seconds left in the running countdown. It is set to recLen_num when a code is requested, and
     * set back to it when the countdown ends or forgetError cancels it.
     */
    private int recLen;

    /**
     * Last status parsed from a server reply. Each callback that parses one overwrites it.
     */
    private BackMessage message;
    private SharedUser sharedUser;
    /**
     * Account returned by verificationCode. change_uPassWord reads its id and username, and logIn
     * replaces it with the logged-in user.
     */
    private User user;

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

    @Override
    protected void onDestroy() {
        // Drops any pending countdown tick, so handlerTime does not update the button after the
        // screen is destroyed.
        handlerTime.removeMessages(1);
        super.onDestroy();
    }

    private void init() {
        titleView.setVisibility(View.VISIBLE);
        iv_base_back.setVisibility(View.VISIBLE);
        titleView.setText("找回密码");
    }

    /**
     * One click handler covers the back icon, the code request, the code submit and the password
     * reset. Some branches compare the view id and others compare the injected view itself.
     */
    @Event({R.id.iv_base_back , R.id.btForgetGetCode , R.id.submit_btn,R.id.reset_commit_btn })
    private void btnClick(View v){
        if(v.getId() == R.id.iv_base_back){
            finish();
        }else if(v == btForgetGetCode){
            // A code is requested only for a non-empty number that passes Utils.isAllMobileNumber.
            // Only then is the countdown started and the request sent.
            String rephonenum = etForgetPhone.getEditableText().toString();
            if (rephonenum.equals("")) {
                String errorMsg = "请填写手机号码";
                showToast(errorMsg);
                etForgetPhone.setError(errorMsg);
            } else if (!Utils.isAllMobileNumber(rephonenum)) {
                String errorMsg = "手机格式不正确";
                showToast(errorMsg);
                etForgetPhone.setError(errorMsg);
            } else {
                // The button is disabled and greyed before the request goes out, so repeated taps
                // cannot send a second code. The first tick arrives one second later and shows 59.
                recLen = recLen_num;
                Message fmessage = handlerTime.obtainMessage(1);
                handlerTime.sendMessageDelayed(fmessage, 1000);
                btForgetGetCode.setText(recLen+"秒重新获取 ");
                btForgetGetCode.setClickable(false);
                btForgetGetCode.setBackgroundResource(R.drawable.login_btn_shape_hui);
                // If sending fails, forgetError cancels the countdown and makes the button usable
                // again.
                findCodeTask(rephonenum);
            }

        }else if(v == submit_btn){
            final String phonenum = etForgetPhone.getEditableText().toString();
            String phonecode = etForgetPhoneCode.getEditableText().toString();
            // Checks run in this order: code present, code exactly 4 characters, phone format,
            // phone present. For example, a code of "12" stops at the second check with "验证码不正确",
            // and the phone number is never examined.
            if (phonecode.equals("")) {
                String errorMsg = "请填写验证码";
                showToast(errorMsg);
                etForgetPhoneCode.setError(errorMsg);
            } else if (phonecode.length() != 4){
                String errorMsg = "验证码不正确";
                showToast(errorMsg);
                etForgetPhoneCode.setError(errorMsg);
            }else if (!Utils.isAllMobileNumber(phonenum)) {
                String errorMsg = "手机格式不正确";
                showToast(errorMsg);
                etForgetPhone.setError(errorMsg);
            }else if (phonenum.equals("")) {
                String errorMsg = "请填写手机号码";
                showToast(errorMsg);
                etForgetPhone.setError(errorMsg);

            } else {
                // Only the phone number and code go to the server here. The success callback is
                // what reveals the password form.
                verificationCode(phonenum, phonecode);
            }

        }else if(v.getId() == R.id.reset_commit_btn){
            // The new password is sent only when both fields match exactly. No other rule is
            // checked here.
            String affirmpassword = reset_affirm_newPassword.getEditableText().toString();
            String new_password = reset_new_userpwd.getEditableText().toString();
            if (affirmpassword.equals(new_password)) {
                change_uPassWord(new_password);
            } else {
                showToast("请保证新密码相同");
            }
        }
    }

    @ViewInject(R.id.reset_new_userpwd)
    private EditText reset_new_userpwd;
    @ViewInject(R.id.reset_affirm_newPassword)
    private EditText reset_affirm_newPassword;

    @ViewInject(R.id.lin_forget)
    private LinearLayout lin_forget;
    @ViewInject(R.id.lin_resetuserpwd)
    private LinearLayout lin_resetuserpwd;

    /**
     * Each what=1 message lowers recLen by one. While time remains, it updates the label and
     * schedules the next tick one second later. When recLen reaches 0, sixty ticks after the
     * request, the button text and background are restored and the button becomes clickable.
     */
    final Handler handlerTime = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    recLen--;
                    if (recLen > 0) {
                        btForgetGetCode.setText(recLen + "秒后重新获取");
                        btForgetGetCode.setClickable(false);
                        Message message = handlerTime.obtainMessage(1);
                        handlerTime.sendMessageDelayed(message, 1000);
                    } else {
                        // Resetting recLen here leaves it ready for the next request.
                        recLen = recLen_num;
                        btForgetGetCode.setText(" 获取验证码");
                        btForgetGetCode.setBackgroundResource(R.drawable.login_btn_shape);
                        btForgetGetCode.setClickable(true);
                    }
                    break;
            }
        };
    };

    private void findCodeTask(String phoneNumber){
        int codeFlag =1;
        Api.get_MessageCode(phoneNumber, codeFlag, 0, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Every callback in this class dismisses the progress dialog before it looks at
                // the reply.
                dismissProgressDialog();
                message = JsonParser.getMessageState(result);
                // "000" marks success. Any other code shows the server's message, or a fallback
                // when that message is empty.
                // getMessageState never returns null; a reply it cannot parse leaves code null.
                if ("000".equals(message.getCode())) {
                    showToast("发送成功！");
                } else {

                    forgetError(!TextUtils.isEmpty(message.getMessage())?message.getMessage():"发送失败");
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
                forgetError("发送失败");
            }
        });
    }

    /**
     * Shared failure path for sending and verifying. It shows the message, resets recLen, restores
     * the request button and removes the pending tick, so the countdown stops at once instead of
     * running out.
     */
    private void forgetError(String msg){
        showToast(msg);
        recLen = recLen_num;
        btForgetGetCode.setText("获取验证码");
        btForgetGetCode.setClickable(true);
        btForgetGetCode.setBackgroundResource(R.drawable.login_btn_shape);
        handlerTime.removeMessages(1);
    }

    private void verificationCode(String phonenum, String phonecode) {
        Api.verificationCode(phonenum, phonecode, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                dismissProgressDialog();
                // user is assigned from the reply before any check. The reset panel appears only
                // when the nested result code is "000". A null user or any other code goes to
                // forgetError, which also re-enables the code request button.
                user = JsonParser.getUserName(result);
                if (user != null && user.getResult().getCode().equals("000")) {
                    lin_forget.setVisibility(View.GONE);
                    lin_resetuserpwd.setVisibility(View.VISIBLE);
                } else {
                    forgetError("验证失败");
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
                forgetError("验证失败");
            }
        });
    }

    private void change_uPassWord(final String new_password){
        // Relies on user holding the account from a successful verification. The id and username
        // sent here come from that object, not from the form.
        Api.change_uPassWord(user.getUserId(), user.getUsername(), new_password, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                dismissProgressDialog();
                message = JsonParser.getMessageState(result);
                if ("000".equals(message.getCode())) {
                        // The username is captured now because the dialog button runs later, and
                        // logIn then replaces user.
                        final String username = user.getUsername();
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("修改成功！");
                        // The dialog cannot be cancelled, so its confirm button, which starts the
                        // login, is the only way out.
                        builder.setCancelable(false);
                        builder.setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,int which) {

                                        logIn(username, new_password);
                                    }
                                });
                        builder.create();
                        builder.show();
                } else {
                    showToast("修改失败");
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
                showToast("修改失败");
            }
        });
    }
    private void logIn(String accuntNumber, String password) {
        // Logs in with the account's username and the new password, passing an empty string as the
        // third argument.
        Api.login(accuntNumber, password, "", new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
               super.onSuccess(result);
                dismissProgressDialog();
                message = JsonParser.getMessageState(result);
                // The same reply is parsed twice, once for the status code and once for the user
                // object.
                user = JsonParser.login(result);
                // On "000" with a parsed user, the user is flagged as logged in, written through
                // SharedUser, the server message is shown and the screen closes. Any other code
                // shows the server text, or "登录失败" when that text is empty.
                if ("000".equals(message.getCode())) {
                    if (user != null) {
                        user.setIsLogined(true);
                        sharedUser = new SharedUser(context);
                        sharedUser.writeUserInfo(user);
                        showToast(message.getMessage());
                        finish();
                    }
                } else {
                    showToast(TextUtils.isEmpty(message.getMessage()) ? "登录失败" : message.getMessage());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                dismissProgressDialog();
                showToast("登录失败");
            }
        });
    }
}
