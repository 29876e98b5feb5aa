/*
 * Shows one label group of the filter popup, with its child labels in a nested 4-column staggered
 * grid. The constructor sets up the grid layout and spacing once. setData, called on each bind,
 * creates a fresh ScreenSelectItemAdapter over the group's children and forwards that adapter's
 * clicks to this holder's own listener. SelectSectionAdapter sets that listener right after
 * setData.
 */
package com.torvevo.nmg.ui.screen;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.view.SpacesItemDecoration;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @Description :分类筛选的二级栏目名称和子栏目列表
 */
public class ScreenSeclectViewHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.section_column_name)
    private TextView section_column_name;

    @ViewInject(R.id.section_recycler_view)
    private RecyclerView section_recycler_view;

    private ScreenSelectItemAdapter secListAdapter;

    public ScreenSeclectViewHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
        // The layout manager and the decoration are added in the constructor rather than in
        // setData. addItemDecoration adds another decoration on every call, so adding it per bind
        // would stack the spacing.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        section_recycler_view.setLayoutManager(layoutManager);
        SpacesItemDecoration decoration = new SpacesItemDecoration(1);
        section_recycler_view.addItemDecoration(decoration);

    }

    /**
     * Called on every bind with the group to show. Replacing the adapter means a recycled holder
     * never keeps the previous group's children.
     */
    public void setData(Column data, Context context) {
        // Removes any compound drawables from the group name on each bind.
        section_column_name.setCompoundDrawables(null, null, null, null);

        secListAdapter = new ScreenSelectItemAdapter();
        section_recycler_view.setAdapter(secListAdapter);

        List<Column> childs = data.getChildColumns();

        secListAdapter.setChilds(childs);

        // The wrapper reads mOnItemClickListener at click time, so a listener set after setData
        // still receives clicks.
        secListAdapter.setmOnItemClickListener(new ScreenSelectItemAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int pos) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(view, pos);
                }
            }
        });
        secListAdapter.notifyDataSetChanged();

    }

    /**
     * Receives the child position from the inner adapter. It stays null until
     * setmOnItemClickListener is called, and until then clicks are not forwarded.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(View view, int pos);
    }
}
