/*
 * Reports whether external storage is mounted read-write, and gives the path of its root. Check
 * isSDCardEnable before using the path.
 */
package com.torvevo.nmg.ui.musicplayer.shinyvmusic.utils;

import android.os.Environment;

import java.io.File;

public class SDCardUtils {

    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 外部存储根目录，以 "/" 结尾 */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
}
