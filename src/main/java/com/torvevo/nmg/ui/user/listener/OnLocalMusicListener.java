/*
 * Callback contract reporting which local music list position was clicked.
 */
package com.torvevo.nmg.ui.user.listener;

public interface OnLocalMusicListener {
    void onLocalMusicClickListener(int position);
}
