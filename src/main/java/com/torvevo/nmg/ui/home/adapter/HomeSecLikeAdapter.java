/*
 * Shows a list of Content items, one guess-like holder each, and passes a caller-supplied listener
 * into every holder as it is bound. setColumn supplies both the list and the Context that holders
 * use to fill their views. Both must be set before the RecyclerView first binds.
 */
package com.torvevo.nmg.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.viewholder.HomeSecGuessLikeItemViewHolder;

import java.util.List;

public class HomeSecLikeAdapter extends RecyclerView.Adapter {
    public static final String TAG = "HomeSecLikeAdapter";
    private LayoutInflater inflater;
    private Context context;
    private List<Content> contents;
    /**
     * Holds the most recently bound holder, and each bind replaces it.
     */
    private HomeSecGuessLikeItemViewHolder homeSecGuessLikeItemViewHolder;

    /**
     * This listener is handed to each holder during bind. Setting it after items are shown reaches
     * only holders bound afterwards.
     */
    private View.OnClickListener onChangeTabLike;
    public void setOnChangeTabLike(View.OnClickListener onChangeTabLike) {
       this.onChangeTabLike = onChangeTabLike;
    }

    public void setColumn(Context context,List<Content> contents) {
        this.contents = contents;
        this.context=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        return new HomeSecGuessLikeItemViewHolder(
                inflater.inflate(R.layout.home_item_guess_like_layout, parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Content content = contents.get(position);
        if (content == null)
            return;
        if (viewHolder == null)
            return;
        // Unlike the other adapters, this one sets the tag only here, not when the holder is
        // created.
        viewHolder.itemView.setTag(content);
        if (viewHolder instanceof HomeSecGuessLikeItemViewHolder) {
            homeSecGuessLikeItemViewHolder = (HomeSecGuessLikeItemViewHolder) viewHolder;
            // The listener is passed before setData, so the holder already has it when it fills
            // its views.
            homeSecGuessLikeItemViewHolder.setOnChangeTabLike(onChangeTabLike);
            homeSecGuessLikeItemViewHolder.setData(context, content);
        }
    }

    @Override
    public int getItemCount() {
        if (contents != null)
            return contents.size();
        return 0;
    }

    /**
     * Clears the list in place, which also empties the list the caller passed to setColumn. The
     * RecyclerView is not notified.
     */
    public void clear() {
        if (contents != null) {
            contents.clear();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With the position as view type, each item gets its own holder, and the pool never shares
        // holders between positions.
        return position;
    }

}
