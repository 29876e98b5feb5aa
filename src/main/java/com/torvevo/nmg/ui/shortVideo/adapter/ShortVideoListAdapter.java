/*
 * Adapter for one category's video list, where every row uses the same layout and a
 * ShortVideoPlayerViewHolder. Each bind passes the holder the whole list, its position and one
 * shared video URL, plus a reference back to this adapter. Rows are appended with addContents and
 * removed with clear. Neither method notifies the RecyclerView, so callers must do that after
 * changing the list.
 */
package com.torvevo.nmg.ui.shortVideo.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.shortVideo.bean.ShortVideoListBean;
import com.torvevo.nmg.ui.shortVideo.fragment.ShortVideoFragment;
import com.torvevo.nmg.ui.shortVideo.viewHolder.ShortVideoPlayerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "ShortVideoListAdapter";
    private List<ShortVideoListBean.ContentListsBean> content_lists;
    /**
     * Handed to each holder when it is created, so it must be set before the first rows are made;
     * holders that already exist keep the listener they got.
     */
    private ShortVideoFragment.VideoListClickListener onClistener;
    public void setOnClistener(ShortVideoFragment.VideoListClickListener onClistener) {
        this.onClistener = onClistener;
    }
    private Context context;
    /**
     * A single URL shared by every row and passed along on each bind.
     */
    private String video_url;

    public ShortVideoListAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View videoItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.short_video_list_item, parent, false);
        // Uses the context given to the constructor rather than the parent's context.
        return new ShortVideoPlayerViewHolder(videoItem,context,onClistener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ShortVideoPlayerViewHolder) {
            ((ShortVideoPlayerViewHolder) holder).setRecyclerBaseAdapter(this);
            ((ShortVideoPlayerViewHolder) holder).onBind(content_lists, position,getVideo_url());
        }
    }


    /**
     * Appends to the existing rows, so loading a second page of 10 after a first page of 10 gives
     * 20 rows. The list is created on first use, and a null argument adds nothing.
     */
    public void addContents(List<ShortVideoListBean.ContentListsBean> list){
        if(content_lists == null){
            content_lists = new ArrayList<>();
        }
        if (list != null) {
            content_lists.addAll(list);
        }
    }

    public List<ShortVideoListBean.ContentListsBean> getContent_lists() {
        return content_lists;
    }

    /**
     * Empties the same list instance, so a reference taken earlier from getContent_lists also
     * becomes empty.
     */
    public void clear(){
        if (content_lists != null) {
            content_lists.clear();
        }
    }

    @Override
    public int getItemCount() {
        // Before the first addContents the list is null, which counts as zero rows.
        if (content_lists != null) {
            return content_lists.size();
        }else {
            return 0;
        }

    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
