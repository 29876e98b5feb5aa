/*
 * Binds a list of Column items to rows inflated from screen_select_list_item and shows each name
 * in the row's title view.
 */
package com.torvevo.nmg.ui.musician.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Column;

import java.util.List;

/**
 * List of Column names: the list form of ScreenSelectGridItemAdapter, for section_recycler_view.
 */
public class ScreenSelectListItemAdapter extends RecyclerView.Adapter<ScreenSelectListItemAdapter.ItemViewHolder> {

    private List<Column> contents;

    public void setContents(List<Column> contents) {
        // Keeps the caller's list by reference and does not notify the view; a null list shows no
        // rows.
        this.contents = contents;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.screen_select_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.title.setText(contents.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return contents != null ? contents.size() : 0;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ItemViewHolder(View view) {
            super(view);
            // The title view is looked up once per holder, so binding only sets text.
            title = (TextView) view.findViewById(R.id.title);
        }
    }
}
