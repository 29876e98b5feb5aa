/*
 * Binds one news Content into row views that xUtils injects: title, subtitle, hit count, image,
 * and a video badge shown only for relate type 3. A null content leaves the row as it was.
 */
package com.torvevo.nmg.ui.news.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.view.RatioImageView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 资讯模块ViewHolder
 */
public class NewsViewHolder extends RecyclerView.ViewHolder {
    @ViewInject(R.id.news_title)
    private TextView tvTitle;
    @ViewInject(R.id.iv_have_video)
    private ImageView ivVideo;
    @ViewInject(R.id.icon)
    private TextView tvIcon;
    @ViewInject(R.id.tb_hit_view)
    private TableRow tbHitView;
    @ViewInject(R.id.tv_news_item_hit)
    private TextView tvHits;
    @ViewInject(R.id.news_image)
    private
    RatioImageView image;

    public NewsViewHolder(View itemView) {
        super(itemView);
        // Injection happens here so the fields are set before setData runs.
        x.view().inject(this, itemView);
    }

    public void setData(Content content, Context context) {
        if (content != null) {
            tvTitle.setText(content.getTitle());

            tvIcon.setText(content.getSubtitle());
            // The hit row is made visible whenever an item is bound.
            tbHitView.setVisibility(View.VISIBLE);
            // Appending an empty string turns the hit count into text before display.
            tvHits.setText(content.getHits() + "");
            GlideUtils.loaderImage(context, content.getImgUrl(), image);
            // relate type 3: content has a video
            if (content.getRelateType() == 3)
                ivVideo.setVisibility(View.VISIBLE);
            else ivVideo.setVisibility(View.GONE);
        }
    }
}
