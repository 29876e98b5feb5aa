/*
 * Shows the contents of a Column in a RecyclerView, building one holder per position from the same
 * guess-like layout. setColumn must run before the list is shown, because onCreateViewHolder and
 * onBindViewHolder index the stored list directly. Each item view carries its Content as a tag.
 */
package com.torvevo.nmg.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.viewholder.HomeSecGuessLikeItemViewHolder;

import java.util.List;

public class HomeSecItemLikeAdapter extends RecyclerView.Adapter {
    public static final String TAG = "HomeSecItemLikeAdapter";
    private LayoutInflater inflater;
    private List<Content> contents;
    private int selectId = -1;
    private Column column;

    public Column getColumn() {
        return column;
    }

    /**
     * Stores the column together with the column's own content list, not a copy. A null column
     * throws here.
     */
    public void setColumn(Column column) {
        this.column = column;
        this.contents = column.getContents();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Content content = (Content) v.getTag();
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        // The view type equals the position, so this is the item the new holder is first made for.
        Content content = contents.get(viewType);
        RecyclerView.ViewHolder viewHolder = new HomeSecGuessLikeItemViewHolder(
                inflater.inflate(R.layout.home_item_guess_like_layout, parent, false));

        if (viewHolder != null) {
            viewHolder.itemView.setTag(content);
            viewHolder.itemView.setOnClickListener(onClickListener);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Content content = contents.get(position);
        if (content == null)
            return;
        if (viewHolder == null)
            return;
        // The tag is refreshed on every bind so the view always carries the item at its current
        // position.
        viewHolder.itemView.setTag(content);
        if(viewHolder instanceof HomeSecGuessLikeItemViewHolder){
            HomeSecGuessLikeItemViewHolder guessLikeItemViewHolder=(HomeSecGuessLikeItemViewHolder)viewHolder;
        }
    }

    @Override
    public int getItemCount() {
        if (contents != null)
            return contents.size();
        return 0;
    }

    /**
     * Returning the position gives each item its own view type, which is what makes the viewType
     * lookup in onCreateViewHolder valid.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
