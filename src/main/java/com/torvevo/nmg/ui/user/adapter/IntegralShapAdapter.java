/*
 * Assigns a view type to each position for a point-mall list that has a banner row followed by
 * goods rows.
 */
package com.torvevo.nmg.ui.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

//积分商城商品列表
public class IntegralShapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private int BANNER = 1;
    private int LIST = 2;

    public IntegralShapAdapter(Context context) {
        this.context = context;
    }




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * Position 0 gets BANNER (1). Any other position, for example 3, gets LIST (2).
     */
    @Override
    public int getItemViewType(int position) {
        int VIEW_TYPE = 0;
        if (position == 0) {
            VIEW_TYPE = BANNER;
        }else{
            VIEW_TYPE = LIST;
        }
        return VIEW_TYPE;
    }
}
