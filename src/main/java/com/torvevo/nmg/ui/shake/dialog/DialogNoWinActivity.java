/*
 * Shows the no-prize result of the shake feature as a dialog-styled activity that ignores taps
 * outside it; its single button finishes the screen.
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
 * 摇一摇无中奖弹窗
 */
@ContentView(R.layout.activity_dialog_no_win)
public class DialogNoWinActivity extends Activity {
	@ViewInject(R.id.tv_shake_again)
	private TextView tvAgain;
	private boolean flagshow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.shakeDialogStyle);
		x.view().inject(this);
		this.setFinishOnTouchOutside(false);
		// The flagshow extra only changes the button caption. False or missing gives "关闭" and true
		// gives "再来一次", and both captions just close the screen.
		flagshow = getIntent().getBooleanExtra("flagshow", false);
		if (flagshow == false) {
			tvAgain.setText("关闭");
		} else {
			tvAgain.setText("再来一次");
		}
	}

	@Event(value = { R.id.tv_shake_again }, type = View.OnClickListener.class)
	private void onClick(View view) {
		this.finish();
	}
}
