/*
 * Shows the launch screen. On a run where SP_PRIVACY is not yet true, the privacy dialog must be
 * accepted before initAd; declining finishes the activity. initAd requests launch images and posts
 * a 6000 ms fallback to Main2Activity plus a 3000 ms check that either plays the images with a
 * seconds countdown or opens the main screen at once. AutoSwitchImages shows each image for its
 * own duration and opens the main screen after the last one, unless an image link or the skip area
 * was used. A launch from the recent-apps list simply finishes.
 */
package com.torvevo.nmg.ui.main;

import android.app.Dialog;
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
import com.torvevo.nmg.base.MyApplication;
import com.torvevo.nmg.bean.Image;
import com.torvevo.nmg.common.Config;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.dialog.PrivacyDialog;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.utils.HttpUtils;
import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.torvevo.nmg.utils.SPUtils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 启动界面
 */
@ContentView(R.layout.activity_splash)
public class SplashActivity extends BaseActivity implements ImageLoaderInterface {

    /**
     * 欢迎页广告显示时长
     */
    public static final int WELCOME_COVER_DURATION = 3000;

    /**
     * 请求数据超时时长
     */
    private static final int TIMEOUT = 6000;

    /**
     * 主线程handler
     */
    private Handler handler = new Handler();

    @ViewInject(R.id.progress_bar)
    private ProgressBar progressBar;

    @ViewInject(R.id.image_switcher)
    private ImageSwitcher switcher;
    @ViewInject(R.id.daojishi_ll)
    private LinearLayout daojishiLl;
    @ViewInject(R.id.daojishi_miaoshu)
    private TextView daojishiMiaoshu;


    /**
     * The image currently chosen by AutoSwitchImages; it is null until the first image is shown,
     * so earlier taps do nothing.
     */
    private Image image;
    /**
     * Set in initAd just before the request, so the reply handler can measure how long the request
     * took.
     */
    private long startTime = 0;
    /**
     * Set only from the ad response; null or empty means no images, and both the reply handler and
     * the 3000 ms check then route to the main screen.
     */
    private List<Image> images;
    /**
     * Total image duration in whole seconds, counted down once per second by handlerTime.
     */
    private int daojishi;//倒计时

    /**
     * True when OpenHandler.openWeb reports that it opened an image link; the last
     * AutoSwitchImages step then does not open the main screen, and onActivityResult does instead.
     */
    private boolean isIntoWeb = false;

    /**
     * Set by the skip area so a pending slideshow step does not open the main screen a second
     * time.
     */
    private boolean isClickJump = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A launch from the recent-apps list finishes at once, without the dialog or the ad flow.
        final boolean fromRecents =
                (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
        if (fromRecents) {
            finish();
        } else {
            // 初始化隐私弹窗
            initPrivacy();
        }
    }

    //初始化隐私弹窗
    private void initPrivacy() {
        if (!SPUtils.getInstance().getBoolean("SP_PRIVACY")) {
            PrivacyDialog dialog = new PrivacyDialog(context, new PrivacyDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        // Storing the flag makes later launches skip the dialog and go straight to
                        // initAd.
                        SPUtils.getInstance().put("SP_PRIVACY", true);
                        initAd();
                    } else {
                        finish();
                    }
                }

                @Override
                public void onClickPrivact() {
                    OpenHandler.openWeb(SplashActivity.this, Config.URL_PRIVACY, -1);
                }

                @Override
                public void onClickAgreement() {
                    OpenHandler.openWeb(SplashActivity.this, Config.URL_USER_AGREEMENT, -1);
                }
            });
            dialog.show();
        } else {
            initAd();
        }
    }

    private void initAd() {
        // Reached only after consent, either from the dialog or from the stored flag, so the
        // application's privacy-gated setup waits for acceptance.
        MyApplication.getInstance().initPrivacy();

        switcher.setInAnimation(this, R.anim.fade_in);
        switcher.setOutAnimation(this, R.anim.fade_out);
        // The factory must be set before any image is shown, because the ImageSwitcher builds its
        // child views from it.
        switcher.setFactory(viewFactory);
        startTime = System.currentTimeMillis();
        getStartAd();
        // The 6000 ms fallback is posted first; the 3000 ms check from delayedShowAd normally runs
        // before it and cancels it.
        delayedOpenMainActivity();
        delayedShowAd();
        //提示网络状态
        hintCurrentNetwordState();
    }

    //获取当前网络状态
    private boolean hintCurrentNetwordState() {
        // This only warns; initAd carries on whatever the result.
        if (!HttpUtils.isNetworkConnected(this)) {
            showToast(getResources().getString(R.string.network_notice));
            return false;
        }
        return true;
    }

    /**
     * ImageSwitcher calls this to create its two child views, each filling the frame with
     * center-crop scaling.
     */
    ViewSwitcher.ViewFactory viewFactory = new ViewSwitcher.ViewFactory() {
        @Override
        public View makeView() {
            ImageView view = new ImageView(SplashActivity.this);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(p);
            return view;
        }
    };


    // 获取欢迎页广告图片
    private void getStartAd() {
        // Anything thrown while issuing the request is printed and swallowed; the fallback posted
        // afterwards by initAd still opens the main screen.
        try {
            Api.get_MobileHomePage(new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    if (isFinishing()) {
                        // Too late: the 3000 ms check found no images and has opened the main
                        // screen.
                        return;
                    }
                    images = JsonParser.getStartAd(result);
                    // With images, the 6000 ms fallback is cancelled; a reply under 3000 ms leaves
                    // playback to delayedShowAd, and a later reply starts it here.
                    if (images != null && images.size() > 0) {
                        handler.removeCallbacks(openMainActivityRunnable);
                        if (System.currentTimeMillis() - startTime >= WELCOME_COVER_DURATION) {
                            new AutoSwitchImages(images, switcher, 0).run();
                        }
                    } else {
                        // With no images, the fallback is replaced by one that fires 3000 ms after
                        // this reply.
                        handler.removeCallbacks(openMainActivityRunnable);
                        handler.postDelayed(openMainActivityRunnable, WELCOME_COVER_DURATION);
                    }
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    progressBar.setVisibility(View.GONE);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击图片
     */

    @Event(R.id.image_switcher)
    private void onClickImage(View view) {
        if (image == null) {
            return;
        }
        if (TextUtils.isEmpty(image.getLinkUrl())) {
            return;
        } else {
            // Request code 1 makes the return from the link page reach onActivityResult, which
            // then opens the main screen.
            isIntoWeb = OpenHandler.openWeb(this, image.getLinkUrl(), 1);
        }

    }

    // 延时展示图片
    private void delayedShowAd() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // For example, durations of 2500 and 3000 ms sum to 5500, and integer division
                // gives a 5-second countdown; the first tick follows after 1000 ms.
                if (images != null && images.size() > 0) {
                    handler.removeCallbacks(openMainActivityRunnable);
                    new AutoSwitchImages(images, switcher, 0).run();
                    daojishiLl.setVisibility(View.VISIBLE);
                    if (images != null) {
                        for (Image image : images) {
                            daojishi += image.getDurationMS();
                        }
                        daojishi = daojishi / 1000;
                        Message msg = handlerTime.obtainMessage(1);
                        handlerTime.sendMessageDelayed(msg, 1000);
                        daojishiMiaoshu.setText(daojishi + "");
                    }
                } else {
                    // No images had arrived within 3000 ms, so the main screen opens now and the
                    // fallback is dropped.
                    handler.removeCallbacks(openMainActivityRunnable);
                    openMainActivity();
                }
            }
        }, WELCOME_COVER_DURATION);
    }

    /**
     * Kept in a field so removeCallbacks can cancel this exact posted instance.
     */
    private Runnable openMainActivityRunnable = new Runnable() {
        @Override
        public void run() {
            openMainActivity();
        }
    };

    // 延时启动主页面
    private void delayedOpenMainActivity() {
        handler.postDelayed(openMainActivityRunnable, TIMEOUT);
    }

    /**
     * Reached from the fallback, the 3000 ms check, the last slideshow step, the skip area and the
     * return from an image link.
     */
    private void openMainActivity() {
        startActivity(new Intent(SplashActivity.this, Main2Activity.class));
        finish();
    }

    /**
     * Each message decrements the count, shows it and schedules the next while it is still at
     * least 0; from 5 it shows 4, 3, 2, 1, 0 and stops when the count reaches -1.
     */
    final Handler handlerTime = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                //在此修改显示时间
                daojishi--;
                if (daojishi >= 0) {
                    daojishiMiaoshu.setText(daojishi + "");
                    Message msg2 = handlerTime.obtainMessage(1);
                    handlerTime.sendMessageDelayed(msg2, 1000);
                }
            }
            super.handleMessage(msg);
        }

    };

    @Override
    protected void setContentLayout() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void obtainData() {

    }

    /**
     * Each run shows images[currentIndex], then posts a new instance for the next index after that
     * image's duration; a run past the last index ends the slideshow.
     */
    class AutoSwitchImages implements Runnable {
        private List<Image> images;
        private ImageSwitcher switcher;
        private int currentIndex;

        public AutoSwitchImages(List<Image> images, ImageSwitcher switcher,
                                int currentIndex) {
            this.images = images;
            this.switcher = switcher;
            this.currentIndex = currentIndex;
        }

        @Override
        public void run() {
            if (currentIndex < images.size()) {
                image = images.get(currentIndex);
                // The bitmap loads asynchronously and replaces the switcher image when it is
                // ready, while the delay for the next step already counts from this call.
                imageLoader.loadImage(image.getImgUrl(), options,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                BitmapDrawable drawable = new BitmapDrawable(getResources(), loadedImage);
                                switcher.setImageDrawable(drawable);
                            }
                        });
                currentIndex++;
                handler.postDelayed(new AutoSwitchImages(images, switcher, currentIndex), image.getDurationMS());
            } else {
                // A tapped image link or the skip area has already taken over navigation, so the
                // splash screen does not open the main screen here.
                if (!isIntoWeb && !isClickJump) {
                    openMainActivity();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            openMainActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed, so it cannot leave the splash screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Event(R.id.daojishi_ll)
    private void onDaojishiClicked(View view) {
        isClickJump = true;
        openMainActivity();
    }
}
