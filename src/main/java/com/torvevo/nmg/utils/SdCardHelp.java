package com.torvevo.nmg.utils;

import android.os.Environment;

/**
 * 外部存储路径与剩余空间
 */
public class SdCardHelp {

    /** 外部存储根目录，不带结尾的 "/" */
    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** 外部存储可用空间，单位 MB */
    public static long getSDAvailableSize() {
        return Environment.getExternalStorageDirectory().getUsableSpace() / (1024 * 1024);
    }
}
