/*
 * Wraps one private SharedPreferences file behind static getters and setters, with one key
 * constant per setting. init stores the preferences object in a static field, and every other
 * method uses it, so a call before init throws NullPointerException. Writes go through apply,
 * which updates the in-memory values at once and saves to disk in the background, so a read right
 * after a write sees the new value. String reads fall back to "", while boolean and int reads use
 * a fallback passed by the caller. Icons, the picked stream, download and push flags, play
 * settings, the default address and a channel flag all live in this one file.
 */
package com.torvevo.nmg.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings and server-given values kept across runs (SharedPreferences "config_keep").
 * {@link #init(Context)} must run first; MyApplication does it.
 */
public class ConfigKeep {

    /**
     * Changing this name, or any key below, makes reads return their defaults for values saved
     * under the old name.
     */
    private static final String NAME = "config_keep";
    private static final String KEY_LOGO_ICON = "logo_icon";
    private static final String KEY_LOGIN_ICON = "login_icon";
    private static final String KEY_REGISTER_ICON = "register_icon";
    private static final String KEY_MV_ICON = "mv_icon";
    private static final String KEY_BZ_ICON = "bz_icon";
    private static final String KEY_FOLK_ICON = "folk_icon";
    private static final String KEY_PAY_ICON = "pay_icon";
    private static final String KEY_STREAM_NAME = "stream_name";
    private static final String KEY_ALLOW_DOWNLOAD = "allow_download";
    private static final String KEY_ALLOW_PUSH = "allow_push";
    private static final String KEY_WIFI_MUSIC_DOWN = "wifi_music_down";
    private static final String KEY_WIFI_VIDEO_DOWN = "wifi_video_down";
    private static final String KEY_PLAY_MENU_DOWN = "play_menu_down";
    private static final String KEY_PLAY_STRATEGY = "play_strategy";
    private static final String KEY_DEFAULT_ADDRESS = "default_address";
    private static final String KEY_CHANNEL_OPEN = "channel_open";

    private static SharedPreferences sp;

    /**
     * MODE_PRIVATE keeps the file to this app. A later call only replaces sp with a handle to the
     * same named file.
     */
    public static void init(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key gives "", never null, so callers test for emptiness. A key stored with another
     * type makes getString throw ClassCastException.
     */
    private static String getString(String key) {
        return sp.getString(key, "");
    }

    /**
     * Each write opens its own editor and applies it, so setting several values makes several
     * separate commits.
     */
    private static void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    private static void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    private static void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public static void setKeyLogolIcon(String url) {
        putString(KEY_LOGO_ICON, url);
    }

    public static void setKeyLoginIcon(String url) {
        putString(KEY_LOGIN_ICON, url);
    }

    public static void setKeyRegisterIcon(String url) {
        putString(KEY_REGISTER_ICON, url);
    }

    /**
     * The icon getters return "" until the matching setter has stored a URL.
     */
    public static String getKeyMvIcon() {
        return getString(KEY_MV_ICON);
    }

    public static void setKeyMvIcon(String url) {
        putString(KEY_MV_ICON, url);
    }

    public static String getKeyBzIcon() {
        return getString(KEY_BZ_ICON);
    }

    public static void setKeyBzIcon(String url) {
        putString(KEY_BZ_ICON, url);
    }

    public static String getKeyFolkIcon() {
        return getString(KEY_FOLK_ICON);
    }

    public static void setKeyFolkIcon(String url) {
        putString(KEY_FOLK_ICON, url);
    }

    public static String getKeyPayIcon() {
        return getString(KEY_PAY_ICON);
    }

    public static void setKeyPayIcon(String url) {
        putString(KEY_PAY_ICON, url);
    }

    /** Display name of the stream the user picked last; "" when none. */
    public static String getKeyStreamName() {
        return getString(KEY_STREAM_NAME);
    }

    public static void setKeyStreamName(String name) {
        // Stored as given. setKeyStreamName(null) removes the key, so the getter returns "" again.
        putString(KEY_STREAM_NAME, name);
    }

    /** Whether downloads may use the mobile network. */
    public static boolean isAllowDownload(boolean def) {
        // def is returned only while the key has never been written. Once it is set, the stored
        // value wins whatever default the caller passes.
        return sp.getBoolean(KEY_ALLOW_DOWNLOAD, def);
    }

    public static void setAllowDownload(boolean allow) {
        putBoolean(KEY_ALLOW_DOWNLOAD, allow);
    }

    public static boolean isAllowPush(boolean def) {
        return sp.getBoolean(KEY_ALLOW_PUSH, def);
    }

    public static void setAllowPush(boolean allow) {
        putBoolean(KEY_ALLOW_PUSH, allow);
    }

    /**
     * The music and video Wi-Fi flags use separate keys, so each can be set without touching the
     * other.
     */
    public static boolean isAllowWifiMusicDown(boolean def) {
        return sp.getBoolean(KEY_WIFI_MUSIC_DOWN, def);
    }

    public static void setAllowWifiMusicDown(boolean allow) {
        putBoolean(KEY_WIFI_MUSIC_DOWN, allow);
    }

    public static boolean isAllowWifiVideoDown(boolean def) {
        return sp.getBoolean(KEY_WIFI_VIDEO_DOWN, def);
    }

    public static void setAllowWifiVideoDown(boolean allow) {
        putBoolean(KEY_WIFI_VIDEO_DOWN, allow);
    }

    /**
     * Stored as a plain int. This class gives the values no meaning, and the caller's def applies
     * until the first write.
     */
    public static int getPlayMenuDown(int def) {
        return sp.getInt(KEY_PLAY_MENU_DOWN, def);
    }

    public static void setPlayMenuDown(int type) {
        putInt(KEY_PLAY_MENU_DOWN, type);
    }

    /**
     * Like getPlayMenuDown, this returns def until setPlayStrategy has stored a value.
     */
    public static int getPlayStrategy(int def) {
        return sp.getInt(KEY_PLAY_STRATEGY, def);
    }

    public static void setPlayStrategy(int strategy) {
        putInt(KEY_PLAY_STRATEGY, strategy);
    }

    /** Id of the shipping address marked as default; "" when none. */
    public static String getDefaultAddress() {
        return getString(KEY_DEFAULT_ADDRESS);
    }

    public static void setChannleOpen(boolean open) {
        // As with every setter, readers see the new value at once, before apply has finished
        // writing it to disk.
        putBoolean(KEY_CHANNEL_OPEN, open);
    }
}
