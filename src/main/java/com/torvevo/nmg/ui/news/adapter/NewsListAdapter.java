/*
 * Feeds a RecyclerView with Content items, each row inflated from the news item layout and filled
 * in by NewsViewHolder. Items pile up through addContents until clear empties the list. The
 * backing list is created lazily, so until the first addContents the adapter reports zero items
 * and getItem returns null. Neither addContents nor clear notifies the RecyclerView, so callers
 * must refresh it themselves afterwards.
 */
package com.torvevo.nmg.ui.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.news.viewholder.NewsViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Content> contents;

    private final LayoutInflater inflater;

    private Context context;

    public NewsListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends rather than replaces, so successive pages of results accumulate; a null batch still
     * creates the empty backing list.
     */
    public void addContents(List<Content> contents) {
        if (this.contents == null) {
            this.contents = new ArrayList<>();
        }
        if (contents != null)
            this.contents.addAll(contents);
    }


    public void clear() {
        if (contents != null) {
            contents.clear();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View mNewsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_layout, parent, false);
        return new NewsViewHolder(mNewsView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Content content = getItem(position);
        // Guards the case where the list has never been created.
        if (content == null) return;
        if (holder instanceof NewsViewHolder) {
            ((NewsViewHolder) holder).setData(content, context);
        }
    }

    @Override
    public int getItemCount() {
        if (contents != null) {
            return contents.size();
        }
        return 0;
    }

    public Content getItem(int position) {
        if (contents != null)
            return contents.get(position);
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a recycled holder is only
        // handed back to the same position.
        return position;
    }
}
