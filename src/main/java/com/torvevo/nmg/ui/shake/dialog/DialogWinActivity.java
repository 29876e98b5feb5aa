/*
 * Shows the points result of the shake feature as a dialog-styled activity that closes only
 * through its button, with the point count read from the goldnum intent extra.
 */
package com.torvevo.nmg.ui.shake.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.shake.view.AlwaysMarqueeTextView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/***
 * 摇一摇中奖弹窗 获得积分
 *
 */
@ContentView(R.layout.activity_dialog_win)
public class DialogWinActivity extends Activity {
	private int goldNum; //获得的积分值
	@ViewInject(R.id.tv_get_goldnum_top)
	private AlwaysMarqueeTextView tvNum;
	@ViewInject(R.id.rel_winning_btn)
	private RelativeLayout relBut;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.shakeDialogStyle);
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		this.setFinishOnTouchOutside(false); // 设置窗口外点击无效
		// A missing goldnum extra falls back to 0, so the text reads "获得0积分!". A value of 25 gives
		// "获得25积分!".
		goldNum = this.getIntent().getIntExtra("goldnum", 0);
		tvNum.setText("获得" + goldNum + "积分!");
	}

	@Event(value = { R.id.rel_winning_btn }, type = View.OnClickListener.class)
	private void onClick(View view) {
		this.finish();
	}

}
