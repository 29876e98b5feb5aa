// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.GSYBaseActivityDetail: an activity with
// a detail-page player. It receives the player's events, opens fullscreen from the player's
// fullscreen button (or by turning the device when getDetailOrientationRotateAuto()), closes it
// on back, and pauses / resumes / releases the player with the activity.
package com.shuyu.gsyvideoplayer;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public abstract class GSYBaseActivityDetail extends AppCompatActivity implements VideoAllCallBack {
    protected boolean isPlay;
    protected boolean isPause;
    protected OrientationUtils orientationUtils;

    public abstract GSYBaseVideoPlayer getGSYVideoPlayer();

    /** The page's player settings; null when the player is set up directly. */
    public abstract GSYVideoOptionBuilder getGSYVideoOptionBuilder();

    /** Called after the fullscreen button opened fullscreen. */
    public abstract void clickForFullScreen();

    /** Whether turning the device opens/closes fullscreen once the video plays. */
    public abstract boolean getDetailOrientationRotateAuto();

    public void initVideo() {
        orientationUtils = new OrientationUtils(this, getGSYVideoPlayer());
        orientationUtils.setEnable(false);
        getGSYVideoPlayer().setVideoAllCallBack(this);
        View full = getGSYVideoPlayer().getCurrentPlayer().getFullscreenButton();
        if (full != null) {
            full.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFull();
                    clickForFullScreen();
                }
            });
        }
    }

    public void showFull() {
        getGSYVideoPlayer().getCurrentPlayer().startWindowFullscreen(this, true, true);
    }

    @Override
    public void onBackPressed() {
        if (GSYVideoManager.backFromWindowFull(this)) return;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getGSYVideoPlayer() != null) getGSYVideoPlayer().getCurrentPlayer().onVideoPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getGSYVideoPlayer() != null) getGSYVideoPlayer().getCurrentPlayer().onVideoResume();
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isPlay && getGSYVideoPlayer() != null) getGSYVideoPlayer().getCurrentPlayer().release();
        if (orientationUtils != null) orientationUtils.releaseListener();
    }

    @Override
    public void onStartPrepared(String url, Object... objects) {
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        isPlay = true;
        if (orientationUtils != null) orientationUtils.setEnable(getDetailOrientationRotateAuto());
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
    }

    @Override
    public void onComplete(String url, Object... objects) {
    }

    @Override
    public void onPlayError(String url, Object... objects) {
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
    }

    @Override
    public void onEnterSmallWidget(String url, Object... objects) {
    }

    @Override
    public void onQuitSmallWidget(String url, Object... objects) {
    }
}
