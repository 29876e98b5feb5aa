/*
 * Fills a gallery card with a content item's title, subtitle and a picture loaded through
 * GlideUtils with rounded corners. Views are injected by xUtils in the constructor, and setColumn
 * is the binding step run for each item.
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

public class MusicianSectionViewHolder extends RecyclerView.ViewHolder {
    @ViewInject(R.id.gallery_item_pic)
    private RatioImageView pic;
    @ViewInject(R.id.gallery_item_title)
    private TextView title;
    @ViewInject(R.id.gallery_item_subtitle)
    private TextView subtitle;

    private View.OnClickListener onScreenTab;

    public void setOnScreenTab(View.OnClickListener onScreenTab) {
        this.onScreenTab = onScreenTab;
    }

    public MusicianSectionViewHolder(View v) {
        super(v);
        x.view().inject(this, v);
    }

    public void setColumn(Context context, Content content) {
        // A null content returns early, so the card keeps the text and image it showed before.
        if (content == null) {
            return;
        }
        title.setText(content.getTitle());
        subtitle.setText(content.getSubtitle());
        GlideUtils.loaderRoundImageCorners(context, content.getImgUrl(), pic, 5);
    }
}
