/*
 * Binds related Content items to list rows. Each row shows the title, the duration formatted by
 * StrTime.getTimeS, the hit count and an image loaded through the imageLoader from
 * ImageLoaderInterface. Each row's container gets its Content as a tag and the fragment's click
 * listener, which reads that tag back.
 */
package com.torvevo.nmg.ui.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.video.VideoRelativeFragment;
import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.torvevo.nmg.utils.StrTime;

import java.util.ArrayList;
import java.util.List;

public class VideoRetiveListAdapter extends RecyclerView.Adapter implements ImageLoaderInterface {

    /**
     * Null until the first setVideoList call. getItemCount reports 0 while it is null.
     */
    private List<Content> videoList;
    private VideoRelativeFragment.ItemOnClickListener itemClickListener;


    private LayoutInflater inflater;

    public VideoRetiveListAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Appends to the current list rather than replacing it. The caller must call
     * notifyDataSetChanged afterwards.
     */
    public void setVideoList(List<Content> mvideoList) {
        if (videoList == null) {
            videoList = new ArrayList<Content>();
        }
        videoList.addAll(mvideoList);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated without a parent, so the item root's layout_ parameters are dropped.
        View view = inflater.inflate(R.layout.fragment_videorel_list_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        Content content = videoList.get(position);
        // A null entry is skipped, so a recycled holder keeps the previous row's text, image and
        // tag.
        if (content != null){
            holder.rel.setTag(content);
            holder.title.setText(content.getTitle());
            holder.time.setText(StrTime.getTimeS(content.getDuration()));
            // Concatenating with an empty string turns the hit count into text.
            holder.play_count.setText(content.getHits()+"");
            imageLoader.displayImage(content.getImgUrl(), holder.img, options);
        }
    }

    @Override
    public int getItemCount() {
        return videoList != null ? videoList.size() : 0;
    }

    /**
     * Must be set before any holder is created. Each ViewHolder reads this field only once, in its
     * constructor.
     */
    public void setItemClickListener(VideoRelativeFragment.ItemOnClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    /**
     * A non-static inner class, so its constructor can read the adapter's itemClickListener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView img;
        private TextView time;
        private TextView play_count;
        private RelativeLayout rel;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.videolist_title);
            img = (ImageView) itemView.findViewById(R.id.videolist_img);
            time = (TextView) itemView.findViewById(R.id.videolist_time);
            play_count = (TextView) itemView.findViewById(R.id.videolist_play);
            rel = (RelativeLayout) itemView.findViewById(R.id.rel);
            // Holders created while no listener is set never get a click handler, even if one is
            // set later.
            if (itemClickListener != null) {
                rel.setOnClickListener(itemClickListener);
            }
        }
    }
}
