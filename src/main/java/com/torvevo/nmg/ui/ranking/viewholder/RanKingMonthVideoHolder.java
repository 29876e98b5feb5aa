/*
 * Binds one Content item into a row of a monthly video ranking, showing title, singer, rank
 * number, duration, play count and cover image. The views are injected by xUtils in the
 * constructor, which must run before setContent.
 */
package com.torvevo.nmg.ui.ranking.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.utils.Utils;
import com.torvevo.nmg.view.RatioImageView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class RanKingMonthVideoHolder extends RecyclerView.ViewHolder {
    @ViewInject(R.id.image)
    private RatioImageView ivImage;
    @ViewInject(R.id.gallery_item_title)
    private TextView tvTitle;
    @ViewInject(R.id.gallery_item_during)
    private TextView tvTime;
    @ViewInject(R.id.tv_num)
    private TextView tvNum;
    @ViewInject(R.id.gallery_item_singer)
    private TextView tvsinger;
    @ViewInject(R.id.tv_play_num)
    private TextView tvPlayNum;


    public RanKingMonthVideoHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    /**
     * The rank shown is position + 1, so adapter position 4 shows "5". Only positions 0, 1 and 2
     * get the ranking color. The else branch resets the color so a recycled row that was once in
     * the top three does not keep that color.
     */
    public void setContent(Context context, Content content, int position) {
        tvTitle.setText(content.getTitle());
        tvsinger.setText(content.getSinger());
        tvNum.setText((position + 1) + "");
        if (position < 3) {
            tvNum.setTextColor(context.getResources().getColor(R.color.ranking_num_color));
        } else {
            tvNum.setTextColor(context.getResources().getColor(R.color.title_color));
        }

        // The raw video time from the Content is passed first through Utils.Convert and then
        // through Utils.formatTime, and only the formatted result is displayed.
        tvTime.setText(Utils.formatTime(Utils.Convert(content.getVideoTime())));//时长
        tvPlayNum.setText(content.getHits());
        GlideUtils.loaderImage(context, content.getImgUrl(), ivImage);

    }
}
