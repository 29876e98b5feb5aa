/*
 * Shows a follow-up dialog-styled activity, opened by DialogAwardWinActivity for raffleType 2,
 * whose two text buttons share one click handler.
 */
package com.torvevo.nmg.ui.shake.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvevo.nmg.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 弹窗- 查看商品弹窗
 */
@ContentView(R.layout.activity_dialog_look_award)
public class DialogShowLookAwardActivity extends Activity {

	@ViewInject(R.id.tv_shake_award_wait)
	private TextView tvWaite;
	@ViewInject(R.id.tv_shake_award_go)
	private TextView tvLook;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.shakeDialogStyle);
		x.view().inject(this);
		this.setFinishOnTouchOutside(false);
	}

	@Event(value = { R.id.tv_shake_award_go, R.id.tv_shake_award_wait }, type = View.OnClickListener.class)
	private void onClick(View view) {
		// The handler tells the buttons apart by comparing the clicked view with the injected
		// fields, so injection must have run before any click. The wait button finishes the
		// screen.
		if (view == tvWaite) {
			this.finish();
		} else if (view == tvLook) {
		}
	}

}
