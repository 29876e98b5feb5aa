/*
 * Row holder for story-type search results with title, introduction, play count, program count and
 * image, injected by xUtils in the constructor. setContent fills every field, with labels such as
 * 收听次数 and 节目数. setContentBest fills only the title, introduction and image for the best-match
 * header, and hides the two count views.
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

public class SearchItemFolktalHolder extends RecyclerView.ViewHolder {


    @ViewInject(R.id.gallery_item_title)
    private TextView tvTitle;
    @ViewInject(R.id.gallery_item_info)
    private TextView tvInfo;
    @ViewInject(R.id.gallery_item_singer_num)
    private TextView tvLooknum;
    @ViewInject(R.id.iv_menu)
    private RatioImageView ivImage;
    @ViewInject(R.id.gallery_item_num)
    private TextView tvHit;

    public SearchItemFolktalHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    /**
     * The title is highlighted with key_content; the counts are appended to fixed labels, so a hit
     * count of 30 shows 收听次数：30.
     */
    public void setContent(Context context, Content content, String key_content) {
        tvTitle.setText(Utils.getSpannableHight(context, content.getTitle(),key_content));
        tvInfo.setText(content.getIntroduce());
        tvHit.setText("收听次数：" + content.getHits());
        tvLooknum.setText("节目数：" + content.getCounts());
        GlideUtils.loaderImage(context, content.getImgUrl(), ivImage);

    }
    /**
     * Sets the two count views to GONE; setContent never changes visibility, so it leaves them as
     * the layout defines them.
     */
    public void setContentBest(Context context, Content content, String key_content) {
        tvTitle.setText(Utils.getSpannableHight(context, content.getTitle(),key_content));
        tvInfo.setText(content.getIntroduce());
        tvHit.setVisibility(View.GONE);
        tvLooknum.setVisibility(View.GONE);
        GlideUtils.loaderImage(context, content.getImgUrl(), ivImage);
    }

}
