/*
 * Binds a list of Music titles for a bottom dialog, colouring the row at mPosition blue and every
 * other row dark. A tap on a row reports its position, and a tap on the delete icon reports the
 * Music at that position, both through the BottomDialogListener passed to the constructor.
 * updateData and updateData2 swap the backing list, and only updateData refreshes the view.
 */
package com.torvevo.nmg.ui.musicplayer.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.Music;
import com.torvevo.nmg.ui.musicplayer.ui.listener.BottomDialogListener;

import java.util.ArrayList;
import java.util.List;

public class BottomDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Starts as an empty list, so getItemCount is 0 until data arrives.
     */
    private List<Music> musics = new ArrayList<>();
    /**
     * Scratch field holding the Music of the row being bound.
     */
    private Music music;
    /**
     * Defaults to 0, so the first row is highlighted until updateSelectItemMusic is called.
     */
    private int mPosition;
    private BottomDialogListener mBottomDialogListener;

    public BottomDialogAdapter(Context mContext, BottomDialogListener listener) {
        this.mContext = mContext;
        mBottomDialogListener = listener;
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to it show up on
     * the next redraw.
     */
    public void updateData(List<Music> musics) {
        this.musics = musics;
        notifyDataSetChanged();
    }

    /**
     * When a different list object comes in, the old list is cleared in place first, which also
     * empties any list a caller passed earlier. It then adopts the new one without notifying, so
     * the caller must refresh the view. Passing null still clears the old list and leaves the
     * count at 0.
     */
    public void updateData2(List<Music> musics) {
        if (this.musics != null && this.musics != musics) {
            this.musics.clear();
        }
        this.musics = musics;
    }

    public void updateSelectItemMusic(int position) {
        this.mPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bottom_music, parent, false);
        return new BottomDialogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BottomDialogViewHolder viewHolder = (BottomDialogViewHolder) holder;
        // Both branches set a colour because holders are recycled and would otherwise keep the
        // previous row's colour.
        if (mPosition == position) {
            viewHolder.bottomMusicTitle.setTextColor(Color.parseColor("#23A4F5"));
        } else {
            viewHolder.bottomMusicTitle.setTextColor(Color.parseColor("#010000"));
        }
        if (musics != null) {
            music = musics.get(position);
            String title = music.getTitle();
            viewHolder.bottomMusicTitle.setText(title);
        }
        // Listeners are attached again on every bind, so each one captures the position of this
        // bind.
        viewHolder.rlMusicPlayList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomDialogListener.setOnMusicPlayList(position);
            }
        });
        viewHolder.bottomMusicDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Music is looked up when the click happens, from whatever list is current at
                // that moment.
                mBottomDialogListener.setOnMusicDelete(musics.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return musics == null ? 0 : musics.size();
    }

    static class BottomDialogViewHolder extends RecyclerView.ViewHolder {

        private TextView bottomMusicName;//歌曲名
        private ImageView ivBottomDialogPlayImg;//状态图标
        private TextView tvBottomDialogNum;//序号
        private RelativeLayout rlMusicPlayList;// 底部列表整项-播放列表
        private TextView bottomMusicTitle;//歌曲标题
        private ImageView bottomMusicDelete;//歌曲删除

        /**
         * Only the row container, the title and the delete icon are looked up from the item view.
         */
        public BottomDialogViewHolder(View itemView) {
            super(itemView);
            rlMusicPlayList = (RelativeLayout) itemView.findViewById(R.id.rl_music_playlist);
            bottomMusicTitle = (TextView) itemView.findViewById(R.id.bottom_music_title);
            bottomMusicDelete = (ImageView) itemView.findViewById(R.id.bottom_music_delete);
        }
    }
}
