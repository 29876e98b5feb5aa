/*
 * Plays a full-screen points animation for the shake feature, then after three seconds closes it
 * and opens the matching result screen. onCreate reads awardNum, raffleType and avName from the
 * intent, starts the GIF and schedules a one-shot timer task. The task finishes this activity and
 * calls showWinning, which opens DialogAwardWinActivity with the type and name for raffleType 1,
 * and DialogWinActivity with the point count for raffleType 2. onDestroy cancels the timer, so
 * leaving early stops a task that has not yet run.
 */
package com.torvevo.nmg.ui.shake.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.shake.view.GifView;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 摇一摇 点击按钮展示积分动画
 * 
 */
@ContentView(R.layout.activity_show_gold)
public class ShowGoldActivity extends Activity {

	@ViewInject(R.id.gifview_shake_gold)
	private GifView goldGifView;
	private int goldNum; // 积分数
	private int raffleType;
	private String avName; //商品名字
	
	Timer timer = new Timer();
	TimerTask task = new TimerTask() {

		@Override
		public void run() {
			ShowGoldActivity.this.finish();
			showWinning();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.shakeDialogStyle);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		x.view().inject(this);
		this.setFinishOnTouchOutside(false);

		goldNum = getIntent().getIntExtra("awardNum", 0);
		raffleType = getIntent().getIntExtra("raffleType",0);
		avName =  getIntent().getStringExtra("avName");
		goldGifView.setMovieResource(R.raw.shake_gold_show);
		timer.schedule(task, 3000); // 3秒后关闭动画并展示结果
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	private void showWinning() {
		// Any other raffleType, including the default 0, opens no result screen after the
		// animation ends.
		if (raffleType == 1) {
			Intent intent = new Intent(ShowGoldActivity.this, DialogAwardWinActivity.class);
			intent.putExtra("raffleType", raffleType); //抽奖类型
			intent.putExtra("avName", avName); //商品名称
			startActivity(intent);
		} else if (raffleType == 2) {
			Intent intent = new Intent(ShowGoldActivity.this, DialogWinActivity.class);
			intent.putExtra("goldnum", goldNum); //积分数
			startActivity(intent);
		}
	}

}
