/*
 * Binds one row of the folk tale ranking: cover, title, an introduction shown in the singer slot,
 * a labelled listen count and programme total, and the rank number. The rank is the adapter
 * position plus one, and the first three positions are highlighted in red_workdeny.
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
 *    排行榜-民间故事
 */

public class RankFolkTaleViewHolder extends RecyclerView.ViewHolder {
    @ViewInject(R.id.iv_cover)
    private RatioImageView ivPic;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_singer)
    private TextView tvSinger;
    @ViewInject(R.id.tv_num)
    private TextView tvNum;
    @ViewInject(R.id.tv_hit)
    private TextView tvHit;
    @ViewInject(R.id.tv_total)
    private TextView tvTotal;

    public RankFolkTaleViewHolder(View v) {
        super(v);
        x.view().inject(this, v);
    }

    public void setColumn(Context context, Content content, int position) {
        if (content == null) {
            return;
        }
        tvTitle.setText(content.getTitle());
        GlideUtils.loaderImage(context, content.getImgUrl(), ivPic);
        tvSinger.setText(content.getIntroduce());
        // The labels read "listen count:" and "programmes:", with each value appended after the
        // label, e.g. 320 hits shows as "收听次数：320".
        tvHit.setText("收听次数："+content.getHits());
        tvTotal.setText("节目："+content.getContentTotal());
        tvNum.setText((position + 1) + "");

        // Position 2 shows rank 3 in red_workdeny, while position 3 shows rank 4 in title_color;
        // the color is set on every bind so recycled rows are reset.
        if (position < 3) {
            tvNum.setTextColor(context.getResources().getColor(R.color.red_workdeny));
        } else {
            tvNum.setTextColor(context.getResources().getColor(R.color.title_color));
        }
    }

}
