/*
 * Returns the lyrics directory under the SD card path, creating it if it is missing, or returns an
 * empty string when the card is unavailable.
 */
package com.torvevo.nmg.ui.musicplayer.shinyvmusic.utils;

import java.io.File;

public class FileUtils {

    public static final String FIRST_DIRECTORY = "nmg";
    public static final String SECOND_DIRECTORY = "/lrc/";

    //获取歌词文件夹路径
    public static String lrcDirectory() {
        if (SDCardUtils.isSDCardEnable()) {
            return mkdirs(SDCardUtils.getSDCardPath()
                    + FIRST_DIRECTORY + SECOND_DIRECTORY);
        } else {
            return "";
        }
    }

    //创建一级目录和二级目录
    private static String mkdirs(String directory) {
        File file = new File(directory);
        if (!file.exists()) {
            // The mkdirs result is not checked, so the path is returned even if creation failed.
            file.mkdirs();
        }
        return directory;
    }

    /**
     * 判断文件是否存在
     */
    public static boolean exists(String path) {
        return new File(path).exists();
    }
}
