/*
 * Binds one Content item to a story card with an image, a title, a subtitle, a hit count and a pay
 * marker. The views come from xUtils injection in the constructor, and a null Content leaves the
 * card as it was.
 */
package com.torvevo.nmg.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.view.RatioImageView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @description 首页民间故事Item展示
 */
public class HomeGellayStoryItemHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.folktale_item_pic)
    private RatioImageView pic;

    @ViewInject(R.id.folktale_item_title)
    private TextView title;

    @ViewInject(R.id.folktale_item_subtitle)
    private TextView subtitle;

    @ViewInject(R.id.tv_folktale_hit)
    private TextView hits;

    @ViewInject(R.id.tv_home_log_isplay)
    private ImageView isplay;

    public HomeGellayStoryItemHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    public void setData(Context mContext, Content content) {
        if (content == null) return;

        title.setText(content.getTitle());
        subtitle.setText(content.getSubtitle());
        GlideUtils.loaderImage(mContext, content.getImgUrl(), pic);

        // The pay flag switches the marker between VISIBLE and GONE on every bind, so a recycled
        // holder never keeps the previous item's state.
        if(content.isIfPay()){
            isplay.setVisibility(View.VISIBLE);
        }else{
            isplay.setVisibility(View.GONE);
        }


        // The hit value is turned into a String before it is set as text.
        hits.setText(content.getHits()+"");
    }

}
