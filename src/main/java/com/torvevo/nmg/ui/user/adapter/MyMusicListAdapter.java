/*
 * Shows a user's song list as RecyclerView rows with a title and an image, plus a "more" button
 * whose tag carries the bound Song for one shared click listener. The Context is taken from the
 * parent in onCreateViewHolder and reused to load images during binding. Holder fields are filled
 * by xUtils annotation injection rather than by findViewById.
 */
package com.torvevo.nmg.ui.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Song;
import com.torvevo.nmg.ui.user.MySongListActivity;
import com.torvevo.nmg.utils.GlideUtils;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyMusicListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    public List<Song> songList;
    private MySongListActivity.MoreClickListener moreClickListener;

    public void setSongList(List<Song> songList) {
        this.songList = songList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Binding uses this Context for image loading, and it is always set here before any holder
        // exists to bind.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.mymusic_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Song song = songList.get(position);
        // For a null entry nothing is set, so a recycled row keeps its previous title, image and
        // Song tag.
        if (song != null) {
            viewHolder.title.setText(song.getTitle());
            GlideUtils.loaderImage(mContext, song.getImage(), viewHolder.img);

            viewHolder.more.setTag(song);
            // One listener serves all rows; the Song tag set just above tells it which song was
            // tapped.
            viewHolder.more.setOnClickListener(moreClickListener);
        }
    }

    @Override
    public int getItemCount() {
        if (songList != null) {
            return songList.size();
        }
        return 0;
    }

    public void setMoreClickListener(MySongListActivity.MoreClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.mymusic_title)
        public TextView title;
        @ViewInject(R.id.mymusic_more)
        public ImageView more;
        @ViewInject(R.id.mymusic_img)
        public ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
        }
    }
}
