/*
 * Row holder for song-list search results, with views injected by xUtils in the constructor.
 * setContent shows the highlighted title, the song count (for example 12首音乐), the play count
 * (播放N次), the subtitle and the image. setContentBest, used for best-match rows, shows the title
 * and image and hides the song-count and play-count views.
 */
package com.torvevo.nmg.ui.search.viewholder;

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

public class SearchItemSongMenuHolder extends RecyclerView.ViewHolder {


    @ViewInject(R.id.gallery_item_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_subtitle)
    private TextView tvSubtitle;
    @ViewInject(R.id.gallery_item_singer_num)
    private TextView tvsinger_num;
    @ViewInject(R.id.gallery_item_hit)
    private TextView tvHit;
    @ViewInject(R.id.iv_menu)
    private RatioImageView ivImage;

    public SearchItemSongMenuHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    public void setContent(Context context, Content content, String key_content) {
        tvTitle.setText(Utils.getSpannableHight(context, content.getTitle(),key_content));
        // Starting the concatenation with an empty string turns the count into text, so setText
        // receives a String and not an int.
        tvsinger_num.setText("" + content.getCounts() + "首音乐");
        tvHit.setText("播放"+content.getHits()+"次");
        tvSubtitle.setText(content.getSubtitle());
        GlideUtils.loaderImage(context, content.getImgUrl(), ivImage);
    }
    /**
     * Leaves tvSubtitle as it is and sets the count views to GONE; setContent does not make them
     * visible again.
     */
    public void setContentBest(Context context, Content content, String key_content) {
        tvTitle.setText(Utils.getSpannableHight(context, content.getTitle(),key_content));
        tvsinger_num.setVisibility(View.GONE);
        tvHit.setVisibility(View.GONE);
        GlideUtils.loaderImage(context, content.getImgUrl(), ivImage);
    }
}
