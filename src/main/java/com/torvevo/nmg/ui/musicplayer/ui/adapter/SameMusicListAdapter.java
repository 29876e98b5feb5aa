/*
 * Binds Content items into grid cells showing title, singer, hit count and an image loaded with
 * GlideUtils. SameRecomendAdapter uses it as a nested grid. Each cell's view fields are filled by
 * xUtils injection, and taps go to a SameRecomendAdapter.ContentClickListener, which reads the
 * Content back from the view tag.
 */
package com.torvevo.nmg.ui.musicplayer.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.utils.GlideUtils;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SameMusicListAdapter extends RecyclerView.Adapter {
    public List<Content> musicList;
    public Context context;
    private SameRecomendAdapter.ContentClickListener contentClickListener;


    /**
     * Does not notify; the caller refreshes afterwards, as SameRecomendAdapter does.
     */
    public void setMusicList(List<Content> musicList) {
        this.musicList = musicList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the parent here, because RecyclerView creates a holder before
        // it binds one, and onBindViewHolder needs the context for image loading.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.same_music_grid_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Assumes musicList is set, because getItemCount is 0 while it is null and so no bind
        // happens.
        Content content = musicList.get(position);
        viewHolder.title.setText(content.getTitle());
        viewHolder.singer.setText(content.getSinger());
        viewHolder.tvGalleryItemHit.setText(content.getHits());
        GlideUtils.loaderImage(context, content.getImgUrl(), viewHolder.image);
        // The Content goes into the view tag so that one shared listener can tell which cell was
        // tapped; without a listener the cell gets no click handling from this bind.
        if (contentClickListener != null) {
            viewHolder.lin_content.setTag(content);
            viewHolder.lin_content.setOnClickListener(contentClickListener);
        }

    }

    @Override
    public int getItemCount() {
        if (musicList != null) {
            return musicList.size();
        }
        return 0;
    }

    public void setContentClickListener(SameRecomendAdapter.ContentClickListener contentClickListener) {
        this.contentClickListener = contentClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.image)
        private ImageView image;

        @ViewInject(R.id.singer)
        private TextView singer;
        @ViewInject(R.id.title)
        private TextView title;
        @ViewInject(R.id.tv_gallery_item_hit)
        private TextView tvGalleryItemHit;
        @ViewInject(R.id.content)
        private LinearLayout lin_content;


        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @ViewInject fields above from itemView.
            x.view().inject(this, itemView);
        }
    }

}
