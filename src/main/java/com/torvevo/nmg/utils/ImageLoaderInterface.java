package com.torvevo.nmg.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvevo.nmg.R;

/**
 * Universal Image Loader 的实例与各种显示配置，实现本接口或直接引用即可使用
 */
public interface ImageLoaderInterface {

    ImageLoader imageLoader = ImageLoader.getInstance();

    /** 默认：加载中、空地址、失败都显示默认图 */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.default_imge_gridlist_item_imageloade)
            .showImageForEmptyUri(R.mipmap.default_imge_gridlist_item_imageloade)
            .showImageOnFail(R.mipmap.default_imge_gridlist_item_imageloade)
            .cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    DisplayImageOptions optionsVertical = options;
    DisplayImageOptions optionsProgrem = options;
    DisplayImageOptions optionsPhoto = options;
    DisplayImageOptions options_huodongdetail_backer = options;
    DisplayImageOptions optionsGrid = options;
    DisplayImageOptions optionsRecommend = options;

    /** 无默认图，加载前清空控件 */
    DisplayImageOptions optionsEmpty = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    /** 无默认图，新图加载完成前保留原图 */
    DisplayImageOptions optionsNoEmpty = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    /** 无默认图，ARGB_8888 高质量（模糊背景、大图） */
    DisplayImageOptions optionsNo_RGB8888 = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
}
