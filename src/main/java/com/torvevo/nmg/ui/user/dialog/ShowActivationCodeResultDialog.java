/*
 * A full-screen, titleless dialog that reports the result of an activation. Callers fill its two
 * text views through setMessage and setMessageReult after construction, since init binds them with
 * xUtils injection. There are three click targets: ll_outside closes silently, close closes and
 * notifies the close listener, and ok closes and notifies the positive listener. Every handler
 * dismisses before any callback.
 */
package com.torvevo.nmg.ui.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.torvevo.nmg.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ShowActivationCodeResultDialog extends Dialog {
    private String message;
    @ViewInject(R.id.dialog_message)
    private TextView                tv_message;
    @ViewInject(R.id.tv_activation_result)
    private TextView                tv_activation_result;
    private OnClickCloseListener    onClickCloseListener;
    private OnClickPositiveListener onClickPositiveListener;


    public ShowActivationCodeResultDialog(Context context) {
        super(context, R.style.TransPolucentFullScreenTheme);
        init();
    }

    /**
     * Both public constructors apply the same full-screen theme.
     */
    public ShowActivationCodeResultDialog(Context context, int themeResId) {
        super(context, R.style.TransPolucentFullScreenTheme);
        init();
    }

    protected ShowActivationCodeResultDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the window do not cancel the dialog. Closing from the surrounding area
        // is handled by the ll_outside view instead.
        setCanceledOnTouchOutside(false);

        View view = getLayoutInflater().inflate(R.layout.dialog_activation_code_result, null);
        setContentView(view);
        if (!TextUtils.isEmpty(message)) {
            tv_message.setText(message);
        }
        x.view().inject(this, view);
    }

    /**
     * Closes without calling either listener, so a caller sees no callback when the user leaves
     * this way.
     */
    @Event(R.id.ll_outside)
    private void onClickOutClose(View v){
        ShowActivationCodeResultDialog.this.dismiss();
    }


    @Event(R.id.close)
    private void onClickClose(View v) {
        ShowActivationCodeResultDialog.this.dismiss();
        if (null != onClickCloseListener)
            onClickCloseListener.onClickClose();
    }

    @Event(R.id.ok)
    private void onClickOk(View v) {
        ShowActivationCodeResultDialog.this.dismiss();
        if (null != onClickPositiveListener)
            onClickPositiveListener.onClickPositive();
    }


    public void setMessage(String message) {
        if (null != tv_message)
            tv_message.setText(message);
    }
    /**
     * Sets the result line. If the layout lacks tv_activation_result, the call does nothing.
     */
    public void setMessageReult(String message) {
        if (null != tv_activation_result)
            tv_activation_result.setText(message);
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

    public interface OnClickPositiveListener {
        void onClickPositive();
    }

}
