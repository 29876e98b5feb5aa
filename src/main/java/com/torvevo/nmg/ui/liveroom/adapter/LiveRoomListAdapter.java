/*
 * Keeps an accumulating list of AmComment items and binds each one to a
 * LiveRoomViewGuestListHolder together with the three click listeners. Pages are appended with
 * addContents and dropped with clear, and neither call notifies the RecyclerView.
 * setOnClickListener must run before rows bind, because each bind passes on the listeners held at
 * that moment.
 */
package com.torvevo.nmg.ui.liveroom.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ambean.AmComment;
import com.torvevo.nmg.ui.liveroom.LiveRoomActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Guest speeches of a live room, newest first as the server sends them.
 */
public class LiveRoomListAdapter extends RecyclerView.Adapter<LiveRoomViewGuestListHolder> {

    private final List<AmComment> mList = new ArrayList<>();
    private View.OnClickListener guestListener;
    private View.OnClickListener videoListener;
    private LiveRoomActivity.OnClickImage imageListener;

    /**
     * Returns the live list, not a copy, so changes made through it alter what the adapter shows.
     */
    public List<AmComment> getmList() {
        return mList;
    }

    public void addContents(List<AmComment> list) {
        // A null page is ignored; a page is appended after the rows already held, so a page that
        // arrives twice is shown twice.
        if (list != null) mList.addAll(list);
    }

    public void clear() {
        mList.clear();
    }

    public void setOnClickListener(View.OnClickListener guestListener, View.OnClickListener videoListener,
                                   LiveRoomActivity.OnClickImage imageListener) {
        this.guestListener = guestListener;
        this.videoListener = videoListener;
        this.imageListener = imageListener;
    }

    @Override
    public LiveRoomViewGuestListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LiveRoomViewGuestListHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_live_room_guest, parent, false));
    }

    @Override
    public void onBindViewHolder(LiveRoomViewGuestListHolder holder, int position) {
        holder.setData(mList.get(position), guestListener, videoListener, imageListener);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
