package com.torvevo.nmg.utils;

import android.util.Log;

/**
 * 日志简写
 */
public class L {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
