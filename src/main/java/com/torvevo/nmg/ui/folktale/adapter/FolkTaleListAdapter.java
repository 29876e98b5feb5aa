/*
 * Holds a flat list of Content items that only grows, with each folk_tale_list_item1 row filled by
 * FolkListViewHolder from its item and the context. addContents grows the list and clear empties
 * it, and neither notifies the RecyclerView, so the caller must refresh it.
 */
package com.torvevo.nmg.ui.folktale.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.viewholder.FolkListViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FolkTaleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Created by addContents as the adapter's own ArrayList, with incoming items copied in.
     */
    private List<Content> contents;

    private Context context;

    /**
     * Appends, so adding a page of 20 items after 20 gives 40 rows; a null argument still creates
     * the empty list.
     */
    public void addContents(List<Content> addContents) {
        if (contents == null) {
            contents = new ArrayList<>();
        }
        if (addContents != null) {
            contents.addAll(addContents);
        }
    }

    /**
     * Empties the list in place; the next addContents call appends to the same object.
     */
    public void clear() {
        if (contents != null) {
            contents.clear();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Taken from the parent so setData can use it for loading and clicks.
        context = parent.getContext();
        return new FolkListViewHolder(LayoutInflater.from(context).inflate(R.layout.folk_tale_list_item1, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder vh, int position) {
        if (vh instanceof FolkListViewHolder) {
            FolkListViewHolder folkListViewHolder = (FolkListViewHolder) vh;
            folkListViewHolder.setData(getItem(position), context);
        }
    }

    @Override
    public int getItemCount() {
        if (contents != null) {
            return contents.size();
        }
        return 0;
    }

    /**
     * Returns null when no list exists; a position outside the list throws.
     */
    public Content getItem(int position) {
        if (contents != null) {
            return contents.get(position);
        }
        return null;
    }
}
