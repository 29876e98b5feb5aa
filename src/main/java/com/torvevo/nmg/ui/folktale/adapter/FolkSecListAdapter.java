/*
 * Holds a flat list of Content items and leaves building and filling each row to
 * FolkSecListViewHolder. On every bind it passes the holder a display type, then the item and the
 * context. Items build up through addContents and are removed by clear, and neither method
 * notifies the view.
 */
package com.torvevo.nmg.ui.folktale.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.viewholder.FolkSecListViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FolkSecListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<Content> contents;
    private Context context;
    /**
     * Passed to every holder on each bind, with a default of 0.
     */
    private int type = 0;

    /**
     * Appends the given items; a null argument still creates the empty list, so getItemCount
     * returns 0 instead of failing.
     */
    public void addContents(List<Content> addContents){
        if(contents == null){
            contents = new ArrayList<>();
        }
        if(addContents != null){
            contents.addAll(addContents);
        }
    }

    public void clear(){
        if(contents != null) {
            contents.clear();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // The row is inflated without a parent, so the layout_ attributes on the item's root
        // element in the XML are not applied.
        return new FolkSecListViewHolder(LayoutInflater.from(context).inflate(R.layout.folk_tale_list_item,null));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder vh, int position) {
        if(vh instanceof FolkSecListViewHolder){
            FolkSecListViewHolder folkSecListViewHolder = (FolkSecListViewHolder)vh;
            // The type is set before setData so that the holder can use it while filling the row.
            folkSecListViewHolder.setType(type);
            folkSecListViewHolder.setData(getItem(position), context);
        }
    }

    @Override
    public int getItemCount() {
        if(contents != null){
            return contents.size();
        }
        return 0;
    }

    /**
     * Returns null when no list exists; this is the value passed to setData.
     */
    public Content getItem(int position){
        if(contents != null){
            return contents.get(position);
        }
        return null;
    }

    /**
     * Only rows bound after this call see the new type.
     */
    public void setType(int type) {
        this.type = type;
    }
}
