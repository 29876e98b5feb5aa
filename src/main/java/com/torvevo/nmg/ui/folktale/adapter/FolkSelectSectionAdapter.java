/*
 * Shows a list of Column groups, each bound by a FolkSeclectSectionViewHolder with this adapter's
 * context, while the holder does the layout work. It inflates the same section layout as
 * FolkSectionAdapter but gives the holders no shared view pool and no click listener.
 */
package com.torvevo.nmg.ui.folktale.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.ui.viewholder.FolkSeclectSectionViewHolder;

import java.util.List;

public class FolkSelectSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Column> labelList;
    private Context mContext;

    /**
     * Replaces the held list instead of appending to it, and keeps a reference to the caller's
     * list, so clear also empties that list.
     */
    public void addContents(List<Column> contents) {
        this.labelList = contents;
    }

    public void clear(){
        if(labelList != null) {
            labelList.clear();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Taken from the parent and passed to every holder's setData.
        mContext = parent.getContext();
        return new FolkSeclectSectionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.base_main_section_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FolkSeclectSectionViewHolder) {
            FolkSeclectSectionViewHolder sectionViewHolder = (FolkSeclectSectionViewHolder) holder;
            sectionViewHolder.setData(getItem(position),mContext);
        }
    }

    @Override
    public int getItemCount() {
        if (labelList != null) {
            return labelList.size();
        }
        return 0;
    }

    /**
     * Returns null when no list has been set; a position outside the list throws.
     */
    public Column getItem(int position){
        if(labelList != null){
            return labelList.get(position);
        }
        return null;
    }
}
