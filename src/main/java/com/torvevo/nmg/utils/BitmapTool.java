package com.torvevo.nmg.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.torvevo.nmg.base.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前的图片压缩（临时文件放在缓存目录 upload_temp 下）
 */
public class BitmapTool {

    private static final int MAX_SIDE = 1280;

    private static File tempDir() {
        File dir = new File(MyApplication.context.getCacheDir(), "upload_temp");
        dir.mkdirs();
        return dir;
    }

    /** 按最长边 maxSide 取样解码 */
    private static Bitmap decode(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** 压缩为 JPEG 临时文件，返回其路径；无法解码时返回原路径 */
    public static String compressImage(String path) throws IOException {
        Bitmap bitmap = decode(path, MAX_SIDE);
        if (bitmap == null) return path;
        File out = new File(tempDir(), System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } finally {
            fos.close();
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }

    /** 只删除 compressImage 生成的临时文件 */
    public static void deleteTempFile(String path) {
        File file = new File(path);
        if (tempDir().equals(file.getParentFile())) {
            file.delete();
        }
    }

    /** 用于缩略显示的小图 */
    public static Bitmap fitSizeImg(String path) {
        return decode(path, 400);
    }
}
