// Stand-in for the Baidu cyberplayer SDK's com.baidu.cyberplayer.core.BVideoView (times in
// seconds). It draws nothing: playback state comes from the ijkplayer stand-in
// (tv.danmaku.ijk.media.player.IjkMediaPlayer) it owns, and its callbacks arrive on the main thread.
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class BVideoView extends View {
    /** Parameter of OnCompletionWithParam when playback reached the end. */
    public static final int COMPLETION_END = 307;

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnCompletionWithParamListener {
        void OnCompletionWithParam(int param);
    }

    public interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    public interface OnPlayingBufferCacheListener {
        void onPlayingBufferCache(int percent);
    }

    public interface OnNetworkSpeedListener {
        void onNetworkSpeedUpdate(int speed);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    private final IjkMediaPlayer player = new IjkMediaPlayer();
    private boolean prepared;
    private boolean startWhenPrepared;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnCompletionWithParamListener onCompletionWithParam;
    private OnErrorListener onError;
    private OnPlayingBufferCacheListener onBufferCache;
    private OnSeekCompleteListener onSeekComplete;

    public BVideoView(Context context) {
        super(context);
        init();
    }

    public BVideoView(Context context, String ak) {
        super(context);
        init();
    }

    public BVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BVideoView(Context context, AttributeSet attrs, String ak) {
        super(context, attrs);
        init();
    }

    public BVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BVideoView(Context context, AttributeSet attrs, int defStyleAttr, String ak) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                prepared = true;
                if (onPrepared != null) onPrepared.onPrepared();
                if (startWhenPrepared) player.start();
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (onCompletion != null) onCompletion.onCompletion();
                if (onCompletionWithParam != null) onCompletionWithParam.OnCompletionWithParam(COMPLETION_END);
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                prepared = false;
                return onError != null && onError.onError(what, extra);
            }
        });
        player.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                if (onBufferCache != null) onBufferCache.onPlayingBufferCache(percent);
            }
        });
        player.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                if (onSeekComplete != null) onSeekComplete.onSeekComplete();
            }
        });
    }

    public void setVideoPath(String path) {
        player.reset();
        prepared = false;
        startWhenPrepared = false;
        try {
            player.setDataSource(path);
        } catch (Exception e) {
            if (onError != null) onError.onError(IMediaPlayer.MEDIA_ERROR_UNKNOWN, IMediaPlayer.MEDIA_ERROR_IO);
        }
    }

    /** Prepares the source set by setVideoPath and plays it once prepared. */
    public void start() {
        if (prepared) {
            player.start();
        } else if (!startWhenPrepared) {
            startWhenPrepared = true;
            try {
                player.prepareAsync();
            } catch (IllegalStateException e) {
                startWhenPrepared = false;
            }
        }
    }

    public void pause() {
        player.pause();
    }

    public void resume() {
        if (prepared && !player.isPlaying()) player.start();
    }

    public void seekTo(double seconds) {
        player.seekTo((long) (seconds * 1000));
    }

    public void stopPlayback() {
        player.reset();
        prepared = false;
        startWhenPrepared = false;
    }

    public int getDuration() {
        return (int) (player.getDuration() / 1000);
    }

    public int getCurrentPosition() {
        return (int) (player.getCurrentPosition() / 1000);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /** There is no buffering overlay to show. */
    public void showCacheInfo(boolean show) {
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnCompletionWithParamListener(OnCompletionWithParamListener l) {
        onCompletionWithParam = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onError = l;
    }

    /** Nothing is buffered from a network here, so no info is reported. */
    public void setOnInfoListener(OnInfoListener l) {
    }

    public void setOnPlayingBufferCacheListener(OnPlayingBufferCacheListener l) {
        onBufferCache = l;
    }

    /** No network download here, so no speed is reported. */
    public void setOnNetworkSpeedListener(OnNetworkSpeedListener l) {
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        onSeekComplete = l;
    }
}
