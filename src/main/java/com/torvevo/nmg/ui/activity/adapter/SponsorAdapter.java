/*
 * Turns a list of SponsorUrlListItem into RecyclerView rows that show the sponsor name. The row
 * image is hidden, and every row but the last gets a bottom divider. The caller supplies the list
 * and an optional click listener through setters. A click reports the clicked view and the
 * holder's current adapter position, and the caller looks the item up itself.
 */
package com.torvevo.nmg.ui.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.activity.bean.SponsorUrlListItem;
import com.torvevo.nmg.ui.activity.view.MyOnItemClickListener;

import java.util.List;

/**
 * Shows each sponsor of an activity as a name row (sponsors have no thumbnail).
 */
public class SponsorAdapter extends RecyclerView.Adapter<SponsorAdapter.MyViewHolder> {
    private Context context;
    /**
     * Held as passed, not copied. After replacing or changing it, the caller has to notify the
     * adapter, since setSponsorList does not.
     */
    private List<SponsorUrlListItem> sponsorList;
    private MyOnItemClickListener myOnItemClickListener;

    public SponsorAdapter(Context context) {
        this.context = context;
    }

    public void setSponsorList(List<SponsorUrlListItem> sponsorList) {
        this.sponsorList = sponsorList;
    }

    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_huodongdetail_rl, null);
        final MyViewHolder holder = new MyViewHolder(view);
        // The listener field is read when the click happens, so a listener set after rows exist
        // still receives clicks.
        holder.rl_huodongdetail_sponsorandbacker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myOnItemClickListener != null) {
                    // The position is read at click time rather than captured at creation, because
                    // the holder is reused for other rows. While an update is pending it can be
                    // RecyclerView.NO_POSITION (-1).
                    myOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SponsorUrlListItem item = sponsorList.get(position);
        if (item != null) {
            holder.tv_item_huodongdetail.setText(item.getSponsor());
            holder.iv_item_huodongdetail.setVisibility(View.GONE);
            // With 3 sponsors, positions 0 and 1 show the divider and position 2 (size - 1) hides
            // it.
            holder.divider_bottom.setVisibility(position == sponsorList.size() - 1 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return sponsorList == null ? 0 : sponsorList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_item_huodongdetail;
        TextView tv_item_huodongdetail;
        View rl_huodongdetail_sponsorandbacker;
        View divider_bottom;

        MyViewHolder(View view) {
            super(view);
            iv_item_huodongdetail = (ImageView) view.findViewById(R.id.iv_item_huodongdetail);
            tv_item_huodongdetail = (TextView) view.findViewById(R.id.tv_item_huodongdetail);
            rl_huodongdetail_sponsorandbacker = view.findViewById(R.id.rl_huodongdetail_sponsorandbacker);
            divider_bottom = view.findViewById(R.id.divider_bottom);
        }
    }
}
