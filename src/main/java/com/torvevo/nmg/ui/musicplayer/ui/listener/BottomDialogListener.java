/*
 * Callbacks a bottom dialog uses to report a deleted Music or a chosen play-list position.
 */
package com.torvevo.nmg.ui.musicplayer.ui.listener;

import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.Music;

public interface BottomDialogListener {
    void setOnMusicDelete (Music music);

    void setOnMusicPlayList(int position);

}
