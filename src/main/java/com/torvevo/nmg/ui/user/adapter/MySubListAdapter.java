/*
 * Lists subscribed albums using rows built by HistoryFolkViewHolder. Each holder gets the row's
 * Content and the Context through setData, along with the item and delete click listeners.
 * setContents supplies the list by reference, and clear empties that same list. getItem and
 * getItemCount treat a null list as empty.
 */
package com.torvevo.nmg.ui.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.user.MySubcribeActivity;
import com.torvevo.nmg.ui.viewholder.HistoryFolkViewHolder;

import java.util.List;

/**
 * 专辑列表适配器
 */
public class MySubListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Content> contents;
    private MySubcribeActivity.MySubClickLisener mySubClickLisener;
    private MySubcribeActivity.MySubDelClickLisener delClickLisener;

    /**
     * Clears the list in place; because it is held by reference, the caller's list is emptied too.
     */
    public void clear() {
        if (contents != null) {
            contents.clear();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.mysub_list_item, parent, false);
        return new HistoryFolkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            // Flags every bound holder as not recyclable, so RecyclerView does not put it back in
            // the pool for reuse while the flag stays set.
            holder.setIsRecyclable(false);
        }
        // The delete listener is passed only when the item listener is also set. If only the
        // delete listener is set, neither listener reaches the holder.
        if (mySubClickLisener != null) {
            ((HistoryFolkViewHolder) holder).setMySubClickLisener(mySubClickLisener);
            ((HistoryFolkViewHolder) holder).setDelClickLisener(delClickLisener);
        }
        ((HistoryFolkViewHolder) holder).setData(context, getItem(position));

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


    public void setMySubClickLisener(MySubcribeActivity.MySubClickLisener mySubClickLisener) {
        this.mySubClickLisener = mySubClickLisener;
    }

    public void setDelClickLisener(MySubcribeActivity.MySubDelClickLisener delClickLisener) {
        this.delClickLisener = delClickLisener;
    }

}
