/*
 * Shows a vertical list of Column sections, each bound by a FolkSectionViewHolder that holds its
 * own nested RecyclerView. All nested lists use one RecycledViewPool so inner item views can move
 * between sections. A single SelectedClickListener is handed to each holder when it is bound.
 */
package com.torvevo.nmg.ui.folktale.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.ui.folktale.listener.SelectedClickListener;
import com.torvevo.nmg.ui.viewholder.FolkSectionViewHolder;

import java.util.List;

public class FolkSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Column> columnList;
    private Context mContext;
    /**
     * Shared by the nested lists of every section holder this adapter creates.
     */
    private RecyclerView.RecycledViewPool viewPool;
    private SelectedClickListener onclickListener;//接口

    public void setColumnList(List<Column> columnList) {
        // A new pool is made on each call, so only holders created after it use the new pool;
        // existing holders keep the pool they were given.
        viewPool = new RecyclerView.RecycledViewPool();
        // Held by reference, so clear also empties the caller's list.
        this.columnList = columnList;
    }

    public void clear() {
        if (columnList != null) {
            columnList.clear();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        FolkSectionViewHolder holder = new FolkSectionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.base_main_section_item, parent, false));
        // The pool is attached only when the holder actually has a nested list.
        if (holder.getSection_recycler_view() != null) {
            holder.getSection_recycler_view().setRecycledViewPool(viewPool);//解决嵌套问题
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FolkSectionViewHolder) {
            FolkSectionViewHolder sectionViewHolder = (FolkSectionViewHolder) holder;
            // The listener is set on every bind, so a change made through setOnclickListener
            // reaches each holder when it is next bound.
            sectionViewHolder.setOnclickListener(onclickListener);
            // The section's position is passed along with its Column and the context.
            sectionViewHolder.setData(getItem(position), mContext, position);
        }
    }

    @Override
    public int getItemCount() {
        if (columnList != null) {
            return columnList.size();
        }
        return 0;
    }

    /**
     * Returns null when no list has been set; a position outside the list throws.
     */
    public Column getItem(int position) {
        if (columnList != null) {
            return columnList.get(position);
        }
        return null;
    }

    public void setOnclickListener(SelectedClickListener onclickListener) {
        this.onclickListener = onclickListener;
    }
}
