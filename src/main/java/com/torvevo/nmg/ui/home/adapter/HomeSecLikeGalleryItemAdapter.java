/*
 * Shows a list of Content items, choosing one of four holder layouts from a shared style value,
 * and opens a detail screen when an item is tapped. setContents must run before the list is shown,
 * because creation and binding index the stored list directly. Every position is its own view
 * type, so onCreateViewHolder reads its item by that type, and onBindViewHolder passes the item to
 * the matching holder.
 */
package com.torvevo.nmg.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.viewholder.HomeGellayLibraryItemHolder;
import com.torvevo.nmg.ui.viewholder.HomeGellayStoryItemHolder;
import com.torvevo.nmg.ui.viewholder.HomeGellayVideoItemHolder;
import com.torvevo.nmg.ui.viewholder.HomeListSingerItemHolder;

import java.util.List;

public class HomeSecLikeGalleryItemAdapter extends RecyclerView.Adapter {
    public static final String TAG = "HomeSecLikeGalleryItemAdapter";
    private LayoutInflater inflater;
    private List<Content> contents;
    private Context context;
    /**
     * Zero means no style is chosen yet. The first holder created fills this field from its item's
     * type, and that value then fixes the layout of every later holder.
     */
    private int style_type = 0;

    public HomeSecLikeGalleryItemAdapter(Context context) {
        this.context = context;
    }

    public void setStyle_type(int style_type) {
        this.style_type = style_type;
    }

    public void setContents(List<Content> contents) {
        this.contents = contents;
    }

    /**
     * One listener is shared by every item view, and it finds the item through the view's tag.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Content content = (Content) v.getTag();
          if (content != null) {
              OpenHandler.openDetailMusic(content, v.getContext());
          }
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        // each position has its own view type, so viewType is the item position
        Content content = contents.get(viewType);
        RecyclerView.ViewHolder viewHolder = null;

        // Example: with no style set and a first item of type 7, every holder after that uses the
        // story layout, whatever its own item's type. A nonzero value from setStyle_type skips
        // this step.
        if (style_type == 0) {
            style_type = content.getType();
        }

        // Types 2 and 10 share the music layout, 3 and 7 each have their own layout, and any other
        // value gets the singer layout.
        if (style_type == 2 || style_type == 10) {
            viewHolder = new HomeGellayLibraryItemHolder(
                    inflater.inflate(R.layout.gallery_home_music_list_item, parent,false));
        } else if (style_type == 3) {
            viewHolder = new HomeGellayVideoItemHolder(
                    inflater.inflate(R.layout.gallery_home_video_list_item, parent,false));
        } else if (style_type == 7) {
            viewHolder = new HomeGellayStoryItemHolder(
                    inflater.inflate(R.layout.gallery_home_story_list_item, parent,false));
        } else {
            viewHolder = new HomeListSingerItemHolder(
                    inflater.inflate(R.layout.gallery_home_singer_list_item,parent,false));
        }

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
        // The tag is refreshed on every bind so that a click opens the item currently shown.
        viewHolder.itemView.setTag(content);
        // Each holder type fills its own views from the item and the Context given to the
        // constructor.
        if (viewHolder instanceof HomeGellayLibraryItemHolder) {
            ((HomeGellayLibraryItemHolder) viewHolder).setData(context, content);
        } else if (viewHolder instanceof HomeGellayVideoItemHolder) {
            ((HomeGellayVideoItemHolder) viewHolder).setData(context, content);
        } else if (viewHolder instanceof HomeGellayStoryItemHolder) {
            ((HomeGellayStoryItemHolder) viewHolder).setData(context, content);
        } else if (viewHolder instanceof HomeListSingerItemHolder) {
            ((HomeListSingerItemHolder) viewHolder).setData(context, content);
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
