// Stand-in for the JPush SDK's cn.jpush.android.api.JPushInterface. There is no push service
// here (no network); it keeps the app's stopped/resumed choice in SharedPreferences so the
// settings toggle reads back what was set.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush_standin";
    private static final String KEY_STOPPED = "push_stopped";
    private static boolean debug;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean enable) {
        debug = enable;
    }

    public static void init(Context context) {
        if (debug) Log.d(TAG, "init: no push service here, push stopped=" + isPushStopped(context));
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
        if (debug) Log.d(TAG, "stopPush");
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
        if (debug) Log.d(TAG, "resumePush");
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    /** Session statistics of the push service; there is none to report to. */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
