/*
 * Builds a title-less prize dialog with a message line and close and OK buttons, which cannot be
 * dismissed by tapping outside it. Every constructor runs init, which inflates the layout, sets it
 * as content and lets xUtils bind the message view and both click handlers to it. Callers set the
 * message and the optional listeners after construction. Each button first dismisses the dialog
 * and then calls its listener if one is set.
 */
package com.torvevo.nmg.ui.shake.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.torvevo.nmg.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 自定义dialog 中奖
 */
public class ObtainRaffleDialog extends Dialog {

    @ViewInject(R.id.dialog_message)
    private TextView message;

    private OnClickPositiveListener onClickPositiveListener;
    private OnClickCloseListener onClickCloseListener;

    public ObtainRaffleDialog(Context context) {
        super(context);
        init();
    }

    public ObtainRaffleDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected ObtainRaffleDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    /**
     * The no-title feature is requested before setContentView because Android only accepts window
     * features before content is added.
     */
    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);

        final View view = getLayoutInflater().inflate(R.layout.dialog_obtain_raffle, null);
        setContentView(view);
        // Injecting against the inflated view binds message and hooks the @Event methods, and
        // setMessage depends on that binding having happened in the constructor.
        x.view().inject(this, view);
    }

    @Event(R.id.dialog_close)
    private void onClickClose(View view) {
        // Because dismissal comes first, a listener that shows the dialog again finds it already
        // dismissed.
        dismiss();
        if (null != onClickCloseListener) {
            onClickCloseListener.onClickClose();
        }
    }

    @Event(R.id.dialog_ok)
    private void onClickOk(View view) {
        dismiss();
        if (null != onClickPositiveListener) {
            onClickPositiveListener.onClickPositive();
        }
    }

    public void setMessage(String msg) {
        message.setText(msg);
    }

    public void setOnClickPositiveListener(OnClickPositiveListener onClickPositiveListener) {
        this.onClickPositiveListener = onClickPositiveListener;
    }

    public void setOnClickCloseListener(OnClickCloseListener onClickCloseListener) {
        this.onClickCloseListener = onClickCloseListener;
    }

    public interface OnClickPositiveListener {
        void onClickPositive();
    }

    public interface OnClickCloseListener {
        void onClickClose();
    }
}
