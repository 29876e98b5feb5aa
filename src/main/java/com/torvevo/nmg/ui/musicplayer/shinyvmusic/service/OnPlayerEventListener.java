/*
 * Callback interface for a player's events: a track change before it happens, start, pause, a long
 * progress value, buffering percent, radio data and content objects.
 */
package com.torvevo.nmg.ui.musicplayer.shinyvmusic.service;

import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.Music;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.RadioBean;

public interface OnPlayerEventListener {
    void onChangeBefore(Music music);

    void onPlayerStart();

    void onPlayerPause();

    void onPublish(long progress);

    void onBufferingUpdate(int percent);

    void onRadio(RadioBean.RadioData music);

    void onContent(Content content);

}
