package com.torvevo.nmg.utils;

import android.content.Context;

import java.io.File;

/**
 * 应用缓存的大小与清理
 */
public class DataCleanManager {

    public static String getCacheSize(File file) {
        return Utils.byteToKbOrMb(getFolderSize(file));
    }

    private static long getFolderSize(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    /** 清空内部与外部缓存目录 */
    public static void clearAllCache(Context context) {
        FileUtils.deleteFile(context.getCacheDir().getPath());
        File external = context.getExternalCacheDir();
        if (external != null) {
            FileUtils.deleteFile(external.getPath());
        }
    }
}
