/*
 * Shows a list of Content items in a RecyclerView and opens a detail screen when an item is
 * tapped. Each holder uses one of four layouts, chosen from a shared style value. The list comes
 * from setContents or grows through setContentsAdd, and neither notifies the RecyclerView, so the
 * caller must. Every position is its own view type, so onCreateViewHolder reads its item by that
 * type, and onBindViewHolder passes the item to whichever holder was built.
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

import java.util.ArrayList;
import java.util.List;

public class HomeSecGalleryItemAdapter extends RecyclerView.Adapter {
    public static final String TAG = "HomeSecGalleryItemAdapter";
    private LayoutInflater inflater;
    private List<Content> contents;
    private Context context;
    /**
     * Zero means no style is chosen yet. The first holder created copies its item's type into this
     * field, and that value then decides the layout of every later holder.
     */
    private int style_type = 0;

    public HomeSecGalleryItemAdapter(Context context) {
        this.context = context;
    }

    public void setStyle_type(int style_type) {
        this.style_type = style_type;
    }

    public void setContents(List<Content> contents) {
        this.contents = contents;
    }

    /**
     * Appends to the list object already held in contents, not to a copy, and creates an empty
     * list first when none is set. A null argument leaves the list unchanged.
     */
    public void setContentsAdd(List<Content> contents) {

        if (this.contents == null) {
            this.contents = new ArrayList<>();
        }
        if (contents != null) {
            this.contents.addAll(contents);
        }
    }

    /**
     * Returns null only when no list is set. An out-of-range position still throws from List.get.
     */
    public Object getItem(int position) {
        if (contents != null) {
            return contents.get(position);
        }
        return null;
    }

    /**
     * One listener is shared by all item views, and it reads the Content carried as the view's
     * tag.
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

            // Example: with style_type 0 and a first item of type 3, style_type becomes 3, and
            // every later item, even one of type 7, gets the video layout. If setStyle_type was
            // called with a nonzero value first, this step is skipped.
            if (style_type == 0) {
                style_type = content.getType();
            }

            // Types 2 and 10 share the music layout, 3 and 7 each have their own layout, and any
            // other value falls back to the singer layout.
            if (style_type == 2 || style_type == 10) {
                viewHolder = new HomeGellayLibraryItemHolder(
                        inflater.inflate(R.layout.gallery_home_music_list_item, parent, false));
            } else if (style_type == 3) {
                viewHolder = new HomeGellayVideoItemHolder(
                        inflater.inflate(R.layout.gallery_home_video_list_item, parent, false));
            } else if (style_type == 7) {
                viewHolder = new HomeGellayStoryItemHolder(
                        inflater.inflate(R.layout.gallery_home_story_list_item, parent, false));
            } else {
                viewHolder = new HomeListSingerItemHolder(
                        inflater.inflate(R.layout.gallery_home_singer_list_item, parent, false));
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
        // The tag is set again here so that a tap opens the item bound now, not the one seen when
        // the holder was built.
        viewHolder.itemView.setTag(content);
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
     * Returning the position gives each item its own view type, so the pool never hands one
     * position's holder to another. This is what lets onCreateViewHolder use viewType as a list
     * index.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Empties the list in place, so a list passed to setContents is emptied for its owner as well.
     * The RecyclerView is not notified.
     */
    public void clear() {
        if (contents != null) {
            contents.clear();
        }
    }
}
