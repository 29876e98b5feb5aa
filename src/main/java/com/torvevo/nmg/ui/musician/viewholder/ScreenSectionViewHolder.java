/*
 * Binds one filter column into a row of a screening panel. The row shows the column name and a
 * grid of its child columns. Each setData call builds a fresh ScreenSelectGridItemAdapter, hands
 * it the children and the caller's list of saved selections, and routes grid clicks to the
 * listener the caller passes in. The click listener and the saved-column list belong to the
 * caller, so several holders can share the same selection state.
 */
package com.torvevo.nmg.ui.musician.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.ui.musician.adapter.ScreenSelectGridItemAdapter;
import com.torvevo.nmg.ui.musician.adapter.ScreenSelectListItemAdapter;
import com.torvevo.nmg.view.MyGridView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ScreenSectionViewHolder extends RecyclerView.ViewHolder {
    @ViewInject(R.id.section_recycler_view)
    private RecyclerView section_recycler_view;
    @ViewInject(R.id.section_grid_view)
    private MyGridView section_grid_view;
    @ViewInject(R.id.section_column_name)
    private TextView section_column_name;
    private ScreenSelectListItemAdapter secListAdapter;
    private ScreenSelectGridItemAdapter secGridListAdapter;

    public ScreenSectionViewHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    /**
     * Only column, ctx, onItemClickGrid and saveListColumn are read here.
     */
    public void setData(Column column, Context ctx, AdapterView.OnItemClickListener onItemClickGrid,
                        View.OnClickListener onClickListener, List<Integer> islist, List<Column> saveListColumn) {
        // The colon is appended to the name, so a column named "Genre" displays as "Genre:".
        section_column_name.setText(column.getName() + ":");

        // A new adapter is created on every bind, so a recycled holder never keeps the children of
        // the column it showed before.
        secGridListAdapter = new ScreenSelectGridItemAdapter(ctx);
        section_grid_view.setOnItemClickListener(onItemClickGrid);
        section_grid_view.setAdapter(secGridListAdapter);
        // The contents and saved selections are set after the adapter is attached, so
        // notifyDataSetChanged below is what makes the grid redraw with them.
        secGridListAdapter.setContents(column.getChildColumns());
        secGridListAdapter.setSaveListColumn(saveListColumn);
        secGridListAdapter.notifyDataSetChanged();
    }
}
