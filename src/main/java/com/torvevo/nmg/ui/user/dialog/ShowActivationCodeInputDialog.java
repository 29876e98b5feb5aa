/*
 * A full-screen, titleless dialog that asks for an activation code. init pans the window for the
 * soft keyboard, inflates the layout, sets it as content and then injects views and @Event
 * handlers with xUtils. OK trims the input and shows a toast, keeping the dialog open, when the
 * code is empty. Otherwise it dismisses and passes the code to the positive listener. Close
 * dismisses and notifies the close listener.
 */
package com.torvevo.nmg.ui.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.utils.ToastUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ShowActivationCodeInputDialog extends Dialog {
    private String message;
    @ViewInject(R.id.dialog_message)
    private TextView                tv_message;
    @ViewInject(R.id.et_activation_code)
    private EditText                et_activation_code;
    private OnClickCloseListener    onClickCloseListener;
    private OnClickPositiveListener onClickPositiveListener;
    private Activity                activity;


    public ShowActivationCodeInputDialog(Context context) {
        super(context, R.style.TransPolucentFullScreenTheme);
        // The context is cast to Activity, so this constructor must be given an Activity.
        activity = (Activity) context;

        init();
    }

    public ShowActivationCodeInputDialog(Context context, int themeResId) {
        // Both public constructors apply the same full-screen theme.
        super(context, R.style.TransPolucentFullScreenTheme);
        init();
    }

    protected ShowActivationCodeInputDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        // The window pans rather than resizes when the keyboard opens, keeping the focused code
        // field in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        View view = getLayoutInflater().inflate(R.layout.dialog_activation_code_input, null);
        setContentView(view);
        if (!TextUtils.isEmpty(message)) {
            tv_message.setText(message);
        }
        x.view().inject(this, view);
    }


    @Event(R.id.close)
    private void onClickClose(View v) {
        ShowActivationCodeInputDialog.this.dismiss();
        if (null != onClickCloseListener)
            onClickCloseListener.onClickClose();
    }

    @Event(R.id.ok)
    private void onClickOk(View v) {

        // trim turns " ab12 " into "ab12". Input made only of spaces becomes "" and is rejected
        // below.
        String activationCode = et_activation_code.getText().toString().trim();
        if (TextUtils.isEmpty(activationCode)) {
            ToastUtils.showToast("请输入激活码");
            return;
        }


        // The dialog closes before the listener runs. A listener that wants to ask again after a
        // bad code must show the dialog anew.
        ShowActivationCodeInputDialog.this.dismiss();
        if (null != onClickPositiveListener)
            onClickPositiveListener.onClickPositive(activationCode);
    }


    public void setMessage(String message) {
        if (null != tv_message)
            tv_message.setText(message);
    }

    public void setOnClickPositiveListener(OnClickPositiveListener onClickPositiveListener) {
        this.onClickPositiveListener = onClickPositiveListener;
    }

    public void setOnClickCloseListener(OnClickCloseListener onClickCloseListener) {
        this.onClickCloseListener = onClickCloseListener;
    }


    public interface OnClickCloseListener {
        void onClickClose();
    }

    /**
     * Receives the trimmed code, which is never empty.
     */
    public interface OnClickPositiveListener {
        void onClickPositive(String activationCode);
    }

}
