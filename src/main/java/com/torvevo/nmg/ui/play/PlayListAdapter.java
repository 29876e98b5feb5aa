/*
 * Shows the playlist's Music entries, one row each with name, anchor, a download icon and a remove
 * icon. The adapter keeps the list reference it is given rather than a copy, so clear() also
 * empties the caller's list. Click handling is supplied from outside: a DownPathLoadDataHandler
 * handles download taps, and the fragment's BtnClickListener and ItemClickListener handle remove
 * and row taps. Each row attaches its item as the view's tag so a shared listener can tell which
 * row was tapped.
 */
package com.torvevo.nmg.ui.play;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.download.DownPathLoadDataHandler;
import com.torvevo.nmg.ui.play.bean.Music;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PlayListAdapter extends RecyclerView.Adapter {
    /**
     * Optional; when it is null the download icon gets no click listener or tag.
     */
    private DownPathLoadDataHandler downPathLoadDataHandler;
    private Context context;

    public void setDownPathLoadDataHandler(DownPathLoadDataHandler downPathLoadDataHandler) {
        this.downPathLoadDataHandler = downPathLoadDataHandler;
    }

    /**
     * Null counts as an empty list in getItemCount.
     */
    private List<Music> musicList;
    private PlaylistManageFragment.BtnClickListener btnClickListener;
    private PlaylistManageFragment.ItemClickListener itemClickListener;

    public PlayListAdapter(Context mContext) {
        this.context = mContext;
    }

    public void setMusicList(List<Music> musicList) {
        this.musicList = musicList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching lets the row use the RecyclerView's
        // layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_manage_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        // RecyclerView binds only positions below getItemCount, which is 0 when musicList is null,
        // so this get is not reached with a null list.
        Music music = musicList.get(position);

        if (music != null) {

            // items of type 7 offer no download button
            if (!TextUtils.isEmpty(music.getType())) {
                // Integer.parseInt throws NumberFormatException on a non-numeric type, and nothing
                // here catches it. E.g. "7" hides the icon, while "3" or an empty type shows it.
                if (Integer.parseInt(music.getType()) == 7) {
                    viewHolder.down_icon.setVisibility(View.GONE);
                } else {
                    viewHolder.down_icon.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.down_icon.setVisibility(View.VISIBLE);
            }
            viewHolder.music_name.setText(music.getMusicName());
            viewHolder.singer_name.setText(music.getAnchor());
            if (downPathLoadDataHandler != null) {
                // A bare Content holding only this row's id becomes the icon's tag, and a fresh
                // OnClickDown instance of the handler becomes its listener.
                Content content = new Content();
                content.setId(music.getId());
                viewHolder.down_icon.setOnClickListener(downPathLoadDataHandler.new OnClickDown());
                viewHolder.down_icon.setTag(content);
            }

            // The close listener, the row listener and the download-state background are all set
            // only when a BtnClickListener is present; the row listener is set even if
            // itemClickListener is null.
            if (btnClickListener != null) {
                viewHolder.close_icon.setOnClickListener(btnClickListener);
                // BtnClickListener reads this tag to find which entry to delete.
                viewHolder.close_icon.setTag(music);

                viewHolder.view.setOnClickListener(itemClickListener);
                viewHolder.view.setTag(music);

                // A down_state of 1 shows the downloaded icon; any other value shows the plain
                // download icon.
                if (music.getDown_state() == 1) {
                    viewHolder.down_icon.setBackgroundResource(R.mipmap.downed_play_icon);
                } else {
                    viewHolder.down_icon.setBackgroundResource(R.mipmap.down_play_icon);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return musicList == null ? 0 : musicList.size();
    }

    /**
     * Empties the shared list in place without notifying, so the caller must call
     * notifyDataSetChanged.
     */
    public void clear() {
        if (musicList != null) {
            musicList.clear();
        }
    }

    public void setBtnClickListener(PlaylistManageFragment.BtnClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }

    public void setItemClickListener(PlaylistManageFragment.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.music_name)
        private TextView music_name;
        @ViewInject(R.id.singer_name)
        private TextView singer_name;
        @ViewInject(R.id.close_icon)
        private ImageView close_icon;
        @ViewInject(R.id.down_icon)
        private ImageView down_icon;
        /**
         * Keeps the whole row so the row-level listener and tag can be set on it.
         */
        private View view;

        public ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            x.view().inject(this, itemView);
        }
    }
}
