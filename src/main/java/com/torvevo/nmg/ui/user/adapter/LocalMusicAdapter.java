/*
 * Feeds a ListView of local songs, showing title, artist, formatted file size, formatted duration
 * and album artwork for each Music entry. Rows are recycled with the convertView pattern: a new
 * row is inflated and its child views are cached in a ViewHolder stored as the view's tag, and
 * reused rows take that holder back out. setList supplies the songs and setOnMoreClickListener
 * supplies the "more" button listener. The list must be set before the ListView asks for a count,
 * because getCount reads it directly.
 */
package com.torvevo.nmg.ui.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.Music;
import com.torvevo.nmg.ui.user.UserLocalMusicActivity;
import com.torvevo.nmg.utils.MusicUtils;

import java.util.List;

public class LocalMusicAdapter extends BaseAdapter {
    private Context context;


    /**
     * Held by reference as passed to setList, so changes to the caller's list appear here once the
     * ListView refreshes.
     */
    private List<Music> list;
    public UserLocalMusicActivity.OnMoreClickListener onMoreClickListener;



    public LocalMusicAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setList(List<Music> list) {
        this.list = list;
    }

    public void setOnMoreClickListener(UserLocalMusicActivity.OnMoreClickListener onMoreClickListener) {
        this.onMoreClickListener = onMoreClickListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids change whenever items shift.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only new rows pay for inflating and the findViewById lookups; recycled rows reuse the
        // holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context,
                    R.layout.local_item_music_listview, null);
            holder.song = (TextView) convertView
                    .findViewById(R.id.item_mymusic_song);
            holder.singer = (TextView) convertView
                    .findViewById(R.id.item_mymusic_singer);
            holder.duration = (TextView) convertView
                    .findViewById(R.id.item_mymusic_duration);
            holder.length = (TextView) convertView
                    .findViewById(R.id.item_mymusic_length);
            holder.img = (ImageView) convertView
                    .findViewById(R.id.item_mymusic_img);
            holder.more = (ImageView) convertView
                    .findViewById(R.id.item_mymusic_more);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Music mp3Info = list.get(position);
        String song = mp3Info.getTitle().toString();
        holder.song.setText(song);
        String singer = mp3Info.getArtist().toString();
        holder.singer.setText(singer);

        // The raw file size is turned into display text by MusicUtils.
        String length =  MusicUtils.sizeFormatNum2String(mp3Info.getFileSize());

        holder.length.setText(length);
        // The duration is narrowed to int before it is formatted.
        String time = MusicUtils.formatTime((int) mp3Info.getDuration());
        holder.duration.setText(time);
        // The clicked button carries its Music in the tag, so the single shared listener can tell
        // which song was tapped.
        holder.more.setTag(mp3Info);
        holder.more.setOnClickListener(onMoreClickListener);

        // Artwork is looked up on every bind from the song and album ids through the content
        // resolver, on the thread that calls getView.
        Bitmap albumArt = MusicUtils.getArtwork(context.getContentResolver(), mp3Info.getSongId(), mp3Info.getAlbumId(),false, true);
        holder.img.setImageBitmap(albumArt);
        return convertView;
    }

    class ViewHolder {
        TextView song;
        TextView singer;
        TextView duration;
        TextView length;
        ImageView img, more;
    }


}
