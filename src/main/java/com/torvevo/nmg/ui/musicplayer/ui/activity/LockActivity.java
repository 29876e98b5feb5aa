/*
 * Full-screen lock-screen music panel that shows the clock, the current track, and prev/play/next
 * buttons for the shared PlayService. On create it broadcasts a lock action, sets window flags to
 * appear over the keyguard, starts a clock refresh loop and registers itself as the service's
 * player listener. onStart then syncs the button, cover rotation and title. Player callbacks keep
 * the play icon and spinning cover in step. A slide gesture or leaving the screen closes it, and
 * both leaving and destroying broadcast the lock action with islock false.
 */
package com.torvevo.nmg.ui.musicplayer.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvevo.nmg.R;
import com.torvevo.nmg.base.AppService;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.musicplayer.customview.CustomTextView;
import com.torvevo.nmg.ui.musicplayer.customview.SildingFinishLayout;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.Music;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.RadioBean;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.service.OnPlayerEventListener;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.service.PlayService;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.utils.HandlerUtil;
import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.torvevo.nmg.utils.transform.GlideCircleTransform;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LockActivity extends AppCompatActivity implements View.OnClickListener, OnPlayerEventListener, ImageLoaderInterface {

    /**
     * Taken from AppService in onCreate and null when no service exists; every use checks for
     * that.
     */
    private PlayService playService;
    private TextView lockTime;
    private TextView lockDate;
    private TextView lockMusicName;
    private TextView lockMusicArtist;
    private ImageView ivCover;
    private ImageView ivLockPrev;
    private ImageView ivLockPlay;
    private ImageView ivLockNext;
    private CustomTextView ctvLockTips;
    private ImageView lockBackground, iv_lock_cover;
    private SildingFinishLayout mView;
    /**
     * Rotates the cover once every 25 seconds without end. onChangeAnimator starts and cancels it,
     * and onDestroy ends it.
     */
    private ObjectAnimator animator;
    private Handler mHandler;
    private WeakReference<ObjectAnimator> animatorWeakReference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sends the lock broadcast with no islock extra before the window is set up. The leave and
        // destroy paths send the same action with islock false.
        Intent intent = new Intent();
        intent.setAction("com.torvevo.neimenggu.lock");
        sendBroadcast(intent);
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

        // Shows the activity over the lock screen and asks the system to dismiss a non-secure
        // keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        // The next call replaces these flags with the full immersive set.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        //隐藏虚拟按键
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        setContentView(R.layout.activity_lock);
        lockTime = (TextView) findViewById(R.id.lock_time);
        lockDate = (TextView) findViewById(R.id.lock_date);
        lockMusicName = (TextView) findViewById(R.id.lock_music_name);
        lockMusicArtist = (TextView) findViewById(R.id.lock_music_artist);
        ivCover = (ImageView) findViewById(R.id.iv_cover);
        ivLockPrev = (ImageView) findViewById(R.id.iv_lock_prev);
        ivLockPlay = (ImageView) findViewById(R.id.iv_lock_play);
        ivLockNext = (ImageView) findViewById(R.id.iv_lock_next);
        lockBackground = (ImageView) findViewById(R.id.lock_background);
        iv_lock_cover = (ImageView) findViewById(R.id.iv_lock_cover);
        ctvLockTips = (CustomTextView) findViewById(R.id.ctv_lock_tips);
        mView = (SildingFinishLayout) findViewById(R.id.lock_root);
        mView.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
            @Override
            public void onSildingFinish() {
                finish();
            }
        });
        mView.setTouchView(getWindow().getDecorView());


        // Posts updateRunnable at once. It then reposts itself until onDestroy removes it.
        mHandler = HandlerUtil.getInstance(this);
        mHandler.post(updateRunnable);

        playService = AppService.getInstance().getmPlayService();
        if (playService != null) {
            playService.setOnPlayEventListener(this);
        }

        ivLockPrev.setOnClickListener(this);
        ivLockPlay.setOnClickListener(this);
        ivLockNext.setOnClickListener(this);

        // Must run before onStart, which may start the animator.
        initAnimator();

        Glide.with(this).load(R.mipmap.icon_music_player_bg).centerCrop().into(lockBackground);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Syncs state each time the activity becomes visible, because the service may have changed
        // track or state while it was hidden.
        onChangeAnimator();
        onChangeUI();
        if (playService != null) {
            Music music = playService.getPlayingMusic();
            if (music != null) {
                onChangeTitle(music);
            }
        }
    }

    private void initAnimator() {
        // The weak reference is read straight back into the strong animator field, and that field
        // is what keeps the animator alive.
        animatorWeakReference = new WeakReference<>(ObjectAnimator.ofFloat(ivCover, "rotation", 0.0f, 360.0f));
        animator = animatorWeakReference.get();
        // An infinite repeat with a linear interpolator gives a constant-speed spin of 360 degrees
        // every 25000 ms.
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setDuration(25000);
        animator.setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void onUserLeaveHint() {
        Log.d("lock", "onUserLeaveHint");
        super.onUserLeaveHint();
        Intent intent = new Intent();
        intent.setAction("com.torvevo.neimenggu.lock");
        intent.putExtra("islock", false);
        sendBroadcast(intent);
        finish();
    }

    Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            // Formats hour:minute, then a dash, then month, day and weekday; splitting on the dash
            // yields the time label and the date label.
            String[] ds = new SimpleDateFormat("HH:mm-MM月dd日 E").format(new Date()).split("-");
            lockTime.setText(ds[0]);
            lockDate.setText(ds[1]);
            // Refreshes every 300 ms so a minute change shows promptly.
            mHandler.postDelayed(this, 300);
        }
    };

    @Override
    public void onClick(View v) {
        // Each button forwards to the service. With no service, the click does nothing.
        switch (v.getId()) {
            case R.id.iv_lock_prev:
                if (playService != null) {
                    playService.prev();
                }
                break;
            case R.id.iv_lock_play:
                if (playService != null) {
                    playService.playPause();
                }
                break;
            case R.id.iv_lock_next:
                if (playService != null) {
                    playService.next();
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        Intent intent = new Intent();
        intent.setAction("com.torvevo.neimenggu.lock");
        intent.putExtra("islock", false);
        sendBroadcast(intent);
        // Stops the clock loop so it no longer touches the views after destroy.
        mHandler.removeCallbacks(updateRunnable);
        if (playService != null) {
            playService.removeOnPlayEventListener(this);
        }
        animator.end();
        super.onDestroy();
    }

    private void onChangeUI() {
        if (playService != null) {
            // Preparing counts as playing for the icon, so during loading the button shows pause.
            if (playService.isPlaying() || playService.isPreparing()) {
                ivLockPlay.setImageResource(R.mipmap.player_btn_pause);
            } else {
                ivLockPlay.setImageResource(R.mipmap.player_btn_play);
            }
        }
    }

    private void onChangeAnimator() {
        if (playService != null) {
            if (playService.isPlaying()) {
                // Checks both flags so a running animator is not restarted, which would jump the
                // cover back to 0 degrees.
                if (animator != null && !animator.isRunning() && !animator.isStarted()) {
                    animator.start();
                }
            } else {
                // cancel leaves the cover at its current angle, and the next start begins again
                // from 0.
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                }
            }
        }
    }

    private void onChangeTitle(Music music) {


        if (music != null) {
            lockMusicName.setText(music.getTitle());
            // An empty artist hides the line instead of leaving a blank gap.
            if (TextUtils.isEmpty(music.getArtist())) {
                lockMusicArtist.setVisibility(View.GONE);
            } else {
                lockMusicArtist.setVisibility(View.VISIBLE);
                lockMusicArtist.setText(music.getArtist());
            }
            // A value of 1 selects the built-in local cover. Other values load the cover URL and
            // fall back to that same image while loading or on error.
            if (music.getLocalNetRadio() == 1) {
                Glide.with(this).load(R.mipmap.icon_local_cover).transform(new GlideCircleTransform(this)).into(ivCover);
            } else {
                // The blurred background is replaced only when a URL exists; otherwise the
                // previous background stays.
                if (!TextUtils.isEmpty(music.getBlurImgUrl())) {
                    imageLoader.displayImage(music.getBlurImgUrl(), lockBackground, optionsNo_RGB8888);
                }
                Glide.with(this).load(music.getCoverPath()).error(R.mipmap.icon_local_cover).placeholder(R.mipmap.icon_local_cover).transform(new GlideCircleTransform(this)).into(ivCover);
            }
        }
    }

    @Override
    public void onChangeBefore(Music music) {
        onChangeTitle(music);
    }

    @Override
    public void onPlayerStart() {
        onChangeUI();
        onChangeAnimator();
    }

    @Override
    public void onPlayerPause() {
        onChangeUI();
        onChangeAnimator();
    }

    @Override
    public void onPublish(long progress) {


    }

    @Override
    public void onBufferingUpdate(int percent) {


    }

    @Override
    public void onRadio(RadioBean.RadioData radio) {

    }

    @Override
    public void onContent(Content content) {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("锁屏页");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("锁屏页");
        MobclickAgent.onPause(this);
    }
}
