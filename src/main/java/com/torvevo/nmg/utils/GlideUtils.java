package com.torvevo.nmg.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torvevo.nmg.R;

/**
 * Glide 3.7 图片加载封装
 */
public class GlideUtils {

    private static final int DEFAULT_IMG = R.mipmap.default_imge_gridlist_item_imageloade;

    /** 带默认占位图/错误图 */
    public static void loaderImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(DEFAULT_IMG).error(DEFAULT_IMG).into(imageView);
    }

    /** 不带占位图 */
    public static void loaderImageNO(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /** 高斯模糊效果，radius 为模糊半径 */
    public static void loaderImageBur(Context context, String url, ImageView imageView, int radius) {
        Glide.with(context).load(url).transform(new CenterCrop(context), new Blur(context, radius))
                .into(imageView);
    }

    /** 圆角图片，radius 单位 dp */
    public static void loaderRoundImageCorners(Context context, String url, ImageView imageView, int radius) {
        Glide.with(context).load(url).placeholder(DEFAULT_IMG).error(DEFAULT_IMG)
                .transform(new CenterCrop(context), new RoundCorners(context, Utils.dip2px(context, radius)))
                .into(imageView);
    }

    /** 按屏幕 columns 列、width:height 比例的尺寸加载；比例为 0 时按原图加载 */
    public static void loadOverrideImage(Context context, int columns, int width, int height, String url,
                                         ImageView imageView) {
        if (width > 0 && height > 0) {
            int[] wh = ViewUtils.getViewWH(context, columns, width, height);
            Glide.with(context).load(url).override(wh[0], wh[1]).centerCrop()
                    .placeholder(DEFAULT_IMG).error(DEFAULT_IMG).into(imageView);
        } else {
            loaderImage(context, url, imageView);
        }
    }

    /** 图片宽度铺满控件，控件高度按图片比例调整 */
    public static void loadIntoUseFitWidth(Context context, String url, final ImageView imageView) {
        Glide.with(context).load(url).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                       boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                int pw = imageView.getPaddingLeft() + imageView.getPaddingRight();
                int w = imageView.getWidth() - pw;
                if (w > 0 && resource.getIntrinsicWidth() > 0) {
                    ViewUtils.setHeight(imageView, w * resource.getIntrinsicHeight() / resource.getIntrinsicWidth()
                            + imageView.getPaddingTop() + imageView.getPaddingBottom());
                }
                return false;
            }
        }).into(imageView);
    }

    private static class RoundCorners extends BitmapTransformation {
        private final int radius;

        RoundCorners(Context context, int radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()),
                    radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            return "RoundCorners" + radius;
        }
    }

    /** 缩小后做两遍方向的均值模糊 */
    private static class Blur extends BitmapTransformation {
        private static final int SCALE = 4;
        private final int radius;

        Blur(Context context, int radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            int w = Math.max(1, source.getWidth() / SCALE), h = Math.max(1, source.getHeight() / SCALE);
            Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
            int[] pixels = new int[w * h], tmp = new int[w * h];
            small.getPixels(pixels, 0, w, 0, 0, w, h);
            int r = Math.max(1, radius / SCALE);
            blurPass(pixels, tmp, w, h, r);
            blurPass(tmp, pixels, h, w, r);
            Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            result.setPixels(pixels, 0, w, 0, 0, w, h);
            return result;
        }

        /** 横向均值模糊，结果转置写入 out */
        private static void blurPass(int[] in, int[] out, int w, int h, int r) {
            int d = 2 * r + 1;
            for (int y = 0; y < h; y++) {
                int row = y * w, sr = 0, sg = 0, sb = 0;
                for (int i = -r; i <= r; i++) {
                    int c = in[row + Math.min(Math.max(i, 0), w - 1)];
                    sr += (c >> 16) & 0xff;
                    sg += (c >> 8) & 0xff;
                    sb += c & 0xff;
                }
                for (int x = 0; x < w; x++) {
                    out[x * h + y] = 0xff000000 | (sr / d) << 16 | (sg / d) << 8 | (sb / d);
                    int add = in[row + Math.min(x + r + 1, w - 1)], del = in[row + Math.max(x - r, 0)];
                    sr += ((add >> 16) & 0xff) - ((del >> 16) & 0xff);
                    sg += ((add >> 8) & 0xff) - ((del >> 8) & 0xff);
                    sb += (add & 0xff) - (del & 0xff);
                }
            }
        }

        @Override
        public String getId() {
            return "Blur" + radius;
        }
    }
}
