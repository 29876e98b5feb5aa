// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.utils.Debuger.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {
    public static void printfLog(String message) {
        // Logs every time; the library logs only after Debuger.enable().
        Log.i("GSYVideoPlayer", message);
    }
}
