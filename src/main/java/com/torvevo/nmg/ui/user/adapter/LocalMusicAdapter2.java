/*
 * RecyclerView version of the local song list. It uses the same row layout and fields, but the
 * cover is always a fixed local icon loaded by Glide instead of per-song artwork. A tap on the
 * "more" button goes to the listener from setOnMoreClickListener, with the Music in the button's
 * tag. A tap anywhere else on the row reports the position to the OnLocalMusicListener. setList
 * and setOnLocalMusicClickListener must be called before rows are counted or clicked, because
 * getItemCount and the row click use them without null checks.
 */
package com.torvevo.nmg.ui.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.Music;
import com.torvevo.nmg.ui.user.UserLocalMusicActivity;
import com.torvevo.nmg.ui.user.listener.OnLocalMusicListener;
import com.torvevo.nmg.utils.MusicUtils;

import java.util.List;

public class LocalMusicAdapter2 extends RecyclerView.Adapter<LocalMusicAdapter2.MusicHolder> {
    private Context context;

    /**
     * Kept by reference; nothing here copies it or calls a notify method, so the owner notifies
     * after changing it.
     */
    private List<Music> list;
    public UserLocalMusicActivity.OnMoreClickListener onMoreClickListener;
    private OnLocalMusicListener mOnLocalMusicListener;

    public LocalMusicAdapter2(Context context) {
        this.context = context;
    }

    public void setList(List<Music> list) {
        this.list = list;
    }

    public void setOnMoreClickListener(UserLocalMusicActivity.OnMoreClickListener onMoreClickListener) {
        this.onMoreClickListener = onMoreClickListener;
    }

    public void setOnLocalMusicClickListener(OnLocalMusicListener mOnLocalMusicListener) {
        this.mOnLocalMusicListener = mOnLocalMusicListener;
    }

    @Override
    public MusicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row its RecyclerView
        // layout params without adding it to the parent.
        View convertView = LayoutInflater.from(context).inflate(R.layout.local_item_music_listview, parent, false);
        return new MusicHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final MusicHolder holder, final int position) {
        Music mp3Info = list.get(position);
        String song = mp3Info.getTitle().toString();
        holder.song.setText(song);
        String singer = mp3Info.getArtist().toString();
        holder.singer.setText(singer);
        String length = MusicUtils.sizeFormatNum2String(mp3Info.getFileSize());
        holder.length.setText(length);
        String time = MusicUtils.formatTime((int) mp3Info.getDuration());
        holder.duration.setText(time);

        holder.more.setTag(mp3Info);
        // One listener serves every row; the Music tag set just above identifies the song.
        holder.more.setOnClickListener(onMoreClickListener);

        // The click reports the position this holder was last bound to, which was captured at bind
        // time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnLocalMusicListener.onLocalMusicClickListener(position);
            }
        });

        // Glide loads the fixed cover resource with centerCrop asynchronously and replaces
        // whatever image a recycled holder last showed.
        Glide.with(context)
                .load(R.mipmap.icon_local_cover)
                .centerCrop()
                .into(holder.img);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's child views once for each created holder, so binding only sets text and
     * listeners.
     */
    public class MusicHolder extends RecyclerView.ViewHolder {
        private TextView song;
        private TextView singer;
        private TextView duration;
        private TextView length;
        private ImageView img, more;

        public MusicHolder(View convertView) {
            super(convertView);
            song = (TextView) convertView
                    .findViewById(R.id.item_mymusic_song);
            singer = (TextView) convertView
                    .findViewById(R.id.item_mymusic_singer);
            duration = (TextView) convertView
                    .findViewById(R.id.item_mymusic_duration);
            length = (TextView) convertView
                    .findViewById(R.id.item_mymusic_length);
            img = (ImageView) convertView
                    .findViewById(R.id.item_mymusic_img);
            more = (ImageView) convertView
                    .findViewById(R.id.item_mymusic_more);
        }
    }


}
