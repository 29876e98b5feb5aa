/*
 * Shows a list of Column entries, each in a base_main_section_item row bound by
 * LiveAcSectionViewHolder.setData, using the Context captured from the parent in
 * onCreateViewHolder. addColumns only appends, ignores null and sends no change notification, so
 * the caller must refresh the view.
 */
package com.torvevo.nmg.ui.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.ui.viewholder.LiveAcSectionViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 现场 头部 column 适配器
 */
public class LiveAcSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private List<Column> columnList;
    public void addColumns(List<Column> columns){
        if(this.columnList == null){
            this.columnList = new ArrayList<>();
        }

        if(columns != null)
            this.columnList.addAll(columns);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();

        return new LiveAcSectionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.base_main_section_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder != null){
            // Bound holders are flagged as not recyclable, so each one stays with its row instead
            // of going back to the recycled pool.
            holder.setIsRecyclable(false);
        }

        if(holder instanceof LiveAcSectionViewHolder){
            ((LiveAcSectionViewHolder)holder).setData(getItem(position),mContext);
        }
    }

    /**
     * A null list returns null; otherwise the position must lie within the list.
     */
    public Column getItem(int position){
        if(columnList != null){
            return columnList.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        if(columnList != null){
            return columnList.size();
        }
        return 0;
    }
}
