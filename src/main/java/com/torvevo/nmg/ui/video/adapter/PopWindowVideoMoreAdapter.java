/*
 * Drives the column filter popup with three row types: a title, a grid of child columns, and a
 * save button. Each grid row gets a new PopWindowGridViewAdapter on every bind, with mItemBeanList
 * passed as its selected set. A tap on a grid cell flips the cell's selected flag and adds or
 * removes the column in selectorItemBean. setSelectorItem makes both fields point to one list, so
 * these taps change the caller's list and show up as selected on later binds. The save button
 * hands that list to the listener.
 */
package com.torvevo.nmg.ui.video.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.ui.video.itemtype.PopWindowMultipleItem;
import com.torvevo.nmg.ui.video.listener.VideoMoreOnclickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:视频MoreFragment中 Popwindow adapter
 */

public class PopWindowVideoMoreAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {


    private List<Column> mItemBeanList;
    private VideoMoreOnclickListener videoMoreOnclickListener;
    /**
     * An empty list of its own until setSelectorItem replaces it.
     */
    private List<Column> selectorItemBean = new ArrayList<>();

    public PopWindowVideoMoreAdapter(List<MultiItemEntity> data) {
        super(data);
        // Each item's type must be one of these three, or no layout is mapped for it.
        addItemType(PopWindowMultipleItem.TYPE_POPWINDOW_NORMAL, R.layout.popwindow_item_normal);
        addItemType(PopWindowMultipleItem.TYPE_POPWINDOW_GRIDVIEW, R.layout.popwindow_item_gridview);
        addItemType(PopWindowMultipleItem.TYPE_POPWINDOW_SAVE, R.layout.popwindow_item_save);
    }

    public void setSelectorItem(List<Column> mItemBeanList) {
        this.mItemBeanList = mItemBeanList;
        // Both fields now share the caller's list, so the toggles below change that list directly.
        selectorItemBean = mItemBeanList;
        notifyDataSetChanged();
    }


    public void setVideoMoreOnclickListener(VideoMoreOnclickListener videoMoreOnclickListener) {
        this.videoMoreOnclickListener = videoMoreOnclickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case PopWindowMultipleItem.TYPE_POPWINDOW_NORMAL:
                PopWindowMultipleItem popWindowMultipleItem = (PopWindowMultipleItem) item;
                helper.setText(R.id.tv_popwindow_title, popWindowMultipleItem.getTitle());
                break;
            case PopWindowMultipleItem.TYPE_POPWINDOW_GRIDVIEW:
                PopWindowMultipleItem popWindowMultipleGridview = (PopWindowMultipleItem) item;
                final List<Column> childColumns = popWindowMultipleGridview.getChildColumns();
                GridView gvSelector = (GridView) helper.getView(R.id.gv_selector);
                // If setSelectorItem was never called, mItemBeanList is null and the grid marks no
                // cells.
                final PopWindowGridViewAdapter adapter = new PopWindowGridViewAdapter(mContext, mItemBeanList, childColumns);
                gvSelector.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        TextView textView = (TextView) view.findViewById(R.id.tv_grid);
                        // Only the tapped view is toggled; the grid adapter is not notified and
                        // recomputes the state from the list on its next getView.
                        if (!textView.isSelected()) {
                            textView.setSelected(true);
                        } else {
                            textView.setSelected(false);
                        }
                        Column column = childColumns.get(position);
                        // Membership uses Column's equals, so a second tap on the same column
                        // removes it again.
                        if (!selectorItemBean.contains(column)) {
                            selectorItemBean.add(column);
                        } else {
                            selectorItemBean.remove(column);
                        }
                    }
                });
                gvSelector.setAdapter(adapter);
                break;
            case PopWindowMultipleItem.TYPE_POPWINDOW_SAVE:
                helper.getView(R.id.btn_complete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener must be set before the button is tapped. It receives the
                        // live list itself, not a copy.
                        videoMoreOnclickListener.onSelectorItemClickListenrt(selectorItemBean);
                    }
                });
                break;
            default:
                break;
        }
    }
}
