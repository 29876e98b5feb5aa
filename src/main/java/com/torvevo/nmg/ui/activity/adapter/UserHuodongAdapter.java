/*
 * Binds HuodongListItem rows into LiveAcListViewHolder views. The row content is left to the
 * holder's setData, and the state badge is then hidden or shown according to a flag the caller
 * sets.
 */
package com.torvevo.nmg.ui.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.activity.HuodongListItem;
import com.torvevo.nmg.ui.viewholder.LiveAcListViewHolder;

import java.util.List;

/**
 * Activity rows for the activity list and "my activities"; in the user centre the state badge is
 * left out.
 */
public class UserHuodongAdapter extends RecyclerView.Adapter<LiveAcListViewHolder> {
    private final Context context;
    private List<HuodongListItem> activityList;
    /**
     * False by default, so the badge shows unless setIsFromUsercenter(true) is called.
     */
    private boolean isFromUsercenter;

    public UserHuodongAdapter(Context context) {
        this.context = context;
    }

    public void setActivityList(List<HuodongListItem> activityList) {
        this.activityList = activityList;
    }

    public void setIsFromUsercenter(boolean isFromUsercenter) {
        this.isFromUsercenter = isFromUsercenter;
    }

    @Override
    public LiveAcListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the row keeps its layout params and
        // RecyclerView attaches it itself.
        return new LiveAcListViewHolder(LayoutInflater.from(context).inflate(R.layout.live_activity_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(LiveAcListViewHolder holder, int position) {
        holder.setData(activityList.get(position), context);
        // Set both ways on every bind, so a recycled row never keeps the badge state of its
        // previous binding.
        holder.itemView.findViewById(R.id.activity_state).setVisibility(isFromUsercenter ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return activityList == null ? 0 : activityList.size();
    }
}
