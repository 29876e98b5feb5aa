/*
 * Keeps its own copy of a Content list and binds each item's title and author to rows inflated
 * from base_home_library_play_item.
 */
package com.torvevo.nmg.ui.musiclibrary.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the music library list: title and author of each piece.
 */
public class LibraryAdapter extends RecyclerView.Adapter<LibraryAdapter.LibraryViewHolder> {

    private final List<Content> contentList = new ArrayList<>();

    public void setContentList(List<Content> list) {
        // Replaces the list rather than appending to it; the argument must not be null, and the
        // view is not notified here.
        contentList.clear();
        contentList.addAll(list);
    }

    @Override
    public LibraryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LibraryViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.base_home_library_play_item, parent, false));
    }

    @Override
    public void onBindViewHolder(LibraryViewHolder holder, int position) {
        // The position always lies within contentList, because getItemCount reports its size.
        Content content = contentList.get(position);
        holder.title.setText(content.getTitle());
        holder.author.setText(content.getAuthor());
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    static class LibraryViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView author;

        LibraryViewHolder(View view) {
            super(view);
            // Both ids must exist in that layout; otherwise the fields are null and binding throws
            // NullPointerException.
            title = (TextView) view.findViewById(R.id.tv_name);
            author = (TextView) view.findViewById(R.id.anthor);
        }
    }
}
