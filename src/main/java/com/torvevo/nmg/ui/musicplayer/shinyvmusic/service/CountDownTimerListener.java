/*
 * Callback whose single method, onChange, receives an int time value.
 */
package com.torvevo.nmg.ui.musicplayer.shinyvmusic.service;

public interface CountDownTimerListener {
    void onChange(int time);
}
