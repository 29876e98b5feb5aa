/*
 * Shows one column as a titled section that holds its own nested vertical list of activity
 * entries. Each setData call gives the inner RecyclerView a new LinearLayoutManager and a new
 * LiveAcSecListAdapter, then fills that adapter from the column's items.
 */
package com.torvevo.nmg.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.ui.activity.adapter.LiveAcSecListAdapter;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LiveAcSectionViewHolder extends RecyclerView.ViewHolder {
    @ViewInject(R.id.section_column_name)
    private TextView section_column_name;
    @ViewInject(R.id.section_recycler_view)
    private RecyclerView section_recycler_view;

    private LiveAcSecListAdapter secListAdapter;

    public LiveAcSectionViewHolder(View v) {
        super(v);
        x.view().inject(this, v);
    }


    public void setData(Column column, Context context) {
        section_column_name.setText(column.getName());
        section_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        // A fresh adapter per bind keeps items from a previously bound column out of this one;
        // notifyDataSetChanged after addContents makes the inner list draw the added items.
        secListAdapter = new LiveAcSecListAdapter();
        section_recycler_view.setAdapter(secListAdapter);
        secListAdapter.addContents(column.getHuodongListItemList());
        secListAdapter.notifyDataSetChanged();

    }
}
