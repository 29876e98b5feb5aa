/*
 * Shows purchased content and picks one row style for the whole list from the type given to
 * setType. Types 7 and 16 use the subscription-album layout with HistoryFolkViewHolder, and any
 * other value uses the music layout with HistoryMusicViewHolder. Binding checks which holder class
 * was built, calls its flag setter with false, then passes the Content. onCreateViewHolder reads
 * type, so setType must come before the first rows are created; a later change affects only
 * holders created afterwards.
 */
package com.torvevo.nmg.ui.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.viewholder.HistoryFolkViewHolder;
import com.torvevo.nmg.ui.viewholder.HistoryMusicViewHolder;

import java.util.List;

/**
 * 已购列表适配器
 */
public class UserBuyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Content> contents;
    /**
     * Defaults to 0 until setType is called, which selects the music layout.
     */
    private int type;

    public void clear() {
        if (contents != null) {
            contents.clear();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // For example, type 7 or 16 builds mysub_list_item with HistoryFolkViewHolder, while type
        // 3 builds history_music_list_item with HistoryMusicViewHolder.
        if (this.type == 7) {
            View view = LayoutInflater.from(context).inflate(R.layout.mysub_list_item, parent, false);
            return new HistoryFolkViewHolder(view);
        }else if(this.type == 16){
            View view = LayoutInflater.from(context).inflate(R.layout.mysub_list_item, parent, false);
            return new HistoryFolkViewHolder(view);
        }else {
            View view = LayoutInflater.from(context).inflate(R.layout.history_music_list_item, parent, false);
            return new HistoryMusicViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            // Every bound holder is flagged as not recyclable, so it is not returned to the pool
            // for reuse while flagged.
            holder.setIsRecyclable(false);
        }
        // The binding path follows the holder class that onCreateViewHolder chose. Both paths get
        // their item from getItem.
        if (holder instanceof HistoryMusicViewHolder) {
            HistoryMusicViewHolder viewHolder = (HistoryMusicViewHolder) holder;
            viewHolder.setIsHisOrColFolk(false);
            viewHolder.setData(context, getItem(position));
        } else if (holder instanceof HistoryFolkViewHolder) {
            HistoryFolkViewHolder viewHolder = (HistoryFolkViewHolder) holder;
            viewHolder.setIsHistoryFolk(false);
            viewHolder.setData(context, getItem(position));
        }


    }

    /**
     * Returns null when no list is set; with a list, an out-of-range position throws from
     * List.get.
     */
    public Content getItem(int position) {
        if (contents != null) {
            return contents.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        if (contents != null) {
            return contents.size();
        }
        return 0;
    }

    public void setContents(List<Content> contents) {
        this.contents = contents;
    }

    public void setType(int type) {
        this.type = type;
    }

}
