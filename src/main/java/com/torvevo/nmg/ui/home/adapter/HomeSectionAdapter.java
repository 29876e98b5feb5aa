/*
 * Keeps the content list of a Column and reports one item for each entry, each with its own view
 * type. Its click listener only shows a short toast. setColumn must come before the RecyclerView
 * asks for a count, because every other method reads the stored list directly.
 */
package com.torvevo.nmg.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.utils.ToastUtils;

import java.util.List;

public class HomeSectionAdapter extends RecyclerView.Adapter {
    public static final String TAG = "HomeSectionAdapter";
    private LayoutInflater inflater;
    private List<Content> contents;
    private int selectId = -1;
    private Column column;

    public Column getColumn() {
        return column;
    }

    /**
     * Stores the column's own content list, not a copy. A null column throws here.
     */
    public void setColumn(Column column) {
        this.column = column;
        this.contents = column.getContents();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ToastUtils.showToast("换一换点击");
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        Content content = contents.get(viewType);
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Returns early when the item or the holder is null, before any view is touched.
        Content content = contents.get(position);
        if (content == null)
            return;
        if (viewHolder == null)
            return;
        viewHolder.itemView.setTag(content);
    }

    @Override
    public int getItemCount() {
        if (contents != null)
            return contents.size();
        return 0;
    }

    /**
     * Returning the position gives every entry a view type of its own.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
