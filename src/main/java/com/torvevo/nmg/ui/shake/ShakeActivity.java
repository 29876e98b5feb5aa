/*
 * Runs a shake-to-draw raffle screen: once the user is logged in and has a draw left, a shake
 * starts a GIF and a sound, sends a draw request, and about three seconds later opens a result
 * dialog or shows a toast. Startup reads the raffle id, title and lottery type from the Intent.
 * Type 1 fetches the remaining draw count directly, while other types first fetch the raffle
 * details, and type 2 grants one free draw. The network callback and a delayed Runnable on one
 * Handler share suc, mContentResult, drawReturned and resultDue, so the result shows only after
 * both the delay has passed and the request has finished, while the GIF's paused state marks
 * whether a draw is running.
 */
package com.torvevo.nmg.ui.shake;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ambean.AmContent;
import com.torvevo.nmg.api.AmApi;
import com.torvevo.nmg.api.AmJsonParser;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.shake.dialog.DialogAwardWinActivity;
import com.torvevo.nmg.ui.shake.dialog.DialogNoWinActivity;
import com.torvevo.nmg.ui.shake.dialog.DialogWinActivity;
import com.torvevo.nmg.ui.shake.dialog.ShowGoldActivity;
import com.torvevo.nmg.ui.shake.listener.ShakeHandler;
import com.torvevo.nmg.ui.shake.listener.ShakeHandler.OnShakeListener;
import com.torvevo.nmg.ui.shake.view.GifView;
import com.torvevo.nmg.ui.user.UserLoginActivity;
import com.torvevo.nmg.utils.JSONObject;
import com.torvevo.nmg.utils.ToastUtils;

import org.json.JSONException;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 摇一摇
 */
@ContentView(R.layout.activity_shake)
public class ShakeActivity extends BaseActivity {
	
	@ViewInject(R.id.iv_base_back)
	private ImageView ivBack;
	@ViewInject(R.id.center_title)
	private TextView tvTitle;
	@ViewInject(R.id.tv_shake_num)
	private TextView tvNum;
	@ViewInject(R.id.rel_shake_num)
	private LinearLayout showNumLayout;
	@ViewInject(R.id.gifview_shake)
	private GifView mGifView;
	@ViewInject(R.id.loading_layout)
	private RelativeLayout progress;

	/**
	 * Starts true so the GIF is idle on launch; after that the GIF's own paused state, not this
	 * field, tells onShake whether a draw is already running.
	 */
	private boolean flagPaused = true;
	private int music,musicgold;
	private SoundPool sp;
	/**
	 * Runs the delayed result task on the thread that created the activity; onDestroy clears every
	 * pending post on it.
	 */
	private Handler handleryao = new Handler();

	private int raffleType;
	User user = null;

	/**
	 * Remaining draw count from the server; zero blocks shaking unless a type 2 free draw is still
	 * unused, and type 2 sets it to 1 once details load for a logged-in user.
	 */
	private int surplusTimes;
	private Vibrator mVibrator;
	private ShakeHandler shakeHandler;

	private boolean suc = false;
	private String message = "";
	private Runnable showResultTask;
	/**
	 * Starts true so no draw counts as pending; loadDate sets it false until the request callback
	 * finishes.
	 */
	private boolean drawReturned = true;
	/**
	 * Set by the result task when it runs before the request has finished, so that onFinished
	 * knows to post it again.
	 */
	private boolean resultDue = false;

	private AmContent mContentResult;
	private AmContent mGetRaffleResult;
	private int drawRaffleId;

	public static final String EXTRA_ID = "id";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_DTEAIl = "detail";
	public static final String EXTRA_LOTTERY_TYPE = "lotteyr_type";
	private int lotteyr_type;
	private String detail = "";
	private String title = "";
	/** 是否已经使用过了免费的摇奖机会了 **/
	private boolean isFreeShakeUsed = false;
	/** 显示状态: 是否已经使用过了免费的摇奖机会 **/
	private boolean isFreeShakeUsedNotShowState = false;
	@Override
	protected void setContentLayout() {
		
		
	}

	@Override
	protected void obtainData() {
			
		
	}

	@Override
	protected void initView() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		findview();
		initview();
	}

	private void findview() {
		user = User.getInstance();
		// Missing extras fall back to id 0 and lottery type 1; title and detail may be null, which
		// initview handles for the title through TextUtils.isEmpty.
		drawRaffleId = this.getIntent().getIntExtra(EXTRA_ID, 0);
		title = this.getIntent().getStringExtra(EXTRA_TITLE);
		detail = this.getIntent().getStringExtra(EXTRA_DTEAIl);
		lotteyr_type = this.getIntent().getIntExtra(EXTRA_LOTTERY_TYPE, 1);

		mGifView.setMovieResource(R.raw.shake_yaoyao);
		mGifView.setPaused(flagPaused);
		// Allows up to 10 simultaneous streams on the system audio stream; both clips load up
		// front and are played later by the returned sound ids.
		sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		music = sp.load(this, R.raw.shake_sound_male, 1);
		musicgold = sp.load(this, R.raw.shake_sound_gold, 1);


		// Type 1 reads the count at once; other types load raffle details first, whose callback
		// fetches the count for type 3 and grants one draw for type 2, which hides the count row.
		if(lotteyr_type == 1){
			loadDateTime();
			showNumLayout.setVisibility(View.VISIBLE);
		}
		else{
			loadGetDetail();
			if(lotteyr_type == 2){
				showNumLayout.setVisibility(View.GONE);
			}
			else{
				showNumLayout.setVisibility(View.VISIBLE);
			}
		}
		
	}

	
	/**
	 * Resets the shared draw state before sending so a result from an earlier draw cannot be
	 * shown; freeFlag 1 spends the free draw, 0 a counted one.
	 */
	private void loadDate(final int freeFlag) {
		suc = false;
		mContentResult = null;
		drawReturned = false;
		resultDue = false;
		try {
			AmApi.doDrawRaffle(surplusTimes, drawRaffleId, freeFlag, new CommonCallback<String>() {

				@Override
				public void onSuccess(String result) {
					suc = AmJsonParser.isSuccess(result);
					mContentResult = AmJsonParser.doDrawRaffle(result);
					// The server's count replaces the local one; after a free draw the count row
					// is hidden, otherwise it is shown with the new number.
					surplusTimes = mContentResult.getSurplusTimes();
					//如果是1,表示是在使用免费的摇奖次数
					if(1 == freeFlag){
						isFreeShakeUsed = true;
						showNumLayout.setVisibility(View.GONE);
					}
					else{
						showNumLayout.setVisibility(View.VISIBLE);
					}
					tvNum.setText("" + surplusTimes);
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
				}

				@Override
				public void onCancelled(CancelledException cex) {
				}

				@Override
				public void onFinished() {
					// Runs after success, error or cancel alike, so a result task that found the
					// request pending is always posted again here.
					drawReturned = true;
					if (resultDue) {
						resultDue = false;
						handleryao.post(showResultTask);
					}
				}
			});
		} catch (Throwable e) {
			// If the request cannot even be sent, the draw counts as returned so the delayed task
			// shows the failure instead of waiting.
			drawReturned = true;
			e.printStackTrace();
		}

	}

	private void loadDateTime() {
		try {
			user = User.getInstance();
				AmApi.getDrawRaffleTimes(drawRaffleId, new CommonCallback<String>() {
					@Override
					public void onSuccess(String result) {
						try {
							// Count and message come from the filtered payload; a JSON error
							// leaves the old count and text in place.
							JSONObject rt = AmJsonParser.filterData(result);
							surplusTimes = rt.getInt("surplusTimes");
							String msg = rt.getString("message");
							if(tvNum!=null){
								tvNum.setText(surplusTimes + "");
							}
							
							// Only an empty count shows the server's message.
							if(surplusTimes==0){
								showToast(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
					}

					@Override
					public void onCancelled(CancelledException cex) {
					}

					@Override
					public void onFinished() {
						// Hides the loading overlay whether or not the request succeeded.
						progress.setVisibility(View.GONE);
					}
				});
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void initview() {
		if (TextUtils.isEmpty(title)) {
			tvTitle.setText("摇一摇");
		} else {
			tvTitle.setText(title);
		}
		ivBack.setVisibility(View.VISIBLE);
		tvTitle.setVisibility(View.VISIBLE);
		
		mVibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
		shakeHandler = new ShakeHandler(context);
		shakeHandler.setOnShakeListener(new OnShakeListener() {
			@Override
			public void onShake() {
				//判断是否登录
				if(!User.isAlreadyLogined()){
					ToastUtils.showToast("请先登录");
					Intent intent = new Intent(context, UserLoginActivity.class);
					startActivity(intent);
					return;
				}
				
				//判断是否已经使用了免费的摇奖机会
				if(isFreeShakeUsedNotShowState){
					showToast("赠送摇奖次数已用完哦");
					return;
				}
				
				//次数为0且没有可用的免费摇奖机会时，无法摇奖
				if(surplusTimes==0 && !(lotteyr_type == 2 && !isFreeShakeUsed)){
					showToast("暂无摇奖次数,暂不能摇奖!");
					return;
				}
				
				// A paused GIF means no draw is running; unpausing it marks the draw as started
				// until the result task pauses it again.
				if (mGifView.isPaused()) {
					mGifView.setPaused(!mGifView.isPaused());
					// Plays the shake clip once at full volume on both channels, priority 0, no
					// loop, normal rate.
					sp.play(music, 1, 1, 0, 0, 1);
					
					//如果还没使用过免费摇奖机会,就使用免费摇奖
					if(lotteyr_type == 2 && !isFreeShakeUsed){
						loadDate(1);
					}else{
						loadDate(0);
					}
					
					// The outcome is read 3000 ms later, or once loadDate's callback finishes if
					// that is later, from the fields that callback fills in.
					handleryao.postDelayed(showResultTask = new Runnable() {
						@Override
						public void run() {
							// Example: if the callback finishes at 1200 ms, drawReturned is true
							// at 3000 ms and the result shows then; if it finishes at 4500 ms,
							// this run sets resultDue and onFinished posts the task again at 4500
							// ms.
							if (!drawReturned) {
								resultDue = true;
								return;
							}
							mGifView.setPaused(!mGifView.isPaused());
							// Result values 0 to 3 are handled; award type 1 opens the claim
							// dialog and any other award type the gold screen, while any other
							// result value shows nothing.
							if (mContentResult != null && suc) {
								// 抽奖成功
								switch (mContentResult.getResult()) {
								case 0:
									// 未中奖
									showNoWinning();
									break;
								case 1:
									// 中奖
									if (mContentResult.getAwardType() == 1) {
										// 需要领奖
										showAward();
									} else {
										// 直接显示金币
										showGold();
									}
									break;
								case 2:
									// 未到摇奖时段
									showToast("未到摇奖时段");
									break;
								case 3:
									// 抽奖次数用完
									showToast("摇奖次数已用完");
									break;
								}
							} else {
								showToast(message);
							}
							
							// Once a type 2 free draw's result has been shown, later shakes are
							// refused by the first count-related check.
							if(lotteyr_type == 2 && isFreeShakeUsed){
								isFreeShakeUsedNotShowState = true;
							}
						}
					}, 3000);

				} else {
					// Shaking during a draw only warns and cancels any running vibration.
					showToast("正在摇奖中，请稍等。。。");
					mVibrator.cancel();
				}

			}

		});

	}

	@Event(type = OnClickListener.class, value = { R.id.iv_base_back, R.id.iv_base_back })
	private void onClick(View v) {
		// Both event ids are the back icon, so only it is handled and it closes the screen.
		if (v == ivBack) {
			finish();
		}
	}

	private void showNoWinning() {
		Intent intent = new Intent(context, DialogNoWinActivity.class);
		// The no-win dialog gets flagshow false for type 2 and true for other types.
		intent.putExtra("flagshow", !(lotteyr_type==2));
		startActivity(intent);
	}

	private void showGold() {
		Intent intent = new Intent(context, ShowGoldActivity.class);
		// Passes the draw result's raffle type, award amount and award name to the gold screen.
		intent.putExtra("raffleType", mContentResult.getRaffleType());
		intent.putExtra("awardNum", mContentResult.getAwardNum());
		intent.putExtra("avName", mContentResult.getAwardName());
		startActivity(intent);
	}

	private void showAward() {
		Intent intent = new Intent(context, DialogAwardWinActivity.class);
		intent.putExtra("raffleType", mContentResult.getRaffleType());
		intent.putExtra("avName", mContentResult.getAwardName());
		startActivity(intent);
	}

	private void showWinning() {
		Intent intent = new Intent(context, DialogWinActivity.class);
		startActivity(intent);
	}

	@Override
	protected void initEvent() {
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending result task, and clearing resultDue keeps a callback that finishes later
		// from posting it again.
		handleryao.removeCallbacksAndMessages(null);
		resultDue = false;
		if (sp != null) {
			sp.release();
		}
		if (shakeHandler != null) {
			shakeHandler.stop();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Loads raffle title and details for types 2 and 3, then sets up the draw count by login state
	 * and type.
	 */
	private void loadGetDetail() {
		try {
			AmApi.findOneDrawRaffleById(drawRaffleId, new CommonCallback<String>(){
						@Override
						public void onSuccess(String result) {
							mGetRaffleResult = AmJsonParser.getDrawRaffleItem(result);
							title = mGetRaffleResult.getTitle();
							detail = mGetRaffleResult.getDetails();
							// Shows 0 until a count arrives; for type 3 loadDateTime replaces it.
							if(surplusTimes==0){
								tvNum.setText("0");
							}
							
							if (TextUtils.isEmpty(title)) {
								tvTitle.setText("摇一摇");
							} else {
								tvTitle.setText(title);
							}
							if(User.isAlreadyLogined()){
								if(lotteyr_type == 3 ){
									loadDateTime();
								}else if(lotteyr_type == 2){
									// Type 2 gets a single draw locally, with no count request to
									// the server.
									surplusTimes = 1;
								}
								
							}
							
							
						}

						@Override
						public void onError(Throwable ex,boolean isOnCallback){
						}

						@Override
						public void onCancelled(CancelledException cex){								
						}

						@Override
						public void onFinished(){
							progress.setVisibility(View.GONE);
					}

					});
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
