/*
 * Shows a single about-us image stretched to the full screen width, with its height set so the
 * image keeps its aspect ratio. initView first decodes the drawable as a Bitmap only to read its
 * size, resizes the ImageView from that, and then loads the same drawable again into the view.
 * onResume and onPause report page start and end to the analytics agent under one fixed page name.
 */
package com.torvevo.nmg.ui.user;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.utils.DeviceUtils;
import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.umeng.analytics.MobclickAgent;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_about_us)
public class AboutUsActivity extends BaseActivity implements ImageLoaderInterface{
    @ViewInject(R.id.center_title)
    private TextView center_title;
    private ImageView mIv;

    @Override
    protected void setContentLayout() {

    }

    @Override
    protected void initView() {
        center_title.setText("关于我们");
        mIv = (ImageView) findViewById(R.id.imageView);
        Glide.with(this).load(R.drawable.about_us).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                //获取Bitmap的高宽
                int height = resource.getHeight();
                int width = resource.getWidth();
                // The screen width is multiplied before dividing so the ratio is not cut down to a
                // whole number. For example, a 750x1500 bitmap on a 1080-pixel-wide screen gives
                // 1080 * 1500 / 750 = 2160.
                int bheight = DeviceUtils.getScreenWidth(AboutUsActivity.this) * height / width;
                ViewGroup.LayoutParams param = mIv.getLayoutParams();
                param.height = bheight;
                mIv.setLayoutParams(param);
                // The second load runs only after the new height is set, so the image is drawn
                // into the already resized view.
                Glide.with(AboutUsActivity.this).load(R.drawable.about_us).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).into(mIv);
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void obtainData() {

    }

    @Event({R.id.iv_base_back})
    private void onBackIconClicked(View v){
        finish();
    }

    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause, so that each start has
        // its end.
        MobclickAgent.onPageStart("关于我们");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("关于我们");
        MobclickAgent.onPause(this);
    }
}
