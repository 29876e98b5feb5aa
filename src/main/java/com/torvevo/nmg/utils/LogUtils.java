package com.torvevo.nmg.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "nmg";

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
