/*
 * Static wrapper around the app's default SharedPreferences, storing the play mode, the
 * sleep-timer value and its finish flag, and two video selector positions. init must run first
 * with any Context; every getter and saver then reaches the preferences through getPreferences.
 * Writes use apply, so they are queued to disk asynchronously while reads see the new value at
 * once.
 */
package com.torvevo.nmg.ui.musicplayer.shinyvmusic.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;

public class SpUtils {

    /**
     * Holds the application context rather than the passed one, so the static field keeps no
     * activity alive.
     */
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    private static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    private static void saveBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    private static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    private static void saveInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    private static long getLong(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    private static void saveLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    private static String getString(String key, @Nullable String defValue) {
        return getPreferences().getString(key, defValue);
    }

    private static void saveString(String key, @Nullable String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    private static void removeKey(String key) {
        getPreferences().edit().remove(key).apply();
    }

    /**
     * Before init has run, sContext is null and this lookup fails with an exception.
     */
    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(sContext);
    }


    private static final String PLAY_MODE = "music_play_mode";
    private static final String PLAYING_POSITION = "music_playing_position";
    private static final String PLAY_TIMING = "music_play_timing";
    private static final String PLAY_TIMING_FINISH = "play_timing_finish";

    public static int getPlayMode() {
        // Returns 1 when no mode has been saved.
        return getInt(PLAY_MODE, 1);
    }

    public static void savePlayMode(int mode) {
        saveInt(PLAY_MODE, mode);
    }


    public static void removePlayingPosition() {
        removeKey(PLAYING_POSITION);
    }

    /**
     * 已保存的定时停止
     */
    public static int getPlayTiming() {
        // Returns 0 when no timing has been saved.
        return getInt(PLAY_TIMING, 0);
    }

    public static void savePlayTiming(int milli) {
        saveInt(PLAY_TIMING, milli);
    }

    public static void removePlayTiming() {
        removeKey(PLAY_TIMING);
    }


    /**
     * Boolean
     */
    public static boolean getPlayTimingFinish() {
        // Returns false until a finish flag has been saved.
        return getBoolean(PLAY_TIMING_FINISH, false);
    }

    public static void savePlayTimingFinish(boolean finish) {
        saveBoolean(PLAY_TIMING_FINISH, finish);
    }


    /**
     * 直播--切换播放倍速带
     */

    public static final String VIDEO_SELECTOR_ITEM = "video_selector_item";


    /**
     * Position of the live-stream speed selector. Reads return 0 when nothing is saved.
     */
    public static void saveVideoSelectorItem(int position) {
        saveInt(VIDEO_SELECTOR_ITEM, position);
    }

    public static int getVideoSelectorItem() {
        return getInt(VIDEO_SELECTOR_ITEM, 0);
    }

    public static void removeVideoSelectorItem() {
        removeKey(VIDEO_SELECTOR_ITEM);
    }

    /**
     * 点播--播放倍速
     */

    public static final String VIDEO_RATE_ITEM = "VIDEO_RATE_ITEM";


    /**
     * Position of the on-demand playback rate choice. Reads return 0 when nothing is saved.
     */
    public static void saveVideoRateItem(int position) {
        saveInt(VIDEO_RATE_ITEM, position);
    }

    public static int getVideoRateItem() {
        return getInt(VIDEO_RATE_ITEM, 0);
    }

    public static void removeVideoRateItem() {
        removeKey(VIDEO_RATE_ITEM);
    }


}
