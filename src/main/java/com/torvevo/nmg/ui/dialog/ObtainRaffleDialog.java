/*
 * Shows a dialog with no title bar that builds its own layout and wires up the message view and
 * two buttons through xUtils injection. Every constructor runs init, so setMessage works once
 * construction returns. Either button dismisses the dialog first and then calls its listener, if
 * one has been set.
 */
package com.torvevo.nmg.ui.dialog;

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

public class ObtainRaffleDialog extends Dialog{
	
	@ViewInject(R.id.dialog_message)
	private TextView message;
	private OnClickPositiveListener onClickPositiveListener;
	private OnClickCloseListener onClickCloseListener;
	
	public interface OnClickPositiveListener {
		void onClickPositive();
	}
	
	public interface OnClickCloseListener {
		void onClickClose();
	}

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
	 * The title feature must be requested before setContentView, because window features cannot be
	 * requested once content is set. Injection runs last so it can find the message view and the
	 * button ids inside the inflated view.
	 */
	private void init() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		View view = getLayoutInflater().inflate(R.layout.dialog_obtain_raffle, null);
		setContentView(view);
		x.view().inject(this, view);
	}
	
	@Event(R.id.dialog_close)
	private void onClickClose(View view) {
		dismiss();
		if (onClickCloseListener != null) {
			onClickCloseListener.onClickClose();
		}
	}

	@Event(R.id.dialog_ok)
	private void onClickOk(View view) {
		dismiss();
		if (onClickPositiveListener != null) {
			onClickPositiveListener.onClickPositive();
		}
	}

	/**
	 * This depends on init having injected the message view, and every constructor runs init
	 * first.
	 */
	public void setMessage(String msg) {
		this.message.setText(msg);
	}
	
	public void setOnClickPositiveListener(OnClickPositiveListener onClickPositiveListener) {
		this.onClickPositiveListener = onClickPositiveListener;
	}
	
	public void setOnClickCloseListener(OnClickCloseListener onClickCloseListener) {
		this.onClickCloseListener = onClickCloseListener;
	}
}
