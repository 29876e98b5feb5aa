/*
 * Binds a section header row whose body is a nested four-column grid of child columns. setData
 * writes the column name with a trailing colon, restyles the header, and sets up the nested
 * RecyclerView. It then gives that list a new FolkSelectListAdapter filled with the column's child
 * columns.
 */
package com.torvevo.nmg.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.ui.folktale.adapter.FolkSelectListAdapter;
import com.torvevo.nmg.view.SpacesItemDecoration;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FolkSeclectSectionViewHolder extends RecyclerView.ViewHolder{

    @ViewInject(R.id.section_column_name)
    private TextView section_column_name;

    @ViewInject(R.id.section_recycler_view)
    private RecyclerView section_recycler_view;

    private FolkSelectListAdapter secListAdapter;

    public FolkSeclectSectionViewHolder(View itemView) {
        super(itemView);
        x.view().inject(this,itemView);
        // The spacing decoration is added once per holder here rather than in setData, because
        // each addItemDecoration call adds another decoration and a per-bind call would stack the
        // spacing.
        section_recycler_view.addItemDecoration(new SpacesItemDecoration(8));
    }

    public void setData(Column column, Context context) {
        // There is no null check, so column must not be null. A column named Region shows as
        // Region:.
        section_column_name.setText(column.getName()+":");
        section_column_name.setTextColor(context.getResources().getColor(R.color.base_subtitle_color));
        section_column_name.setTextSize(16);
        // Clears any compound drawables the header view has from its layout.
        section_column_name.setCompoundDrawables(null,null,null,null);
        section_recycler_view.setLayoutManager(new GridLayoutManager(context,4));
        section_recycler_view.setPadding(20, 0, 20, 0);
        // With nested scrolling off, the inner grid does not scroll on its own inside the outer
        // list.
        section_recycler_view.setNestedScrollingEnabled(false);
        // A new layout manager and adapter are created on every bind, so the grid keeps nothing
        // from the previous section.
        secListAdapter=new FolkSelectListAdapter();
        section_recycler_view.setAdapter(secListAdapter);
        secListAdapter.setChilds(column.getChildColumns());
        secListAdapter.notifyDataSetChanged();
    }
}
