/*
 * Binds one Content item to a video card with an image, a title, a subtitle and a hit count. The
 * views come from xUtils injection, and a null Content returns without changes.
 */
package com.torvevo.nmg.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.view.RatioImageView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @description 首页影集小的展示的Holder
 */
public class HomeGellayVideoItemHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.video_item_pic)
    private RatioImageView pic;

    @ViewInject(R.id.video_item_title)
    private TextView title;

    @ViewInject(R.id.video_item_subtitle)
    private TextView subtitle;

    @ViewInject(R.id.tv_void_hit)
    private TextView hit;


    public HomeGellayVideoItemHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    public void setData(Context mContext, Content content) {
        if (content == null) return;

        // The weights 16 and 9 are set on every bind, before the image load starts, so a recycled
        // view always gets the same proportions.
        pic.setHorizontalWeight(16);
        pic.setVerticalWeight(9);
        title.setText(content.getTitle());
        subtitle.setText(content.getSubtitle());
        // Concatenating with "" passes the hit value to setText as a String.
        hit.setText(content.getHits()+"");
        GlideUtils.loaderImage(mContext, content.getImgUrl(), pic);
    }




}
