/*
 * A RecyclerView adapter listing Content rows with title, author, plate number and cover image. A
 * play icon marks the row whose id equals selectId, and notifaSelectNotifa moves that marker and
 * redraws every row. setContentList supplies the list by reference, and removeAllList empties it.
 * When a DownPathLoadDataHandler is set, each row's download icon is shown, carries its Content as
 * a tag, gets a click listener from that handler, and shows a state picked by isMusicDown.
 */
package com.torvevo.nmg.ui.singer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.adapter.UViewHolder;
import com.torvevo.nmg.ui.download.DownPathLoadDataHandler;
import com.torvevo.nmg.utils.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LibraryAdapter extends RecyclerView.Adapter<LibraryAdapter.LibraryPlayViewHolder> implements ImageLoaderInterface {

    private LayoutInflater inflater;
    private DownPathLoadDataHandler downPathLoadDataHandler;

    public LibraryAdapter(Context context) {
        // The inflater comes from the context's layout inflater service; the context itself is not
        // kept.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Starts as an empty list so the count is 0 before any data; setContentList may replace it
     * with null, which getItemCount and getItem both guard.
     */
    private List<Content> contentList = new ArrayList<>();
    /**
     * Stays -1 until notifaSelectNotifa sets the id of the playing row.
     */
    private int selectId = -1;
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public void setDownPathLoadDataHandler(DownPathLoadDataHandler downPathLoadDataHandler) {
        this.downPathLoadDataHandler = downPathLoadDataHandler;
    }

    @Override
    public LibraryPlayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed for layout params with attachToRoot false, because RecyclerView
        // attaches the row itself.
        View view = inflater.inflate(R.layout.base_home_library_play_item, parent, false);
        return new LibraryPlayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LibraryPlayViewHolder holder, int position) {
        final Content content = (Content) getItem(position);
        // getItem returns null for an out-of-range position, in which case the holder keeps
        // whatever it last showed.
        if (content != null) {
            holder.title.setText(content.getTitle());
            holder.anthor.setText(content.getAnthor());
            holder.plateNumber.setText(content.getPlateNumber());
            imageLoader.displayImage(content.getImgUrl(), holder.image, options);

            // The playing icon goes only on the row whose id matches selectId; every other row
            // gets the plain play icon.
            if (content.getId() == selectId) {
                holder.ivPlay.setImageResource(R.mipmap.icon_playing_music_item);
            } else {
                holder.ivPlay.setImageResource(R.mipmap.icon_library_play_music);
            }

            // Without a handler the download icon's visibility is not touched here and stays as
            // the layout defines it.
            if (downPathLoadDataHandler != null) {
                holder.ivDown.setVisibility(View.VISIBLE);
                holder.ivDown.setTag(content);
                // Each bind creates a new listener from the handler's inner OnClickDown class; the
                // tag set just above carries the row's Content with the view.
                holder.ivDown.setOnClickListener(downPathLoadDataHandler.new OnClickDown());
                // The icon follows whatever the handler reports for this id through isMusicDown.
                if (downPathLoadDataHandler.isMusicDown(content.getId())) {
                    holder.ivDown.setImageResource(R.mipmap.icon_downing_music);
                } else {
                    holder.ivDown.setImageResource(R.mipmap.icon_downed_music);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return contentList != null ? contentList.size() : 0;
    }

    /**
     * Stores the caller's list object; the caller has to call notifyDataSetChanged for the change
     * to show.
     */
    public void setContentList(List<Content> contents) {
        this.contentList = contents;
    }

    public class LibraryPlayViewHolder extends UViewHolder {
        @ViewInject(R.id.image)
        private ImageView image;
        @ViewInject(R.id.tv_name)
        private TextView title;
        @ViewInject(R.id.anthor)
        private TextView anthor;
        @ViewInject(R.id.plateNumber)
        private TextView plateNumber;
        @ViewInject(R.id.sing_play)
        private ImageView ivPlay;
        @ViewInject(R.id.sing_play_down)
        private ImageView ivDown;
        @ViewInject(R.id.tv_show_pay)
        private TextView tvShowPay;
        @ViewInject(R.id.tv_comment)
        private TextView tvComment;
        @ViewInject(R.id.tv_num)
        private TextView tvNum;
        @ViewInject(R.id.tv_zan)
        private TextView tvZan;

        @ViewInject(R.id.library_play)
        public ImageView ivLibrayPlay;
        @ViewInject(R.id.library_play_select)
        public ImageView ivLibrayPlaying;

        public LibraryPlayViewHolder(View itemView) {
            super(itemView);
            // Fills every annotated field from the row view, including ones onBindViewHolder never
            // uses.
            x.view().inject(this, itemView);
        }
    }

    public void removeAllList() {
        // Clears the held list object, which is the caller's own list, and does not notify.
        if (contentList != null) contentList.clear();
    }

    /**
     * Stores the new playing id and redraws all rows so the old marker is replaced.
     */
    public void notifaSelectNotifa(int mselectId) {
        this.selectId = mselectId;
        this.notifyDataSetChanged();
    }

    /**
     * Returns null for a position outside the list.
     */
    public Object getItem(int position) {
        return contentList == null || position < 0 || position >= contentList.size() ? null : contentList.get(position);
    }

}
