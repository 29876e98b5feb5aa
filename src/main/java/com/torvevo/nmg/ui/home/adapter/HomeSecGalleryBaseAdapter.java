/*
 * Supplies a list-style adapter for the items of one home section. A single style_type value
 * chooses the layout and holder used for every row: video, story, music or singer. getView
 * inflates the matching layout the first time, stores the holder as the view's tag, and reuses
 * that holder for recycled views. The holder's setData then fills the row from the Content at that
 * position. Contents and style are plain fields set by the caller, with no change notification.
 */
package com.torvevo.nmg.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.base.MyBaseAdapter;
import com.torvevo.nmg.ui.viewholder.HomeGellayLibraryItemHolder;
import com.torvevo.nmg.ui.viewholder.HomeGellayStoryItemHolder;
import com.torvevo.nmg.ui.viewholder.HomeGellayVideoItemHolder;
import com.torvevo.nmg.ui.viewholder.HomeListSingerItemHolder;

import java.util.List;

public class HomeSecGalleryBaseAdapter extends MyBaseAdapter {

    private LayoutInflater inflater;
    private List<Content> contents;
    private Context context;
    private int style_type = 0;

    public HomeSecGalleryBaseAdapter(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Set this before any rows are created and keep it fixed afterwards. A recycled view's tag is
     * cast to the holder class for the current style, so the cast fails if the view was made under
     * another style.
     */
    public void setStyle_type(int style_type) {
        this.style_type = style_type;
    }


    public void setContents(List<Content> contents) {
        this.contents = contents;
    }

    @Override
    public int getCount() {
        if (contents != null) {
            return contents.size();
        }
        return 0;
    }

    @Override
    public Content getItem(int position) {
        // Returns null when there are no contents. A position past the end of a non-empty list
        // still throws.
        if (contents != null && contents.size() > 0) {
            return contents.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (contents != null && contents.size() > 0) {
            return position;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reads the list without a null check. getCount returns 0 when contents is null, so
        // getView is not called in that case.
        Content content = contents.get(position);
        View view = convertView;

        // style 3: video, 7: story, 2/10: music, others: singer
        if (style_type == 3) {

            HomeGellayVideoItemHolder holder = null;
            if (view == null) {
                view = inflater.inflate(R.layout.gallery_home_video_list_item, null);
                holder = new HomeGellayVideoItemHolder(view);
                view.setTag(holder);
            } else {
                holder = (HomeGellayVideoItemHolder) view.getTag();
            }
            holder.setData(context, content);

        } else if (style_type == 7) {

            HomeGellayStoryItemHolder holder = null;
            if (view == null) {
                view = inflater.inflate(R.layout.gallery_home_story_list_item, null);
                holder = new HomeGellayStoryItemHolder(view);
                view.setTag(holder);
            } else {
                holder = (HomeGellayStoryItemHolder) view.getTag();
            }

            holder.setData(context,content);

        } else if (  style_type == 2 || style_type == 10) {

            HomeGellayLibraryItemHolder holder = null;
            if (view == null) {

                view = inflater.inflate(R.layout.gallery_home_music_list_item, null);
                holder = new HomeGellayLibraryItemHolder(view);
                view.setTag(holder);
            } else {
                holder = (HomeGellayLibraryItemHolder) view.getTag();
            }
            holder.setData(context,content);

        } else {
            HomeListSingerItemHolder holder = null;
            if (view == null) {
                view = inflater.inflate(R.layout.gallery_home_singer_list_item, null);
                holder = new HomeListSingerItemHolder(view);
                view.setTag(holder);
            } else {
                holder = (HomeListSingerItemHolder) view.getTag();
            }
            holder.setData(context,content);

        }
        return view;
    }

    /**
     * Empties the list passed to setContents, which the caller also holds, and does not notify.
     * The caller must call notifyDataSetChanged to update the view.
     */
    public void clear() {
        if (contents != null) {
            contents.clear();
        }
    }
}
