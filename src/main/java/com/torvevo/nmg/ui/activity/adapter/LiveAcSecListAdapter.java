/*
 * Accumulates HuodongListItem entries and shows each in a live_activity_list_item row, leaving all
 * field binding to LiveAcListViewHolder.setData. The Context used for binding is taken from the
 * parent in onCreateViewHolder, so it is set before any bind. addContents appends and clear
 * empties, neither notifying the RecyclerView, so the caller triggers the refresh.
 */
package com.torvevo.nmg.ui.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.activity.HuodongListItem;
import com.torvevo.nmg.ui.viewholder.LiveAcListViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 现场列表适配器
 */
public class LiveAcSecListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<HuodongListItem> contents;


    public void addContents(List<HuodongListItem> contents){
        if(this.contents == null){
            this.contents = new ArrayList<>();
        }

        if(contents != null){
            this.contents.addAll(contents);
        }

    }

    public void clear(){
        if(contents != null){
            contents.clear();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new LiveAcListViewHolder(LayoutInflater.from(context).inflate(R.layout.live_activity_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder != null){
            // Flags every bound holder as not recyclable, so RecyclerView does not return it to
            // the recycled pool while the flag is set.
            holder.setIsRecyclable(false);
        }

        if(holder instanceof LiveAcListViewHolder){
            ((LiveAcListViewHolder)holder).setData(getItem(position),context);
        }

    }

    @Override
    public int getItemCount() {
        if(this.contents != null){
            return this.contents.size();
        }

        return 0;
    }

    /**
     * There is no bounds check: this relies on RecyclerView passing a position below getItemCount.
     */
    public HuodongListItem getItem(int position){
        if(this.contents != null){
            return this.contents.get(position);
        }
        return null;
    }
}
