/*
 * Extends the GSY standard player with a cover image, a mute toggle and a rate selector over the
 * streams of the first video model in mUrlLists. setUp(List, ...) picks the stream whose isdefault
 * is "1", or else the first one, and passes its URL to the base setUp. Picking a rate in the
 * dialog restarts playback on the new stream URL at the saved position after 500 ms. The
 * byStartedClick flag is set by taps and seek drags and cleared on the normal UI; it decides
 * whether the playing and buffering states hide the bottom bar and start button. Fullscreen and
 * small-window copies receive the cover, rate text, positions and the same list object.
 */
package com.torvevo.nmg.ui.videoview;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Stream;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.utils.SpUtils;
import com.torvevo.nmg.ui.videoplayer.RateSelectInterface;
import com.torvevo.nmg.ui.videoplayer.SelectorDialogFragment;
import com.torvevo.nmg.ui.videoplayer.TorvevoVideoModel;
import com.torvevo.nmg.ui.videoplayer.VideoConstant;
import com.torvevo.nmg.utils.GlideUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import moe.codeest.enviews.ENPlayView;

/**
 * 重写UI和逻辑
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer implements RateSelectInterface {
    private static final String TAG = SampleCoverVideo.class.getSimpleName();

    ImageView mCoverImage;

    /**
     * Stored by loadCoverImage so that startWindowFullscreen can apply the same cover to the new
     * fullscreen instance.
     */
    String mCoverOriginUrl;

    int mDefaultRes;

    /**
     * 标记是否点击过显示
     */
    protected boolean byStartedClick;

    /**
     * 设置规格view的数据
     */
    protected List<TorvevoVideoModel> mUrlLists = new ArrayList();
    /**
     * Assigned when short_rate is clicked; RateOnClickListener dismisses it, so that callback
     * relies on the dialog having been opened from this view.
     */
    private SelectorDialogFragment rateDialogFragment;
    private TextView short_rate;
    private RelativeLayout surface_container;
    private TorvevoVideoModel mCurrentVideoModel;
    private BottomLayoutShowListener mBottomLayoutShowListener;
    private int mTypePosition = 0;
    /**
     * Display name of the current stream, shown on short_rate; it stays "标准" until setUp or a rate
     * change replaces it, and it is copied into fullscreen instances.
     */
    private String mTypeText = "标准";
    ImageView closeSoundIV;
    /**
     * Toggled by closeSoundIV clicks and pushed to the shared GSYVideoManager instance, so muting
     * goes through the manager rather than this view alone.
     */
    boolean isNeedMute = false;

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    @Override
    protected void init(Context context) {
        // The base init sets up this view's layout, so the findViewById lookups below must come
        // after it.
        super.init(context);
        mCoverImage = (ImageView) findViewById(R.id.thumbImage);
        closeSoundIV = (ImageView) findViewById(R.id.close_sound);
        surface_container = (RelativeLayout) findViewById(R.id.surface_container);
        short_rate = (TextView) findViewById(R.id.short_rate);
        ENPlayView start = (ENPlayView) findViewById(R.id.start);
        start.setBackground(context.getResources().getDrawable(R.mipmap.ic_short_play));

        // The cover stays visible while the state is unset (-1), normal or error, so a thumbnail
        // shows before any playback starts.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1
                        || mCurrentState == CURRENT_STATE_NORMAL
                        || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }

        setBottomShowProgressBarDrawable(getResources().getDrawable(R.drawable.video_seek_progress_by_dust),
                getResources().getDrawable(R.drawable.video_seek_thumb_by_dust));

        if (short_rate != null) {
            short_rate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog lists only the streams of the first model, so mUrlLists must be
                    // non-empty when the label is clicked.
                    SelectorDialogFragment.setRateData(mUrlLists.get(0).getStreamList());
                    rateDialogFragment  = SelectorDialogFragment.showDialog(mContext, VideoConstant.TYPE_RATE, SampleCoverVideo.this);
                }
            });
        }

        closeSoundIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the mute state, swaps the icon to match, then applies the new state to the
                // player manager.
                isNeedMute = !isNeedMute;
                if (isNeedMute) {
                    closeSoundIV.setImageResource(R.drawable.video_play_no_sound);
                } else {
                    closeSoundIV.setImageResource(R.drawable.live_blue_btn_voicce);
                }
                GSYVideoManager.instance().setNeedMute(isNeedMute);
            }
        });
    }

    @Override
    public int getLayoutId() {
        // Fullscreen copies use a different layout; both layouts must contain close_sound and
        // start, because init dereferences them without a null check, while short_rate may be
        // absent.
        if (mIfCurrentIsFullscreen) {
            return R.layout.short_video_full_item;
        }
        return R.layout.video_layout_cover;
    }


    /**
     * Replaces the playlist; a null or empty list only clears mUrlLists and returns, leaving the
     * current source untouched. Example: streams [a with isdefault "0", b with isdefault "1"]
     * plays b and saves index 1; if no stream is flagged, index 0 is played and saved. The chosen
     * stream's stream list must be non-empty.
     */
    public void setUp(List<TorvevoVideoModel> videoLists, int position, boolean cacheWithPlay) {
        mUrlLists.clear();
        if (videoLists == null || videoLists.size() == 0) {
            return;
        } else {
            mUrlLists.addAll(videoLists);
            mPlayPosition = position;
            if (videoLists != null && videoLists.size() > 0) {
                mCurrentVideoModel = videoLists.get(0);
                if (mCurrentVideoModel != null) {
                    List<Stream> streamList = mCurrentVideoModel.getStreamList();
                    for (int i = 0; i < streamList.size(); i++) {
                        Stream stream = streamList.get(i);
                        if ("1".equals(stream.getIsdefault())) {
                            setUp(stream.getStreamUrl(), cacheWithPlay, mCurrentVideoModel.getTitle());
                            mTitleTextView.setText(mCurrentVideoModel.getTitle());
                            if (short_rate != null) {
                                short_rate.setText(stream.getDisplayName());
                            }
                            mTypeText = stream.getDisplayName();
                            // Persists the index of the chosen stream so later code can read back
                            // which rate entry is active.
                            SpUtils.saveVideoRateItem(i);
                            return;
                        }
                    }
                    // Fallback when no stream is flagged "1": the first stream is used.
                    Stream stream = streamList.get(0);
                    setUp(stream.getStreamUrl(), cacheWithPlay, mCurrentVideoModel.getTitle());
                    mTitleTextView.setText(mCurrentVideoModel.getTitle());
                    if (short_rate != null) {
                        short_rate.setText(stream.getDisplayName());
                    }
                    mTypeText = stream.getDisplayName();
                    SpUtils.saveVideoRateItem(0);
                }
            }
        }
    }

    public ImageView getSoundBtn() {
        return closeSoundIV;
    }

    /**
     * 设置封面
     *
     * @param url 封面url
     * @param res 没有封面的默认图
     */
    public void loadCoverImage(String url, int res) {
        mCoverOriginUrl = url;
        mDefaultRes = res;
        GlideUtils.loaderImage(getContext(), url, mCoverImage);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The base returns the newly created fullscreen player; the cast works because it is built
        // as this class. This view's state is then copied onto it.
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) gsyBaseVideoPlayer;
        sampleCoverVideo.loadCoverImage(mCoverOriginUrl, mDefaultRes);
        sampleCoverVideo.mTypeText = mTypeText;
        sampleCoverVideo.mPlayPosition = mPlayPosition;
        sampleCoverVideo.mTypePosition = mTypePosition;
        // The list object is shared rather than copied, so a later setUp on either instance clears
        // and refills the other's list too.
        sampleCoverVideo.mUrlLists = this.mUrlLists;
        sampleCoverVideo.mCurrentVideoModel = mUrlLists.get(0);
        if (mCurrentVideoModel != null) {
            // Type 1 shows the rate label with the current text on the fullscreen copy; any other
            // type hides the label.
            if (mCurrentVideoModel.getType() == 1) {
                sampleCoverVideo.short_rate.setText(mTypeText);
            } else {
                sampleCoverVideo.short_rate.setVisibility(View.GONE);
            }
        }
        return gsyBaseVideoPlayer;
    }

    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) super.showSmallVideo(size, actionBar, statusBar);
        // The small-window copy shows no start button: the button is hidden and the copy's
        // reference to it is dropped.
        sampleCoverVideo.mStartButton.setVisibility(GONE);
        sampleCoverVideo.mStartButton = null;
        return sampleCoverVideo;
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // Once the render surface is updated, the cover is hidden directly; this is the path that
        // can hide it, since setViewShowState refuses to.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // Requests to hide the thumbnail are ignored, so the base class's state-driven UI changes
        // cannot remove the cover; only VISIBLE passes through.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }



    @Override
    protected void onClickUiToggle() {
        // When fullscreen is locked, a tap only reveals the lock button and leaves the other
        // controls alone.
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
            return;
        }
        // Marks a user tap so that later playing and buffering states stop auto-hiding the
        // controls.
        byStartedClick = true;
        super.onClickUiToggle();
        Log.e(TAG, "onClickUiToggle: mIfCurrentIsFullscreen==" + mIfCurrentIsFullscreen);
        // Reports the bottom bar's visibility after the base toggle, so the listener always sees
        // the resulting state.
        if (mBottomContainer.getVisibility() == View.VISIBLE) {
            Log.e(TAG,"显示");
            if (mBottomLayoutShowListener != null) {
                mBottomLayoutShowListener.bottomLayout(mBottomContainer, true);
            }
        } else {
            Log.e(TAG,"隐藏");
            if (mBottomLayoutShowListener != null) {
                mBottomLayoutShowListener.bottomLayout(mBottomContainer, false);
            }
        }
        // The thin bottom progress bar stays hidden after every tap toggle.
        setViewShowState(mBottomProgressBar, INVISIBLE);
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        // Back in the normal state, the next playback hides controls automatically again until the
        // user taps.
        byStartedClick = false;
        Log.e(TAG,"changeUiToNormal");
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        Debuger.printfLog("Sample changeUiToPreparingShow");
        // While preparing, the controls are always hidden, whatever byStartedClick says.
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        Debuger.printfLog("Sample changeUiToPlayingBufferingShow");
        // Controls are hidden only if the user has not tapped or dragged since the last normal
        // state.
        if (!byStartedClick) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);
        }
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        Debuger.printfLog("Sample changeUiToPlayingShow");
        if (!byStartedClick) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);
        }
    }

    @Override
    public void startAfterPrepared() {
        // Hides the controls once playback starts, regardless of byStartedClick.
        super.startAfterPrepared();
        Debuger.printfLog("Sample startAfterPrepared");
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // A seek drag counts as user interaction, so the controls stay visible afterwards.
        byStartedClick = true;
        super.onStartTrackingTouch(seekBar);
    }

    @Override
    public void RateOnClickListener(final int position) {
        rateDialogFragment.dimissDialog();
        mCurrentVideoModel = mUrlLists.get(0);
        Stream stream = mCurrentVideoModel.getStreamList().get(position);
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
            final String url = stream.getStreamUrl();
            final String mTitle = mCurrentVideoModel.getTitle();
            onVideoPause();
            // Captured into a final local so that the delayed runnable seeks to where playback
            // stood before the player was released.
            final long currentPosition = mCurrentPosition;
            GSYVideoManager.instance().releaseMediaPlayer();
            cancelProgressTimer();
            hideAllWidget();
            // The Handler is created on the calling (click) thread, so the restart runs on that
            // thread's looper after the 500 ms delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setUp(url, mCache, mTitle);
                    setSeekOnStart(currentPosition);
                    startPlayLogic();
                    // Repeated after startPlayLogic so that the controls stay hidden while the new
                    // stream loads.
                    cancelProgressTimer();
                    hideAllWidget();
                }
            }, 500);
            // The label and saved index are updated immediately, before the delayed restart runs.
            mTypeText = stream.getDisplayName();
            short_rate.setText(stream.getDisplayName());
            SpUtils.saveVideoRateItem(position);
        }
    }

    @Override
    public void SelectOnClickListener(int position) {

    }

    public void setmBottomLayoutShowListener(BottomLayoutShowListener mBottomLayoutShowListener) {
        this.mBottomLayoutShowListener = mBottomLayoutShowListener;
    }

    /**
     * Receives mBottomContainer and whether it is visible after each tap toggle.
     */
    public interface BottomLayoutShowListener {
        void bottomLayout(View v, boolean isShow);
    }

}
