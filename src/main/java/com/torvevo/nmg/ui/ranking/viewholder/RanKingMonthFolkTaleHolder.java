/*
 * Binds one Content item into a row of a monthly folk-tale ranking, showing title, rank number,
 * introduction, hit count, program count and cover image. The constructor lets xUtils inject the
 * annotated views, so setContent depends on that injection having run first.
 */
package com.torvevo.nmg.ui.ranking.viewholder;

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

public class RanKingMonthFolkTaleHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.image)
    private RatioImageView ivImage;
    @ViewInject(R.id.gallery_item_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_num)
    private TextView tvNum;
    @ViewInject(R.id.gallery_item_num)
    private TextView tvHit;//收听次数
    @ViewInject(R.id.gallery_item_info)
    private TextView tvInfo;//简介
    @ViewInject(R.id.gallery_item_singer_num)
    private TextView tvLooknum;//节目数

    public RanKingMonthFolkTaleHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    /**
     * position is the 0-based adapter position, so the shown rank is position + 1 (position 0
     * shows "1"). Positions 0 to 2 get the ranking color and all others the title color. Both
     * branches set a color because a recycled row would otherwise keep the color from its last
     * bind.
     */
    public void setContent(Context context, Content content, int position) {
        tvTitle.setText(content.getTitle());
        tvNum.setText((position + 1) + "");
        if (position < 3) {
            tvNum.setTextColor(context.getResources().getColor(R.color.ranking_num_color));
        } else {
            tvNum.setTextColor(context.getResources().getColor(R.color.title_color));
        }
        tvInfo.setText(content.getIntroduce());
        tvHit.setText("收听次数：" + content.getHits());
        // counts falls back to "0" when getCounts is null or empty, so the label then reads
        // "节目数：0" instead of showing a blank.
        String counts = "0";
        if (!TextUtils.isEmpty(content.getCounts())) {
            counts = content.getCounts();
        }
        tvLooknum.setText("节目数：" + counts);
        GlideUtils.loaderImage(context, content.getImgUrl(), ivImage);

    }
}
