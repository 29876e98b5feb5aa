/*
 * The Handler is created lazily on the first call, using that caller's context. Every later caller
 * gets the same instance, and synchronized stops two first calls from making two.
 */
package com.torvevo.nmg.ui.musicplayer.shinyvmusic.utils;

import android.content.Context;
import android.os.Handler;

/**
 * 主线程 Handler 单例
 */
public class HandlerUtil {

    private static Handler handler;

    public static synchronized Handler getInstance(Context context) {
        if (handler == null) {
            handler = new Handler(context.getMainLooper());
        }
        return handler;
    }
}
