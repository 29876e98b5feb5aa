// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.GSYVideoManager: the one media player
// shared by every GSY player view (the ijkplayer stand-in, which keeps player state and draws
// nothing) and the view currently listening to it.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Only the prepared, completion and error events reach the listening view. The library's manager
 * also passes on buffering, seek-complete, info and video-size events.
 */
public class GSYVideoManager implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener {
    private static GSYVideoManager sInstance;

    private IMediaPlayer player;
    private GSYVideoPlayer listener;
    private boolean needMute;
    private int playPosition = -1;
    private String playTag = "";

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) sInstance = new GSYVideoManager();
        return sInstance;
    }

    /** Stops whichever view is playing and releases the media player. */
    public static void releaseAllVideos() {
        GSYVideoManager m = instance();
        if (m.listener != null) m.listener.onCompletion();
        m.releaseMediaPlayer();
    }

    private static View windowPlayer(Context context) {
        Activity activity = CommonUtil.scanForActivity(context);
        return activity == null ? null : activity.findViewById(GSYBaseVideoPlayer.FULLSCREEN_ID);
    }

    public static boolean isFullState(Activity activity) {
        return windowPlayer(activity) != null;
    }

    /** Closes the fullscreen copy shown in this context's activity; false when there is none. */
    public static boolean backFromWindowFull(Context context) {
        View full = windowPlayer(context);
        return full instanceof GSYVideoPlayer && ((GSYVideoPlayer) full).backFromWindow();
    }

    public GSYVideoPlayer listener() {
        return listener;
    }

    public void setListener(GSYVideoPlayer listener) {
        this.listener = listener;
    }

    /** The stand-in player has no decoder to pass these to; they are logged. */
    public void setOptionModelList(List<VideoOptionModel> options) {
        Debuger.printfLog("decoder options (no decoder here): " + options);
    }

    /** Kept for the players' mute buttons; the stand-in outputs no sound either way. */
    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    public boolean isNeedMute() {
        return needMute;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag == null ? "" : playTag;
    }

    /**
     * This runs on the caller's thread, unlike the library, which prepares the player on its own
     * background handler thread.
     */
    public void prepare(String url, boolean looping) {
        if (player == null) {
            player = new IjkMediaPlayer();
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
        } else {
            player.reset();
        }
        try {
            player.setDataSource(url);
            player.setLooping(looping);
            player.prepareAsync();
        } catch (Exception e) {
            final IMediaPlayer failed = player;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (failed == player) onError(failed, 1, IMediaPlayer.MEDIA_ERROR_IO);
                }
            });
        }
    }

    /** False when there is no prepared player to start. */
    public boolean start() {
        if (player == null) return false;
        try {
            player.start();
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void pause() {
        if (player != null) player.pause();
    }

    public void seekTo(long ms) {
        if (player != null) player.seekTo(ms);
    }

    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    public void releaseMediaPlayer() {
        if (player != null) player.release();
        player = null;
        playPosition = -1;
        playTag = "";
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (listener != null) listener.onPrepared();
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (listener != null) listener.onAutoCompletion();
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        if (listener != null) listener.onError(what, extra);
        return true;
    }
}
