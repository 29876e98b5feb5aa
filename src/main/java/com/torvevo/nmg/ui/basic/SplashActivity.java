/*
 * Splash screen that asks the API for start-up ad images while three timers decide when to move to
 * the home screen. A 6000 ms fallback opens home if nothing else does, and a 3000 ms check either
 * starts the ad cycle with a seconds countdown or opens home at once. The ad response itself can
 * cancel the fallback or reschedule it. AutoSwitchImages shows each image for its own duration and
 * opens home after the last one, unless a link was opened (home then comes from onActivityResult)
 * or the countdown was tapped. A launch that only brings a running app to the front finishes
 * immediately, and the back key is swallowed.
 */
package com.torvevo.nmg.ui.basic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Image;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.handler.OpenHandler;
import com.torvevo.nmg.utils.HttpUtils;
import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 欢迎画面
 **/
@ContentView(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {

	/** 超时时间 **/
	private static final int TIMEOUT = 6000;

	/** 欢迎封面默认展示时长 **/
	public static final int WELCOME_COVER_DURATION = 3000;

	@ViewInject(R.id.image_switcher)
	private ImageSwitcher switcher;

	@ViewInject(R.id.daojishi_ll)
	private LinearLayout daojishiLl;
	@ViewInject(R.id.daojishi_miaoshu)
	private TextView daojishiMiaoshu;

	@ViewInject(R.id.progress_bar)
	private ProgressBar progressBar;

	/**
	 * Null until the ad response arrives; the 3000 ms check reads it to choose between the ads and
	 * home.
	 */
	private List<Image> images;

	/**
	 * The image currently scheduled by AutoSwitchImages; taps follow its link.
	 */
	private Image image;

	/**
	 * Main-thread handler for every delayed step. removeCallbacks on it cancels the home fallback.
	 */
	private Handler handler = new Handler();
	/**
	 * Reference point for deciding whether the 3000 ms cover time has already passed when the ads
	 * arrive.
	 */
	private long startTime = 0;

	/**
	 * Holds the result of OpenHandler.openWeb. Once true, the end of the image cycle leaves
	 * opening home to onActivityResult.
	 */
	private boolean isIntoWeb = false;

	/** Set by the skip tap, so the end of the image cycle does not open the home page a second time. */
	private boolean isClickJump = false;

	/**
	 * ImageSwitcher asks the factory for the views it fades between; each one fills the frame with
	 * a center crop.
	 */
	ViewSwitcher.ViewFactory viewFactory = new ViewSwitcher.ViewFactory() {

		@Override
		public View makeView() {
			ImageView imageView = new ImageView(SplashActivity.this);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			return imageView;
		}
	};

	/**
	 * One shared instance, so that removeCallbacks can cancel exactly the pending fallback.
	 */
	private Runnable openMainActivityRunnable = new Runnable() {

		@Override
		public void run() {
			openMainActivity();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		switcher.setInAnimation(this, R.anim.fade_in);
		switcher.setOutAnimation(this, R.anim.fade_out);
		switcher.setFactory(viewFactory);

		// Example timeline: the request starts now, the check runs at 3000 ms and the fallback at
		// 6000 ms.
		startTime = System.currentTimeMillis();
		// 应用已在运行、只是被带到前台时直接关闭欢迎页
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
		} else {
			// The request is sent before the timers are scheduled, and the network toast is only
			// informational; the timers run whether or not there is a connection.
			getStartAd();
			delayedOpenMainActivity();
			delayedShowAd();
			hintCurrentNetwordState();
		}
	}

	@Event(R.id.image_switcher)
	private void onClickImage(View v) {
		// Taps do nothing until an image with a non-empty link is being shown. Request code 1 is
		// the one onActivityResult watches for.
		if (image != null
				&& !TextUtils.isEmpty(image.getLinkUrl())) {

			isIntoWeb = OpenHandler.openWeb(
					SplashActivity.this, image.getLinkUrl(),
					1);
		}
	}

	/**
	 * Shows the network notice when there is no connection; returns true only when connected.
	 */
	private boolean hintCurrentNetwordState() {
		boolean hintFlag = false;
		if (!HttpUtils.isNetworkConnected(SplashActivity.this)) {
			showToast(getResources().getString(R.string.network_notice));
		} else {
			hintFlag = true;
		}
		return hintFlag;
	}

	private void getStartAd() {
		try {
			// onFinished hides the progress bar on success and failure alike.
			CallBack<String> startADListCallBack = new CallBack<String>() {

				@Override
				public void onFinished() {
					super.onFinished();
					progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onSuccess(String result) {
					super.onSuccess(result);
					if (isFinishing()) {
						// Too late: the 3000 ms check found no images and has opened the home page.
						return;
					}
					images = JsonParser.getStartAd(result);
					if (images != null && images.size() > 0) {
						// Ads arrived, so the 6000 ms fallback is cancelled. Before 3000 ms the
						// pending check in delayedShowAd starts the cycle; at or after 3000 ms it
						// is started here.
						handler.removeCallbacks(openMainActivityRunnable);
						if ((System.currentTimeMillis() - startTime) >= SplashActivity.WELCOME_COVER_DURATION) {
							new AutoSwitchImages(images, switcher, 0).run();
						}
					} else {
						// Without images, the 6000 ms fallback is replaced by one 3000 ms from
						// now. Example: an empty reply at 1200 ms schedules home for 4200 ms, but
						// the check at 3000 ms finds no images, cancels it and opens home itself.
						handler.removeCallbacks(openMainActivityRunnable);
						handler.postDelayed(openMainActivityRunnable,
								SplashActivity.WELCOME_COVER_DURATION);
					}
				}
			};
			Api.get_MobileHomePage(startADListCallBack);
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}

	// 展示广告
	private void delayedShowAd() {
		// Runs once, 3000 ms after onCreate. With images, it cancels the fallback, starts the
		// cycle and shows the countdown; without them, it opens home at once.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (images != null && images.size() > 0) {
					handler.removeCallbacks(openMainActivityRunnable);
					new AutoSwitchImages(images, switcher, 0).run();

					daojishiLl.setVisibility(View.VISIBLE);
					// The countdown is the sum of every image's duration in milliseconds. It
					// starts from daojishi's default of 0.
					for (Image iamge : images) {
						daojishi = daojishi + iamge.getDurationMS();
					}
					// Integer division truncates. Example: durations 3000 and 2500 give 5500,
					// which becomes 5 seconds.
					daojishi =  daojishi / 1000;
					Message message = handlerTime.obtainMessage(1);
					handlerTime.sendMessageDelayed(message, 1000);
					daojishiMiaoshu.setText(daojishi + "");
				} else {
					handler.removeCallbacks(openMainActivityRunnable);
					openMainActivity();
				}
			}
		}, SplashActivity.WELCOME_COVER_DURATION);
	}

	private void delayedOpenMainActivity() {
		handler.postDelayed(openMainActivityRunnable, TIMEOUT);
	}

	/**
	 * Finishing here keeps the splash off the back stack behind the home screen.
	 */
	private void openMainActivity() {
		Intent intent = new Intent(this, HomeMainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches the request code passed to openWeb, so home opens when the web page returns,
		// whatever its result.
		if (requestCode == 1) {
			openMainActivity();
		}
	}

	/**
	 * Each step shows one image and schedules the next after that image's duration. Past the last
	 * image, it opens the home page unless a link was opened or the countdown was tapped. It also
	 * sets the outer image field, so a click follows the link of the image being shown.
	 */
	class AutoSwitchImages implements Runnable {
		private List<Image> images;
		private ImageSwitcher switcher;
		private int currentIndex;

		public AutoSwitchImages(List<Image> images, ImageSwitcher imageView,
				int currentIndex) {
			this.images = images;
			this.switcher = imageView;
			this.currentIndex = currentIndex;
		}

		@Override
		public void run() {
			// The bitmap loads asynchronously, but the next step is timed from now, not from load
			// completion. Example: durations 2000 and 3000 show image 0 at t, image 1 at t+2000
			// and open home at t+5000.
			if (currentIndex < images.size()) {
				// Set before the bitmap arrives, so a tap follows this image's link even while the
				// previous bitmap is still displayed.
				image = images.get(currentIndex);
				ImageLoaderInterface.imageLoader.loadImage(image.getImgUrl(), ImageLoaderInterface.options,
						new SimpleImageLoadingListener() {
							@SuppressWarnings("deprecation")
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view,
										loadedImage);
								BitmapDrawable drawable = new BitmapDrawable(
										getResources(), loadedImage);
								switcher.setImageDrawable(drawable);
							}
						});

				// Each step posts a fresh instance that carries the next index.
				currentIndex++;
				handler.postDelayed(new AutoSwitchImages(images, switcher,
						currentIndex), image.getDurationMS());
			} else {
				// After a link has been opened, the home page is opened from onActivityResult with
				// request code 1 instead; after a skip tap it is already open.
				if (!isIntoWeb && !isClickJump) {
					openMainActivity();
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumed so the user cannot back out of the splash.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/************************************************************************************************************
	 * 点击这个倒计时的事件
	 * */
	@Event(R.id.daojishi_ll)
	private void onDaojishiClicked(View view) {
		// Set before opening home so the end of the image cycle does not open it a second time.
		isClickJump = true;
		openMainActivity();
	}
	/**
	 * Seconds left on the countdown; the value is set in delayedShowAd.
	 */
	private int daojishi ;
	// 倒计时每秒刷新一次
	final Handler handlerTime = new Handler() {  
        @Override
        public void handleMessage(Message msg) {  
           switch (msg.what) {  
           case 1:  
        	   daojishi--;
        	   if(daojishi>=0){
        		   daojishiMiaoshu.setText(daojishi + "");
        		   Message message = handlerTime.obtainMessage(1);
        		   handlerTime.sendMessageDelayed(message, 1000);
        	   }
			break;
            } 
           super.handleMessage(msg);  
        }  
   };  
   
}
