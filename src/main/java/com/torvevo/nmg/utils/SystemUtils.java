package com.torvevo.nmg.utils;

import android.os.Build;

public class SystemUtils {

    /** Meizu's Flyme names itself in the build's display id. */
    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }
}
