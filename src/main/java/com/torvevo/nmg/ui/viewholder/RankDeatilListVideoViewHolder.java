/*
 * Binds one row of a ranked video list: cover, title, singer, play hits and the rank number. The
 * rank comes from the adapter position, and the first three rows get a highlight color.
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

public class RankDeatilListVideoViewHolder extends RecyclerView.ViewHolder {
    @ViewInject(R.id.iv_cover)
    private RatioImageView ivPic;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_singer)
    private TextView tvSinger;
    @ViewInject(R.id.tv_num)
    private TextView tvNum;
    @ViewInject(R.id.play_hits)
    private TextView tvHits;

    public RankDeatilListVideoViewHolder(View v) {
        super(v);
        x.view().inject(this, v);
    }

    public void setColumn(Context context, Content content, int position) {
        if (content == null) {
            return;
        }
        tvTitle.setText(content.getTitle());
        GlideUtils.loaderImage(context, content.getImgUrl(), ivPic);
        tvSinger.setText(content.getSinger());
        tvHits.setText(content.getHits());
        // Positions start at 0, so position 0 shows rank "1" and position 9 shows "10".
        tvNum.setText((position + 1) + "");
        // Positions 0 to 2 (ranks 1 to 3) use red_workdeny. Every other row gets title_color set
        // back explicitly, so a recycled row that once showed a top rank does not stay red.
        if (position < 3) {
            tvNum.setTextColor(context.getResources().getColor(R.color.red_workdeny));
        } else {
            tvNum.setTextColor(context.getResources().getColor(R.color.title_color));
        }
    }

}
