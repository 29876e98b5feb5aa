package com.torvevo.nmg.ui.videoplayer.listener;

/**
 * Single callback, fired once playback has completed.
 */
public interface VideoPalyerListener {
    /**
     * 播放完成
     */
     void isSeeEndListener();
}
