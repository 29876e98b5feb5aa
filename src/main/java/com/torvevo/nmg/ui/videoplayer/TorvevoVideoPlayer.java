/*
 * Extends the library's standard video player to play a list of episodes, each with several
 * quality streams. It adds episode and quality pickers, a next button and a one-minute trial
 * limit. setUp loads a list and picks the stream whose Isdefault is "1", or else the first; next,
 * auto-completion and the episode picker repeat that choice for another index, while the quality
 * picker swaps streams and resumes at the same position. The current episode, index and quality
 * label are shared fields, copied into the full-screen instance on entering full screen and copied
 * back on leaving. Chosen indices are saved through SpUtils and cleared on release.
 */
package com.torvevo.nmg.ui.videoplayer;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Stream;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.utils.SpUtils;
import com.torvevo.nmg.ui.videoplayer.listener.VideoPalyerListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 第三方的视频播放器二次封装
 */
public class TorvevoVideoPlayer extends StandardGSYVideoPlayer implements RateSelectInterface {

    /**
     * Episodes being played; the pickers, next and auto-play index into it with mPlayPosition, so
     * setUp must fill it before any of them run.
     */
    protected List<TorvevoVideoModel> mUrlLists = new ArrayList<>();
    protected int mPlayPosition = 0;//播放位置

    /**
     * Display name of the active stream, shown on the rate button and handed to the full-screen
     * copy so its label matches.
     */
    private String mTypeText = "标准";//当前清晰度

    /**
     * Copied to and from the full-screen instance along with the other selection fields.
     */
    private int mTypePosition = 0;//清晰度位置

    private int playerType = 0;

    /**
     * True while the user drags the seek bar; setProgressAndTime then skips the library's updates
     * so the thumb is not pulled back under the finger.
     */
    protected boolean mHadSeekTouch = false;

    private TextView rate;
    private TextView selections;
    private ImageView next;
    private TextView slash;
    private TextView total;
    private SeekBar progress;
    /**
     * Assigned from mStartButton in updateStartImage, so it is null until that method first runs.
     */
    private ImageView startView;

    private SelectorDialogFragment selectorDialogFragment, rateDialogFragment;

    private VideoPalyerListener mVideoPalyerListener;

    private Context mContext;

    /**
     * Episode whose trial flag drives the one-minute limit in setProgressAndTime; set by setUp,
     * next, auto-completion, the rate picker and full-screen entry.
     */
    private TorvevoVideoModel mCurrentVideoModel;

    public VideoPalyerListener getmVideoPalyerListener() {
        return mVideoPalyerListener;
    }

    public void setmVideoPalyerListener(VideoPalyerListener mVideoPalyerListener) {
        this.mVideoPalyerListener = mVideoPalyerListener;
    }

    public TorvevoVideoPlayer(Context context) {
        super(context);
        mContext = context;
    }

    public TorvevoVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        mContext = context;
    }

    public TorvevoVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }


    @Override
    protected void init(Context context) {
        // Views are looked up right after the library has inflated the layout chosen by
        // getLayoutId.
        super.init(context);
        initView(context);
    }

    @Override
    public int getLayoutId() {
        // Full-screen instances inflate the landscape layout; initView null-checks the pickers and
        // next button, so either layout may omit them.
        if (mIfCurrentIsFullscreen) {
            return R.layout.view_player_land;
        }
        return R.layout.view_player;
    }


    private void initView(final Context context) {
        rate = findViewById(R.id.rate);
        selections = findViewById(R.id.selections);
        next = findViewById(R.id.next);
        slash = findViewById(R.id.slash);
        total = findViewById(R.id.total);
        progress = findViewById(R.id.progress);
        if (selections != null) selections.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The episode list is handed to the dialog statically before it is shown; a pick
                // comes back through SelectOnClickListener.
                SelectorDialogFragment.setSelectorData(mUrlLists);
                selectorDialogFragment = SelectorDialogFragment.showDialog(context, VideoConstant.TYPE_SELECTOR, TorvevoVideoPlayer.this);
            }
        });
        if (rate != null) {
            rate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Offers the streams of the current episode; the pick returns through
                    // RateOnClickListener as an index into that same stream list.
                    SelectorDialogFragment.setRateData(mUrlLists.get(mPlayPosition).getStreamList());
                    rateDialogFragment = SelectorDialogFragment.showDialog(context, VideoConstant.TYPE_RATE, TorvevoVideoPlayer.this);
                }
            });
        }
        if (next != null) {
            next.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    nextVideoPlay();
                }
            });
        }
    }


    /**
     * Loads the episode at position, choosing the first stream whose Isdefault is "1", else stream
     * 0, and returns the library setUp result. Returns false without touching the player when the
     * list is null or empty or the entry is null. The episode must have at least one stream and
     * the rate view must exist, since both are used unconditionally.
     */
    public boolean setUp(List<TorvevoVideoModel> urlLists, boolean cacheWithPlay, int position, int playerTpe) {
        boolean
                isSetUp = false;
        mUrlLists = urlLists;
        mPlayPosition = position;
        // The same icon is set for both states, so the full-screen toggle looks alike inline and
        // in full screen.
        setShrinkImageRes(R.mipmap.player_video_fullscreen);
        setEnlargeImageRes(R.mipmap.player_video_fullscreen);
        if (mUrlLists != null && mUrlLists.size() > 0) {
            mCurrentVideoModel = mUrlLists.get(position);
            if (null == mCurrentVideoModel) {
                return isSetUp;
            }
            List<Stream> streamList = mCurrentVideoModel.getStreamList();
            for (int i = 0; i < streamList.size(); i++) {
                Stream rateTypeModel = streamList.get(i);
                String isdefault = rateTypeModel.getIsdefault();
                // Example: streams [SD "0", HD "1"] set up HD and save rate index 1; if no stream
                // has "1", the loop ends and stream 0 is used below.
                if ("1".equals(isdefault)) {
                    isSetUp = setUp(rateTypeModel.getStreamUrl(), cacheWithPlay, mCurrentVideoModel.getTitle());
                    mTitleTextView.setText(mCurrentVideoModel.getTitle());
                    mTypeText = rateTypeModel.getDisplayName();
                    rate.setText(rateTypeModel.getDisplayName());
                    // Stores the chosen stream index; release removes it again.
                    SpUtils.saveVideoRateItem(i);
                    // Type 3 (live) hides the slash, total time and progress bar.
                    setLiveHideOrShow(mCurrentVideoModel);
                    return isSetUp;
                }

            }
            Stream rateTypeModel = streamList.get(0);
            isSetUp = setUp(rateTypeModel.getStreamUrl(), cacheWithPlay, mCurrentVideoModel.getTitle());
            mTitleTextView.setText(mCurrentVideoModel.getTitle());
            mTypeText = rateTypeModel.getDisplayName();
            rate.setText(rateTypeModel.getDisplayName());
            SpUtils.saveVideoRateItem(0);
            setLiveHideOrShow(mCurrentVideoModel);
            return isSetUp;
        }
        return isSetUp;
    }

    /**
     * 试看视频 ，购买一集
     */
    public void singleBuyVideo() {
        // Clears the trial flag only on the playing episode, which stops the one-minute check in
        // setProgressAndTime.
        mCurrentVideoModel.setTrySee(false);
    }

    /**
     * 试看视频，购买全集
     */
    public void allBuyVideos() {
        if (mUrlLists != null && mUrlLists.size() > 0) {
            for (int i = 0; i < mUrlLists.size(); i++) {
                // Clears every episode, so later next and auto-play also run without the limit.
                mUrlLists.get(i).setTrySee(false);
            }
        }
        mCurrentVideoModel.setTrySee(false);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        super.onStartTrackingTouch(seekBar);
        mHadSeekTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        mHadSeekTouch = false;
    }

    @Override
    protected void setProgressAndTime(int progress, int secProgress,
                                      int currentTime, int totalTime) {

        if (mHadSeekTouch) {
            return;//手动拖动是进度条时不进行进度设置
        }
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime);

        Log.e("VideoPlayer", "currentTime==>" + currentTime);
        if (getCurrentState()
                == CURRENT_STATE_PAUSE) {//暂停时不进行试看时长限制
            return;
        }
        Log.e("VideoPlayer", "currentTime 2==>" + currentTime);
        //取得播放时间
        if (mCurrentVideoModel != null) {
            Log.e("VideoPlayer", "currentTime 3==>" + currentTime);
            if (mCurrentVideoModel.isTrySee()) {
                // currentTime is in milliseconds: 65000 gives 65 / 60 = 1 minute, so trial
                // playback is paused; 59000 gives 0 and playback continues.
                int minute = (
                        currentTime / 1000 / 60 % 60);
                Log.e("VideoPlayer", "currentTime 4==>" + currentTime);
                if (minute >= 1) {//超过1分钟停止播放
                    Log.e("VideoPlayer", "currentTime 5==>" + currentTime);
                    // Runs on each progress tick past the minute while not paused; the pause then
                    // makes later ticks return early above.
                    if (mVideoPalyerListener != null) {
                        mVideoPalyerListener.isSeeEndListener();//回调
                    }
                    onVideoPause();
                }
            }
        }

    }

    /**
     * 直播时隐藏进度相关控件
     *
     * @param model
     */
    private void setLiveHideOrShow(TorvevoVideoModel model) {
        // Only hides; nothing here makes these views visible again, so an instance that showed a
        // live stream keeps them hidden.
        if (model.getType() == 3) {//直播
            slash.setVisibility(GONE);
            total.setVisibility(GONE);
            progress.setVisibility(GONE);
        }
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The library creates the full-screen instance of this class; selection state is copied
        // from this one so the pickers and trial checks keep working there.
        TorvevoVideoPlayer torvevoVideoPlayer = (TorvevoVideoPlayer) super.startWindowFullscreen(context, actionBar, statusBar);
        torvevoVideoPlayer.mUrlLists = mUrlLists;
        torvevoVideoPlayer.mPlayPosition = mPlayPosition;
        torvevoVideoPlayer.mTypeText = mTypeText;
        torvevoVideoPlayer.mTypePosition = mTypePosition;
        // Re-read from the list by index rather than copied, so mUrlLists must already be set.
        torvevoVideoPlayer.mCurrentVideoModel = mUrlLists.get(mPlayPosition);

        torvevoVideoPlayer.mVideoPalyerListener = mVideoPalyerListener;
        TorvevoVideoModel item = mCurrentVideoModel;
        if (item == null)
            return torvevoVideoPlayer;

        // Type 1 keeps the quality and episode controls (episode picker hidden for a single
        // episode); type 2 hides the pickers and next; type 3 (live) also hides time and progress.
        switch (item.getType()) {
            case 1:
                torvevoVideoPlayer.rate.setText(mTypeText);
                if (mUrlLists.size() == 1) {
                    torvevoVideoPlayer.selections.setVisibility(GONE);
                }

                break;
            case 2:
                torvevoVideoPlayer.rate.setVisibility(GONE);
                torvevoVideoPlayer.selections.setVisibility(GONE);
                torvevoVideoPlayer.next.setVisibility(GONE);
                break;
            case 3://直播
                torvevoVideoPlayer.rate.setVisibility(GONE);
                torvevoVideoPlayer.selections.setVisibility(GONE);
                torvevoVideoPlayer.next.setVisibility(GONE);
                torvevoVideoPlayer.slash.setVisibility(GONE);
                torvevoVideoPlayer.total.setVisibility(GONE);
                torvevoVideoPlayer.progress.setVisibility(GONE);
                break;
        }

        return torvevoVideoPlayer;
    }


    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        // Called with the full-screen instance when leaving full screen; picks made there are
        // copied back so the inline player shows the same episode and quality.
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        if (gsyVideoPlayer != null) {
            TorvevoVideoPlayer torvevoVideoPlayer = (TorvevoVideoPlayer) gsyVideoPlayer;
            TorvevoVideoPlayer sampleVideo = torvevoVideoPlayer;
            mUrlLists = sampleVideo.mUrlLists;
            mTypeText = sampleVideo.mTypeText;
            mTypePosition = sampleVideo.mTypePosition;
            mPlayPosition = sampleVideo.mPlayPosition;
        }
    }

    @Override
    public void onCompletion() {
        // Before the last episode the library completion is skipped, leaving onAutoCompletion to
        // move on; only the last episode resets position and completes.
        if (mPlayPosition < mUrlLists.size() - 1)
            return;
        mCurrentPosition = 0;
        super.onCompletion();
    }

    @Override
    public void onAutoCompletion() {
        if (mPlayPosition < mUrlLists.size() - 1) {
            // The index advances before the pay check, so for a paid next episode playback stops
            // with mPlayPosition already on it.
            mPlayPosition++;
            mCurrentVideoModel = mUrlLists.get(mPlayPosition);
            if (mCurrentVideoModel.isIfPay()) {//付费
                Toast.makeText(mContext, "下一集为付费视频，请付费后继续观看!", Toast.LENGTH_LONG).show();
                return;
            }
            List<Stream> urlList = mCurrentVideoModel.getStreamList();   //先查找默认清晰度
            for (int i = 0; i < urlList.size(); i++) {
                Stream rateTypeModel1 = urlList.get(i);
                String isdefault = rateTypeModel1.getIsdefault();
                if ("1".equals(isdefault)) {
                    // Episode and stream indices are saved before set-up so they match what is
                    // about to play.
                    SpUtils.saveVideoSelectorItem(mPlayPosition);
                    SpUtils.saveVideoRateItem(i);
                    setUp(rateTypeModel1.getStreamUrl(), false, mCurrentVideoModel.getTitle());
                    mTitleTextView.setText(mCurrentVideoModel.getTitle());
                    rate.setText(rateTypeModel1.getDisplayName());
                    startPlayLogic();
                    return;
                }
            }
            SpUtils.saveVideoSelectorItem(mPlayPosition);
            SpUtils.saveVideoRateItem(0);
            Stream rateTypeModel1 = urlList.get(0);
            setUp(rateTypeModel1.getStreamUrl(), false, mCurrentVideoModel.getTitle());
            mTitleTextView.setText(mCurrentVideoModel.getTitle());
            rate.setText(rateTypeModel1.getDisplayName());
            startPlayLogic();


        } else {
            mCurrentPosition = 0;
            super.onAutoCompletion();
        }
    }

    @Override
    protected void prepareVideo() {
        // Hides the bottom controls, then starts preparing directly.
        setViewShowState(mBottomContainer, INVISIBLE);
        startPrepare();
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        addTextureView(); // 就是将一个带 TextureView 的 Container 添加到 CenterLayout 中来
    }

    /**
     * 更新开始按钮图片
     */
    @Override
    protected void updateStartImage() {
        // Only the playing state shows the pause icon; error and every other state show play.
        if (mStartButton instanceof ImageView) {
            startView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                startView.setImageResource(R.drawable.player_video_pause_selector);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                startView.setImageResource(R.drawable.player_video_play_selector);
            } else {
                startView.setImageResource(R.drawable.player_video_play_selector);
            }
        }
    }

    @Override
    protected void changeUiToPreparingShow() {

        // Uses the complete-clear layout as the preparing state, then shows the start button and
        // hides the bottom bar.
        super.changeUiToCompleteClear();

        setViewShowState(startView, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        if (
                startView != null) {
            // Buffering during playback shows the play icon, not pause.
            setViewShowState(startView, VISIBLE);
            startView.setImageResource(R.drawable.player_video_play_selector);
        }
    }


    @Override
    public void RateOnClickListener(int position) {
        // The dialog is dismissed first; if the player is neither playing nor paused, nothing else
        // happens: no stream switch and no saved index.
        rateDialogFragment.dimissDialog();     //切换清晰度
        mCurrentVideoModel = mUrlLists.get(mPlayPosition);
        Stream rateTypeModel = mCurrentVideoModel.getStreamList().get(position);
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
            final String url = rateTypeModel.getStreamUrl();
            final String mTitle = mCurrentVideoModel.getTitle();
            onVideoPause();
            // Captured before the release so the new stream resumes where the old one stopped, via
            // setSeekOnStart. Example: paused at 42000 ms on SD, picking HD starts HD at 42000 ms.
            final long currentPosition = mCurrentPosition;
            GSYVideoManager.instance().releaseMediaPlayer();//释放视频播放
            cancelProgressTimer(); //取消视频进度刷新
            hideAllWidget();//隐藏全部控件
            // Set-up of the new stream runs 500 ms after the release, on this thread's looper; the
            // label and saved index below change at once, before it plays.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setUp(url, mCache, mTitle);
                    setSeekOnStart(currentPosition);  //设置从某一刻开始播放
                    startPlayLogic();
                    cancelProgressTimer();
                    hideAllWidget();
                }
            }, 500);
            mTypeText = rateTypeModel.getDisplayName();
            rate.setText(rateTypeModel.getDisplayName());
            SpUtils.saveVideoRateItem(position);
        }
    }

    @Override
    public void SelectOnClickListener(int position) {
        selectorDialogFragment.dimissDialog();
        selectorPositoinPlay(position);
    }


    /**
     * 选集播放视频
     *
     * @param mPlayPosition
     */
    public void selectorPositoinPlay(final int mPlayPosition) {
        // Stored before the pay check, so picking a paid episode still changes the index even
        // though nothing plays.
        this.mPlayPosition = mPlayPosition;
        TorvevoVideoModel item = mUrlLists.get(mPlayPosition);
        if (item.isIfPay()) {
            Toast.makeText(mContext, "下一集为付费视频，请付费后继续观看!", Toast.LENGTH_LONG).show();
            return;
        }
        List<Stream> urlList = item.getStreamList();

        for (int i = 0; i < urlList.size(); i++) {

            Stream rateTypeModel = urlList.get(i);
            String isdefault = rateTypeModel.getIsdefault();
            if ("1".equals(isdefault)) {
                // A default stream is switched to only while playing or paused; otherwise the loop
                // goes on and the stream-0 branch below makes the same state check, so an idle
                // player changes nothing but mPlayPosition.
                if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                    final String mUriTemp = rateTypeModel.getStreamUrl();
                    final String mTitleTemp = item.getTitle();
                    onVideoPause();
                    GSYVideoManager.instance().releaseMediaPlayer();
                    cancelProgressTimer();
                    // Reset to 0 so the new episode starts from the beginning, unlike a quality
                    // switch.
                    mCurrentPosition = 0;
                    hideAllWidget();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setUp(mUriTemp, mCache, mTitleTemp);
                            startPlayLogic();
                            cancelProgressTimer();
                            mCurrentPosition = 0;
                            hideAllWidget();
                        }
                    }, 500);
                    mTypeText = rateTypeModel.getDisplayName();
                    rate.setText(rateTypeModel.getDisplayName());
                    SpUtils.saveVideoSelectorItem(mPlayPosition);
                    SpUtils.saveVideoRateItem(i);
                    return;
                }
            }

        }
        Stream rateTypeModel = urlList.get(0);

        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
            final String mUriTemp = rateTypeModel.getStreamUrl();
            final String mTitleTemp = item.getTitle();
            onVideoPause();
            GSYVideoManager.instance().releaseMediaPlayer();
            // This path also zeroes the bottom progress bar before the delayed set-up.
            mProgressBar.setProgress(0);
            mProgressBar.setSecondaryProgress(0);
            cancelProgressTimer();
            hideAllWidget();
            mCurrentPosition = 0;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setUp(mUriTemp, mCache, mTitleTemp);
                    startPlayLogic();
                    cancelProgressTimer();
                    hideAllWidget();
                    mCurrentPosition = 0;
                }
            }, 500);
            SpUtils.saveVideoSelectorItem(mPlayPosition);
            mTypeText = rateTypeModel.getDisplayName();
            rate.setText(rateTypeModel.getDisplayName());
            SpUtils.saveVideoRateItem(0);
        }
    }

    public void nextVideoPlay() {
        // Same selection as onAutoCompletion, but it also updates mTypeText, and at the last
        // episode it shows a toast instead of completing.
        if (mPlayPosition < mUrlLists.size() - 1) {
            mPlayPosition++;
            mCurrentVideoModel = mUrlLists.get(mPlayPosition);
            if (mCurrentVideoModel.isIfPay()) {//付费
                Toast.makeText(mContext, "下一集为付费视频，请付费后继续观看!", Toast.LENGTH_LONG).show();
                return;
            }
            List<Stream> urlListTemp = mCurrentVideoModel.getStreamList();
            for (int i = 0; i < urlListTemp.size(); i++) {
                Stream rateTypeModel = urlListTemp.get(i);
                String is_default = rateTypeModel.getIsdefault();
                if ("1".equals(is_default)) {
                    SpUtils.saveVideoSelectorItem(mPlayPosition);
                    SpUtils.saveVideoRateItem(i);
                    setUp(rateTypeModel.getStreamUrl(), false, mCurrentVideoModel.getTitle());
                    mTitleTextView.setText(mCurrentVideoModel.getTitle());
                    rate.setText(rateTypeModel.getDisplayName());
                    mTypeText = rateTypeModel.getDisplayName();
                    startPlayLogic();
                    return;
                }
            }
            Stream rateTypeModel = urlListTemp.get(0);
            SpUtils.saveVideoSelectorItem(mPlayPosition);
            SpUtils.saveVideoRateItem(0);
            setUp(rateTypeModel.getStreamUrl(), false, mCurrentVideoModel.getTitle());
            mTitleTextView.setText(mCurrentVideoModel.getTitle());
            rate.setText(rateTypeModel.getDisplayName());
            mTypeText = rateTypeModel.getDisplayName();
            startPlayLogic();

        } else {
            Toast.makeText(mContext, "没有更多的视频了", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void release() {
        // Saved episode and stream indices are cleared so a later session starts without them.
        super.release();
        SpUtils.removeVideoRateItem();
        SpUtils.removeVideoSelectorItem();
    }

    /**
     * glide 加载封面图
     */
    public void loadCoverImage(final Context context, String url) {
        // A new ImageView is made on each call; Glide loads asynchronously, so the picture may
        // appear after the thumbnail is set.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(url).into(imageView);
        setThumbImageView(imageView);
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // The thumbnail is hidden once the first surface update arrives; setViewShowState blocks
        // every other attempt to hide it, so this is where it goes away.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == View.VISIBLE) {
            //第一次显示
            mThumbImageViewLayout.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // Requests to hide the thumbnail layout are dropped; only requests to show it pass
        // through.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

}
