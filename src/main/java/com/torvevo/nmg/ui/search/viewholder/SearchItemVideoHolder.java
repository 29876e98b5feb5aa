/*
 * Row holder for video search results with title, singer, image, duration and play count, injected
 * by xUtils in the constructor. setContent fills every view and derives the duration text from the
 * content's videoTime. setContentBest is for the best-match header: it fills the title, singer and
 * image and hides the duration and play-count views.
 */
package com.torvevo.nmg.ui.search.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.utils.Utils;
import com.torvevo.nmg.view.RatioImageView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SearchItemVideoHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.gallery_item_title)
    private TextView tvTitle;
    @ViewInject(R.id.gallery_item_singer)
    private TextView tvsinger;
    @ViewInject(R.id.image)
    private RatioImageView ivImage;
    @ViewInject(R.id.gallery_item_during)
    private TextView tvTime;
    @ViewInject(R.id.tv_play_num)
    private TextView tvPlayNum;

    public SearchItemVideoHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    public void setContent(Context context, Content content, String key_content) {
        tvTitle.setText(Utils.getSpannableHight(context, content.getTitle(),key_content));
        tvsinger.setText(content.getSinger());
        // An empty videoTime clears tvTime, so a recycled holder does not show the previous
        // row's duration.
        if (!TextUtils.isEmpty(content.getVideoTime())){
            // The raw videoTime goes through Utils.Convert and then Utils.formatTime before it is
            // shown; this branch runs only when the value is non-empty.
            tvTime.setText(Utils.formatTime(Utils.Convert(content.getVideoTime())));
        } else {
            tvTime.setText("");
        }
        // The hits value is passed to setText directly, without labels or formatting.
        tvPlayNum.setText(content.getHits());
        GlideUtils.loaderImage(context, content.getImgUrl(), ivImage);
    }

    /**
     * Hides tvTime and tvPlayNum by setting them GONE; setContent does not reset visibility
     * afterwards.
     */
    public void setContentBest(Context context, Content content, String key_content) {
        tvTitle.setText(Utils.getSpannableHight(context, content.getTitle(),key_content));
        tvsinger.setText(content.getSinger());
        tvTime.setVisibility(View.GONE);
        tvPlayNum.setVisibility(View.GONE);
        GlideUtils.loaderImage(context, content.getImgUrl(), ivImage);
    }

}
