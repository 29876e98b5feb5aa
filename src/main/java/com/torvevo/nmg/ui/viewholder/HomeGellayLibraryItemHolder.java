/*
 * Binds one Content item to a card with an image, a title, an optional subtitle and a hit count.
 * The view fields are filled by xUtils injection in the constructor, so setData works only after
 * construction. A null Content leaves the card unchanged.
 */
package com.torvevo.nmg.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.view.RatioImageView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @description 首页相册与图书馆Item展示
 */
public class HomeGellayLibraryItemHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.gallery_item_pic)
    private RatioImageView pic;

    @ViewInject(R.id.gallery_item_title)
    private TextView title;

    @ViewInject(R.id.gallery_item_subtitle)
    private TextView subtitle;

    @ViewInject(R.id.tv_gallery_item_hit)
    private TextView hit;

    public HomeGellayLibraryItemHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    public void setData(Context mContext, Content content) {
        if (content == null) return;

        title.setText(content.getTitle());

        // An empty or null subtitle hides the view with GONE so it takes no space. Visibility is
        // set on both branches because holders are recycled.
        if (!TextUtils.isEmpty(content.getSubtitle())) {
            subtitle.setText(content.getSubtitle());
            subtitle.setVisibility(View.VISIBLE);
        } else {
            subtitle.setVisibility(View.GONE);
        }

        // Concatenating with "" makes the hit value a String, so the text overload of setText is
        // used.
        hit.setText(content.getHits() + "");
        GlideUtils.loaderImage(mContext, content.getImgUrl(), pic);
    }
}
