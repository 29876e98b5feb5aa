package com.torvevo.nmg.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * 按图片宽高比设置 ImageView 的高度
 */
public class ImageUtils {

    /** 读取资源图片的原始宽高到 wh[0]、wh[1] */
    public static void getImageWidthHeightFromRes(Context context, int resId, int[] wh) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        wh[0] = options.outWidth;
        wh[1] = options.outHeight;
    }

    /** 宽度为控件宽度（未测量时取屏幕宽度），高度按 width:height */
    public static void setImageViewRatio(Context context, ImageView imageView, int width, int height) {
        if (width <= 0 || height <= 0) return;
        int w = imageView.getWidth() > 0 ? imageView.getWidth() : DeviceUtils.getScreenWidth(context);
        ViewUtils.setHeight(imageView, w * height / width);
    }

    public static void setImageViewRatio(Context context, ImageView imageView, Bitmap bitmap) {
        if (bitmap != null) {
            setImageViewRatio(context, imageView, bitmap.getWidth(), bitmap.getHeight());
        }
    }
}
