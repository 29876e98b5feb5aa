/*
 * Binds one video row from a Content item: the title, the introduction as subtitle, the hit count,
 * and a cover image loaded through GlideUtils into a RatioImageView.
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

public class DeatilListVideoViewHolder extends RecyclerView.ViewHolder {


    @ViewInject(R.id.gallery_item_pic)
    private RatioImageView ivPic;
    @ViewInject(R.id.gallery_item_title)
    private TextView tvTitle;
    @ViewInject(R.id.gallery_item_singer)
    private TextView tvSinger;
    @ViewInject(R.id.gallery_item_subtitle)
    private TextView tvSubtitle;
    @ViewInject(R.id.tv_void_hit)
    private TextView tvHits;
    @ViewInject(R.id.gallery_item_size)
    private TextView tvSize;
    private  View itemView;

    public DeatilListVideoViewHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    /**
     * A null Content returns at once and leaves the previous row's text and image in place. Only
     * ivPic, tvTitle, tvSubtitle and tvHits are written here.
     */
    public void setColumn (final Context context,final Content col) {
        if(col==null){
            return;
        }
        tvTitle.setText(col.getTitle());
        GlideUtils.loaderImage(context, col.getImgUrl(), ivPic);
        tvSubtitle.setText(col.getIntroduce());
        tvHits.setText(col.getHits());

    }

}
