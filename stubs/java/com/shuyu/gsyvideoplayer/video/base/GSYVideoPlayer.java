// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer: playback
// through the shared media player (GSYVideoManager), the controls, and the fullscreen / small
// window copies. Views are looked up by these id names in the layout, each optional: start,
// title, back, fullscreen, surface_container, thumb, layout_top, layout_bottom, progress
// (SeekBar), current, total, loading, bottom_progressbar (ProgressBar), lock_screen.
// No frame is drawn: the start of playback stands in for the first frame (onSurfaceUpdated(null)).
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

/**
 * Unlike the library, which handles swipes on the video for seeking, volume and brightness, this
 * stub reacts only to clicks and seek bar drags, so the touch-widget setting has no effect here.
 */
public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {
    private static final long DISMISS_CONTROL_MS = 2500;
    private static final long PROGRESS_TICK_MS = 500;

    protected View mStartButton;
    protected TextView mTitleTextView;
    protected View mBackButton;
    protected View mFullscreenButton;
    protected ViewGroup mTextureViewContainer;
    protected ViewGroup mThumbImageViewLayout;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected SeekBar mProgressBar;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected View mLoadingProgressBar;
    protected ProgressBar mBottomProgressBar;
    protected View mLockScreen;
    protected boolean mTouchingProgressBar;
    private View mTextureView;
    /** In a window copy: the player it was opened from. In that player: the open copy. */
    private GSYVideoPlayer mNormalPlayer;
    private GSYVideoPlayer mWindowPlayer;
    private int mSavedOrientation;
    private boolean mAddedFullscreenFlag;
    private boolean mHidActionBar;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState != CURRENT_STATE_PLAYING) return;
            GSYVideoManager m = GSYVideoManager.instance();
            long duration = m.getDuration();
            long position = m.getCurrentPosition();
            int progress = duration > 0 ? (int) (position * 100 / duration) : 0;
            setProgressAndTime(progress, duration > 0 ? 100 : 0, (int) position, (int) duration);
            mHandler.postDelayed(this, PROGRESS_TICK_MS);
        }
    };

    private final Runnable mDismissTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                hideAllWidget();
                setViewShowState(mBottomProgressBar, VISIBLE);
            }
        }
    };

    public GSYVideoPlayer(Context context) {
        super(context);
    }

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mStartButton = find("start");
        mTitleTextView = find("title");
        mBackButton = find("back");
        mFullscreenButton = find("fullscreen");
        mTextureViewContainer = find("surface_container");
        mThumbImageViewLayout = find("thumb");
        mTopContainer = find("layout_top");
        mBottomContainer = find("layout_bottom");
        mProgressBar = find("progress");
        mCurrentTimeTextView = find("current");
        mTotalTimeTextView = find("total");
        mLoadingProgressBar = find("loading");
        mBottomProgressBar = find("bottom_progressbar");
        mLockScreen = find("lock_screen");
        for (View v : new View[]{mStartButton, mFullscreenButton, mTextureViewContainer, mThumbImageViewLayout, mLockScreen}) {
            if (v != null) v.setOnClickListener(this);
        }
        if (mProgressBar != null) mProgressBar.setOnSeekBarChangeListener(this);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T find(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : (T) findViewById(id);
    }

    // ---- state UIs, given by StandardGSYVideoPlayer

    protected abstract void changeUiToNormal();

    protected abstract void changeUiToPreparingShow();

    protected abstract void changeUiToPlayingShow();

    protected abstract void changeUiToPauseShow();

    protected abstract void changeUiToCompleteShow();

    protected abstract void changeUiToError();

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        if (state != CURRENT_STATE_PLAYING) {
            cancelProgressTimer();
            mHandler.removeCallbacks(mDismissTask);
        }
        switch (state) {
            case CURRENT_STATE_NORMAL:
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                resetProgressAndTime();
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                startProgressTimer();
                changeUiToPlayingShow();
                startDismissControlTimer();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                if (mBottomProgressBar != null) mBottomProgressBar.setProgress(100);
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
        }
    }

    // ---- playback

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        if (mTitleTextView != null && title != null) mTitleTextView.setText(title);
        setStateAndUi(CURRENT_STATE_NORMAL);
        return !TextUtils.isEmpty(url);
    }

    public void startPlayLogic() {
        prepareVideo();
    }

    protected void prepareVideo() {
        startPrepare();
    }

    protected void startPrepare() {
        GSYVideoManager m = GSYVideoManager.instance();
        if (m.listener() != null && m.listener() != this) m.listener().onCompletion();
        m.setListener(this);
        m.setPlayTag(mPlayTag);
        m.setPlayPosition(mPlayPosition);
        setStateAndUi(CURRENT_STATE_PREPAREING);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onStartPrepared(mUrl, mTitle, this);
        m.prepare(mUrl, mLooping);
    }

    /** The media player is prepared. */
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) return;
        startAfterPrepared();
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
    }

    public void startAfterPrepared() {
        GSYVideoManager m = GSYVideoManager.instance();
        m.start();
        if (mSeekOnStart > 0) {
            m.seekTo(mSeekOnStart);
            mSeekOnStart = 0;
        }
        addTextureView();
        setStateAndUi(CURRENT_STATE_PLAYING);
        onSurfaceUpdated(null);
    }

    /** The first frame is shown: the cover goes. */
    public void onSurfaceUpdated(Surface surface) {
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
    }

    /** The media reached its end. */
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
    }

    /** Playback of this view ends (another view took the media player, or all were released). */
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
        removeTextureView();
        GSYVideoManager m = GSYVideoManager.instance();
        if (m.listener() == this) m.setListener(null);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onComplete(mUrl, mTitle, this);
    }

    public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
    }

    public void onVideoPause() {
        if (mCurrentState != CURRENT_STATE_PLAYING) return;
        GSYVideoManager m = GSYVideoManager.instance();
        if (m.listener() == this) {
            m.pause();
            mCurrentPosition = m.getCurrentPosition();
        }
        setStateAndUi(CURRENT_STATE_PAUSE);
    }

    public void onVideoResume() {
        if (mCurrentState != CURRENT_STATE_PAUSE) return;
        GSYVideoManager m = GSYVideoManager.instance();
        if (m.listener() == this && m.start()) {
            setStateAndUi(CURRENT_STATE_PLAYING);
        } else {
            mSeekOnStart = mCurrentPosition;
            startPlayLogic();
        }
    }

    public void release() {
        GSYVideoManager m = GSYVideoManager.instance();
        if (m.listener() == this) {
            m.setListener(null);
            m.releaseMediaPlayer();
        }
        removeTextureView();
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    protected void addTextureView() {
        if (mTextureViewContainer == null) return;
        removeTextureView();
        mTextureView = new TextureView(getContext());
        mTextureViewContainer.addView(mTextureView, 0,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void removeTextureView() {
        if (mTextureView != null && mTextureViewContainer != null) mTextureViewContainer.removeView(mTextureView);
        mTextureView = null;
    }

    // ---- progress

    protected void startProgressTimer() {
        mHandler.removeCallbacks(mProgressTask);
        mHandler.post(mProgressTask);
    }

    protected void cancelProgressTimer() {
        mHandler.removeCallbacks(mProgressTask);
    }

    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        if (mProgressBar != null) {
            if (!mTouchingProgressBar) mProgressBar.setProgress(progress);
            mProgressBar.setSecondaryProgress(secProgress);
        }
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress(progress);
            mBottomProgressBar.setSecondaryProgress(secProgress);
        }
        if (mTotalTimeTextView != null) mTotalTimeTextView.setText(CommonUtil.stringForTime(totalTime));
        if (mCurrentTimeTextView != null && !mTouchingProgressBar) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(currentTime));
        }
    }

    protected void resetProgressAndTime() {
        mTouchingProgressBar = false;
        setProgressAndTime(0, 0, 0, 0);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && mCurrentTimeTextView != null) {
            long duration = GSYVideoManager.instance().getDuration();
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(progress * duration / Math.max(1, seekBar.getMax())));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = true;
        mHandler.removeCallbacks(mDismissTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = false;
        GSYVideoManager m = GSYVideoManager.instance();
        if (m.listener() == this && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)) {
            long time = seekBar.getProgress() * m.getDuration() / Math.max(1, seekBar.getMax());
            m.seekTo(time);
            mCurrentPosition = time;
        }
        startDismissControlTimer();
    }

    // ---- controls

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        } else if (v == mFullscreenButton) {
            if (mNormalPlayer != null) {
                mNormalPlayer.closeWindow();
            } else {
                startWindowFullscreen(getContext(), true, true);
            }
        } else if (v == mLockScreen) {
            mLockCurScreen = !mLockCurScreen;
            mLockScreen.setSelected(mLockCurScreen);
            if (mLockCurScreen) {
                hideAllWidget();
                setViewShowState(mLockScreen, VISIBLE);
            } else {
                onClickUiToggle();
            }
            if (mLockClickListener != null) mLockClickListener.onClick(v, mLockCurScreen);
        } else if (v == mThumbImageViewLayout && (mCurrentState == CURRENT_STATE_NORMAL
                || mCurrentState == CURRENT_STATE_ERROR || mCurrentState == CURRENT_STATE_AUTO_COMPLETE)) {
            clickStartIcon();
        } else {
            onClickUiToggle();
        }
    }

    protected void clickStartIcon() {
        switch (mCurrentState) {
            case CURRENT_STATE_PLAYING:
                onVideoPause();
                break;
            case CURRENT_STATE_PAUSE:
                onVideoResume();
                break;
            case CURRENT_STATE_PREPAREING:
                break;
            default:
                // Playback starts at once with no network check, unlike the library, which first
                // shows a mobile-data tip dialog when the device is not on Wi-Fi and the Wi-Fi tip
                // setting is on.
                startPlayLogic();
        }
    }

    /** Shows the controls for the current state, or hides them when shown. */
    protected void onClickUiToggle() {
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
            return;
        }
        if (mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE) {
            hideAllWidget();
            return;
        }
        switch (mCurrentState) {
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                startDismissControlTimer();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            default:
                changeUiToNormal();
        }
    }

    private void startDismissControlTimer() {
        mHandler.removeCallbacks(mDismissTask);
        mHandler.postDelayed(mDismissTask, DISMISS_CONTROL_MS);
    }

    protected void hideAllWidget() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        if (!mLockCurScreen) setViewShowState(mLockScreen, GONE);
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    public void setThumbImageView(View view) {
        if (mThumbImageViewLayout == null || view == null) return;
        mThumbImageViewLayout.removeAllViews();
        mThumbImageViewLayout.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setEnlargeImageRes(int res) {
        mEnlargeImageRes = res;
        updateFullscreenImage();
    }

    public void setShrinkImageRes(int res) {
        mShrinkImageRes = res;
        updateFullscreenImage();
    }

    private void updateFullscreenImage() {
        int res = mIfCurrentIsFullscreen ? mShrinkImageRes : mEnlargeImageRes;
        if (res != 0 && mFullscreenButton instanceof ImageView) ((ImageView) mFullscreenButton).setImageResource(res);
    }

    public View getStartButton() {
        return mStartButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public View getBackButton() {
        return mBackButton;
    }

    public View getFullscreenButton() {
        return mFullscreenButton;
    }

    public ViewGroup getThumbImageViewLayout() {
        return mThumbImageViewLayout;
    }

    // ---- fullscreen and small window copies

    @Override
    public GSYVideoPlayer getCurrentPlayer() {
        return mWindowPlayer != null ? mWindowPlayer : this;
    }

    /** Opens a fullscreen copy of this player over the activity, in landscape. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = CommonUtil.scanForActivity(context);
        GSYVideoPlayer full = openWindow(activity, true, FULLSCREEN_ID, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSavedOrientation = activity.getRequestedOrientation();
        // This stub always requests landscape at once and ignores the auto-rotate, lock-landscape
        // and full-animation settings, unlike the library, whose fullscreen switch leaves rotation
        // to its orientation helper and can animate the change.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        int flags = activity.getWindow().getAttributes().flags;
        mAddedFullscreenFlag = statusBar && (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
        if (mAddedFullscreenFlag) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActionBar bar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        mHidActionBar = actionBar && bar != null && bar.isShowing();
        if (mHidActionBar) bar.hide();
        if (mVideoAllCallBack != null) mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, full);
        return full;
    }

    /** Opens a small copy of this player at the bottom end of the activity. */
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        GSYVideoPlayer small = openWindow(CommonUtil.scanForActivity(getContext()), false, SMALL_ID,
                new FrameLayout.LayoutParams(size.x, size.y, Gravity.BOTTOM | Gravity.END));
        if (mVideoAllCallBack != null) mVideoAllCallBack.onEnterSmallWidget(mUrl, mTitle, small);
        return small;
    }

    /** In a window copy: closes it and returns to the player it came from. False elsewhere. */
    public boolean backFromWindow() {
        if (mNormalPlayer == null) return false;
        mNormalPlayer.closeWindow();
        return true;
    }

    private GSYVideoPlayer openWindow(Activity activity, boolean full, int id, FrameLayout.LayoutParams lp) {
        if (mWindowPlayer != null) closeWindow();
        GSYVideoPlayer window;
        try {
            window = getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, full);
        } catch (Exception e) {
            throw new IllegalStateException(getClass().getName() + " needs a public (Context, Boolean) constructor", e);
        }
        window.setId(id);
        window.setBackgroundColor(Color.BLACK);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(window, lp);
        window.mNormalPlayer = this;
        mWindowPlayer = window;
        if (window.mBackButton != null) {
            window.mBackButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeWindow();
                }
            });
        }
        cloneState(this, window);
        return window;
    }

    protected void closeWindow() {
        GSYVideoPlayer window = mWindowPlayer;
        if (window == null) return;
        mWindowPlayer = null;
        window.mHandler.removeCallbacksAndMessages(null);
        if (window.mIfCurrentIsFullscreen) {
            Activity activity = CommonUtil.scanForActivity(getContext());
            // This restores only the orientation saved when the copy opened, with no exit
            // animation, unlike the library, which hands rotation back through its orientation
            // helper.
            activity.setRequestedOrientation(mSavedOrientation);
            if (mAddedFullscreenFlag) activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ActionBar bar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
            if (mHidActionBar && bar != null) bar.show();
        }
        resolveNormalVideoShow(window, (ViewGroup) window.getParent(), window);
        if (mVideoAllCallBack != null) {
            if (window.mIfCurrentIsFullscreen) {
                mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
            } else {
                mVideoAllCallBack.onQuitSmallWidget(mUrl, mTitle, this);
            }
        }
    }

    /** Takes the video back from the window copy gsyVideoPlayer (the view oldF in vp) and removes it. */
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (oldF != null && vp != null) vp.removeView(oldF);
        if (gsyVideoPlayer != null) cloneState(gsyVideoPlayer, this);
    }

    private static void cloneState(GSYVideoPlayer from, GSYVideoPlayer to) {
        to.mUrl = from.mUrl;
        to.mTitle = from.mTitle;
        to.mCache = from.mCache;
        to.mLooping = from.mLooping;
        to.mPlayTag = from.mPlayTag;
        to.mPlayPosition = from.mPlayPosition;
        to.mMapHeadData = from.mMapHeadData;
        to.mSeekOnStart = from.mSeekOnStart;
        to.mCurrentPosition = from.mCurrentPosition;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.mLockClickListener = from.mLockClickListener;
        to.mNeedLockFull = from.mNeedLockFull;
        to.mEnlargeImageRes = from.mEnlargeImageRes;
        to.mShrinkImageRes = from.mShrinkImageRes;
        to.updateFullscreenImage();
        if (to.mTitleTextView != null && to.mTitle != null) to.mTitleTextView.setText(to.mTitle);
        from.cancelProgressTimer();
        GSYVideoManager m = GSYVideoManager.instance();
        if (m.listener() == from) m.setListener(to);
        int state = from.mCurrentState;
        if (state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE) {
            to.addTextureView();
            to.onSurfaceUpdated(null);
        }
        if (state >= 0) to.setStateAndUi(state);
    }
}
