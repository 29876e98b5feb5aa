/*
 * Hosts a horizontal list of home channels inside one row of an outer RecyclerView. Each setColumn
 * call builds a new HomeChannleRGalleryAdapter on a horizontal LinearLayoutManager and attaches an
 * OnItemClick listener. That listener opens the channel detail from the Integer tag of the clicked
 * item view.
 */
package com.torvevo.nmg.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.home.adapter.HomeChannleGalleryAdapter;
import com.torvevo.nmg.ui.home.adapter.HomeChannleRGalleryAdapter;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HomeChannelGalleryViewHolder extends RecyclerView.ViewHolder {
    @ViewInject(R.id.id_rvh_home_channel_gallery)
    public RecyclerView recyclerView;

    private HomeChannleGalleryAdapter adapter;
    /**
     * Holds the size of the list passed to the last successful setColumn call.
     */
    private int allNumSize = 0;
    private int NormalNumSize = 3;

    public HomeChannelGalleryViewHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }


    /**
     * A null or empty list returns early and leaves any earlier adapter and layout manager
     * attached.
     */
    public void setColumn(Context mContext, List<Integer> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        allNumSize = list.size();
        HomeChannleRGalleryAdapter adapter = new HomeChannleRGalleryAdapter(mContext);

        final LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setOnClickItem(new OnItemClick());
        adapter.setChannelList(list);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Reads the clicked view's tag as an Integer and opens the home-channel detail with it, using
     * that view's own context.
     */
    private class OnItemClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            OpenHandler.openDetailHomeChannel((Integer) v.getTag(), v.getContext());
        }
    }

}
