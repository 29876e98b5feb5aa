/*
 * Binds one Content item, whose nested contents form a guess-you-like list, to an inner
 * RecyclerView. The layout follows likeType: a three-column grid with spacing for types 2, 7 and
 * 10, and a vertical list for all others. Every bind builds a new HomeSecLikeGalleryItemAdapter,
 * and it tags the change button with both the Content and that adapter so the click listener can
 * reach them.
 */
package com.torvevo.nmg.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.home.adapter.HomeSecLikeGalleryItemAdapter;
import com.torvevo.nmg.view.SpacesItemDecoration;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @description 可能喜欢发现
 */

public class HomeSecGuessLikeItemViewHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.home_section_recycler_view)
    public RecyclerView recyclerView;

    @ViewInject(R.id.tv_change)
    private TextView tvChange;

    /**
     * setOnChangeTabLike must be called before setData for the listener to be attached to the
     * change button.
     */
    private View.OnClickListener onChangeTabLike;

    public void setOnChangeTabLike(View.OnClickListener onChangeTabLike) {
        this.onChangeTabLike = onChangeTabLike;
    }

    private HomeSecLikeGalleryItemAdapter adapter;

    /**
     * A single final instance, so removeItemDecoration in setData can find and remove the one
     * added on an earlier bind.
     */
    private final SpacesItemDecoration spacesDecoration = new SpacesItemDecoration(3);

    public HomeSecGuessLikeItemViewHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    public void setData(Context mContext, Content content) {
        if (content == null) return;

        // When no listener is set, the button keeps whatever listener it had before.
        if (onChangeTabLike != null) {
            tvChange.setOnClickListener(onChangeTabLike);
        }

        int style = content.getLikeType();

        // The decoration is removed before it may be added again, so rebinding the same holder
        // never stacks spacing.
        recyclerView.removeItemDecoration(spacesDecoration);
        if (style == 2 || style == 7 || style == 10) {
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            recyclerView.addItemDecoration(spacesDecoration);
        } else if (style == 3) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        }
        // The cast assumes the RecyclerView's animator is a SimpleItemAnimator. Turning off change
        // animations means range-change notifications redraw items without a cross-fade.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);

        adapter = new HomeSecLikeGalleryItemAdapter(mContext);
        recyclerView.setAdapter(adapter);
        // When the nested list is null, the new adapter stays attached with no contents or style
        // set.
        if (content.getContents() != null) {
            adapter.setStyle_type(style);
            adapter.setContents(content.getContents());
            adapter.notifyItemRangeChanged(0, content.getContents().size());
        }
        // The two tags under different keys let the change-button handler get the bound Content
        // and the adapter that shows it.
        tvChange.setTag(R.id.tag_first, content);

        tvChange.setTag(R.id.tag_second, adapter);
    }
}
