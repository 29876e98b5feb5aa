/*
 * Shows the prize result of the shake feature as a dialog-styled activity that ignores taps
 * outside it and closes only through its button. onCreate reads the prize name and the raffleType
 * extra from the launching intent. It picks the button background and info text for types 1 and 2
 * and keeps raffleType for the click handler. A click finishes the screen and, for type 2 only,
 * opens DialogShowLookAwardActivity.
 */
package com.torvevo.nmg.ui.shake.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.shake.view.AlwaysMarqueeTextView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 摇一摇中奖弹窗
 */
@ContentView(R.layout.activity_dialog_win_award)
public class DialogAwardWinActivity extends Activity {

	@ViewInject(R.id.tv_get_goldnum_top)
	private AlwaysMarqueeTextView atvGetName;
	@ViewInject(R.id.rel_winning_btn)
	private RelativeLayout relBut;
	@ViewInject(R.id.tv_shake_info)
	private TextView tv_shake_info;

	private String atvName;
	private int raffleType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.shakeDialogStyle);
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		this.setFinishOnTouchOutside(false); // 设置窗口外点击无效
		atvName = this.getIntent().getStringExtra("avName");
		raffleType  = this.getIntent().getIntExtra("raffleType",0);
		
		// Any other raffleType, including the default 0 when the extra is missing, keeps the
		// layout's own background and text.
		if(raffleType ==1){
			relBut.setBackgroundResource(R.drawable.icon_shake_btn_yellow);
			tv_shake_info.setText(getResources().getString(R.string.str_shake_ds_indo));
		}else if(raffleType ==2){
			relBut.setBackgroundResource(R.drawable.icon_shake_btn_red);
			tv_shake_info.setText(getResources().getString(R.string.str_shake_js_indo));
		}
		// A null or empty name keeps the layout's default text; a name such as "Cup" is shown as
		// "摇到Cup!".
		if (!TextUtils.isEmpty(atvName)) {
			atvGetName.setText("摇到" + atvName + "!");
		}
	}

	@Event(value = { R.id.rel_winning_btn }, type = View.OnClickListener.class)
	private void onClick(View view) {
		this.finish();
		if(raffleType ==2){
			startActivity(new Intent(DialogAwardWinActivity.this, DialogShowLookAwardActivity.class));
		}
	}

}
