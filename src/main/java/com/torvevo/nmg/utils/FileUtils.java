package com.torvevo.nmg.utils;

import java.io.File;

public class FileUtils {

    /** 删除文件或整个目录；路径为空时什么也不做 */
    public static boolean deleteFile(String path) {
        return path != null && path.length() > 0 && delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
