/*
 * A RecyclerView adapter that leaves the drawing to SingPlayListHolder: each bind passes the
 * holder the play click listener, the download handler, the row's Content, the selected id and the
 * image flag. addContents supplies the list by reference and clear empties it. notifaSelectNotifa
 * changes the selected id and rebinds every row. The other setters do not notify, so their values
 * take effect only on the next bind.
 */
package com.torvevo.nmg.ui.singer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.download.DownPathLoadDataHandler;
import com.torvevo.nmg.ui.viewholder.SingPlayListHolder;

import java.util.List;

public class SingPlayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public static final String TAG = SingPlayListAdapter.class.getSimpleName();
    private int selectId = -1;
    /**
     * Passed to every holder on bind; true unless setShowImageFlag changes it.
     */
    private boolean showImageFlag = true;
    private View.OnClickListener onPlayClick;
    private DownPathLoadDataHandler downPathLoadDataHandler;

    public void setDownPathLoadDataHandler(DownPathLoadDataHandler downPathLoadDataHandler) {
        this.downPathLoadDataHandler = downPathLoadDataHandler;
    }

    public void setShowImageFlag(boolean showImageFlag) {
        this.showImageFlag = showImageFlag;
    }

    public void setOnPlayClick(View.OnClickListener onPlayClick) {
        this.onPlayClick = onPlayClick;
    }

    private List<Content> contents;

    public SingPlayListAdapter() {

    }

    public void addContents(List<Content> contents) {
        // Replaces the held list with the caller's list rather than appending to it, and does not
        // notify.
        this.contents = contents;
    }

    public void clear() {
        // Clears the caller's own list object, and does not notify.
        if (contents != null) contents.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_sing_play_item, parent, false);
        return new SingPlayListHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only builds SingPlayListHolder, so every bound holder takes this
        // branch.
        if (holder instanceof SingPlayListHolder) {
            ((SingPlayListHolder) holder).setOnClickPlay(onPlayClick);
            ((SingPlayListHolder) holder).setDownPathLoadDataHandler(downPathLoadDataHandler);
            ((SingPlayListHolder) holder).setData(getItem(position), selectId, showImageFlag);
        }
    }

    @Override
    public int getItemCount() {
        return contents != null ? contents.size() : 0;
    }

    public Content getItem(int position) {
        // Returns null when the list is null or empty; otherwise the position goes straight to
        // List.get.
        return (contents != null && contents.size() > 0) ? contents.get(position) : null;
    }

    public void notifaSelectNotifa(int mselectId) {
        // Every row is rebound, so the old selection loses its marker and the new one gains it.
        this.selectId = mselectId;
        this.notifyDataSetChanged();
    }
}
