/*
 * Two device queries: the screen width in pixels from the display metrics, and whether the API
 * level is at least JELLY_BEAN_MR2, which is 18.
 */
package com.torvevo.nmg.ui.musicplayer.shinyvmusic.utils;

import android.content.Context;
import android.os.Build;

public class CommonUtils {

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isJellyBeanMR2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
