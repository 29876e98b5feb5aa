/*
 * Binds one Content item to a section card: the title, an image loaded through GlideUtils, the hit
 * value and the subtitle. The views come from xUtils injection in the constructor, and a null
 * Content returns before any view changes.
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
 * @description 首页版块Item展示
 */

public class LibrarySectionViewHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.gallery_item_pic)
    private RatioImageView pic;

    @ViewInject(R.id.gallery_item_title)
    private TextView title;

    @ViewInject(R.id.gallery_item_sub_title)
    private TextView subTitle;

    @ViewInject(R.id.tv_home_singer_hit)
    private TextView hits;

    /**
     * Stored by setOnScreenTab, and setColumn does not read it.
     */
    private View.OnClickListener onScreenTab;

    public void setOnScreenTab(View.OnClickListener onScreenTab) {
        this.onScreenTab = onScreenTab;
    }




    public LibrarySectionViewHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    /**
     * Each field is set on every non-null bind, so a recycled holder shows only the new item's
     * values.
     */
    public void setColumn(Context mContext,Content content) {
        if(content==null) return;

        title.setText(content.getTitle());

        GlideUtils.loaderImage(mContext, content.getImgUrl(), pic);

        hits.setText(content.getHits());

        subTitle.setText(content.getSubtitle());

    }
}
