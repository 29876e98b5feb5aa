/*
 * Holds four integer state codes for a countdown: prepare, start, stop, and stop while keeping the
 * chosen option.
 */
package com.torvevo.nmg.ui.musicplayer.shinyvmusic.utils;

/**
 * 倒计时
 */
public class CountDownTimerUtil {
    public static final int PREPARE = 0;
    public static final int START = 1;
    public static final int STOP = 2;
    public static final int STOP_NO_CHANGE = 3; //停止但不改变当前选中的倒计时选项
}
