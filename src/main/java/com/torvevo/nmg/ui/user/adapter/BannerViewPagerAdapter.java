/*
 * Backs a banner ViewPager with one image page per BannerPhotoBaseVo. With more than one banner it
 * reports Integer.MAX_VALUE pages and maps each position back to an item with position % size, so
 * the pager keeps scrolling past the last banner. Each page loads its picture with Glide and, when
 * tapped, opens GoodsMessageActivity with that banner's id.
 */
package com.torvevo.nmg.ui.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.user.bean.BannerPhotoBaseVo;
import com.torvevo.nmg.ui.user.integralShop.GoodsMessageActivity;
import com.torvevo.nmg.utils.GlideUtils;

import java.util.List;

public class BannerViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<BannerPhotoBaseVo> urlList;

    public BannerViewPagerAdapter(Context context, List<BannerPhotoBaseVo> banners) {
        mContext = context;
        urlList = banners;
    }

    @Override
    public int getCount() {
        // With zero or one banner the real size is returned, so a single image does not scroll.
        // With three banners, page 7 shows item 7 % 3 = 1.
        int count = urlList.size();
        if (urlList.size() > 1) {
            count = Integer.MAX_VALUE;
        }
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // The view is inflated with a null parent because container.addView adds it below.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_public_banner_pic_layout, null);
        ImageView imageView = view.findViewById(R.id.banner_image);

        //使用Glide加载图片
        GlideUtils.loaderImage(mContext, urlList.get(position % urlList.size()).getPicUrl(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodsMessageActivity.class);
                // The id is turned into a String for the goods_id extra.
                intent.putExtra("goods_id", "" + urlList.get(position % urlList.size()).getId());
                mContext.startActivity(intent);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Each page object is its own view, which matches the identity test in isViewFromObject.
        container.removeView((View) object);
    }


}
