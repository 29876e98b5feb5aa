/*
 * Minimal search row holder: xUtils injects the title and image views, and setContent shows the
 * Content title with the keyword highlighted and loads its image through GlideUtils.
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

public class SearchItemMusicinHolder extends RecyclerView.ViewHolder {


    @ViewInject(R.id.gallery_item_title)
    private TextView tvTitle;

    @ViewInject(R.id.iv_menu)
    private RatioImageView ivImage;

    public SearchItemMusicinHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    /**
     * key_content is passed straight to getSpannableHight, which highlights it in the title.
     */
    public void setContent(Context context, Content content, String key_content) {
        tvTitle.setText(Utils.getSpannableHight(context, content.getTitle(),key_content));
       GlideUtils.loaderImage(context, content.getImgUrl(), ivImage);
    }
}
