/*
 * A titleless confirmation dialog with close and OK buttons that cannot be dismissed by tapping
 * outside. Each constructor runs init, which inflates the layout, sets it as content and then
 * calls x.view().inject. That call binds the @ViewInject field and routes clicks to the @Event
 * methods. Both handlers dismiss the dialog first and then call their listener, if one is set.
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

public class LocalDeleteNoticeDialog extends Dialog {
    private String message;
    /**
     * Bound only by x.view().inject at the end of init. It is null at every earlier point in init.
     */
    @ViewInject(R.id.dialog_message)
    private TextView                tv_message;
    private OnClickCloseListener    onClickCloseListener;
    private OnClickPositiveListener onClickPositiveListener;


    public LocalDeleteNoticeDialog(Context context) {
        super(context);
        init();
    }

    public LocalDeleteNoticeDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected LocalDeleteNoticeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);

        View view = getLayoutInflater().inflate(R.layout.dialog_localmusic_delete_notice, null);
        setContentView(view);
        if (!TextUtils.isEmpty(message)) {
            tv_message.setText(message);
        }
        // Injection runs inside the constructor, so tv_message is already bound when any caller
        // can reach setMessage.
        x.view().inject(this, view);
    }



    @Event(R.id.close)
    private void onClickClose(View v) {
        LocalDeleteNoticeDialog.this.dismiss();
        if (null != onClickCloseListener)
            onClickCloseListener.onClickClose();
    }

    @Event(R.id.ok)
    private void onClickOk(View v) {
        LocalDeleteNoticeDialog.this.dismiss();
        if (null != onClickPositiveListener)
            onClickPositiveListener.onClickPositive();
    }


    /**
     * The text is set only if the layout supplied a dialog_message view; otherwise the call does
     * nothing.
     */
    public void setMessage( String message) {
        if (null != tv_message)
            tv_message.setText(message);
    }

    /**
     * Either listener may stay null; its button then only dismisses the dialog.
     */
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
