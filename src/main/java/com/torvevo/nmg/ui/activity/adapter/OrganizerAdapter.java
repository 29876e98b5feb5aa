/*
 * Shows a list of Organizers entries in a RecyclerView, one row per entry with its name and
 * thumbnail, reusing the item_huodongdetail_rl row layout. The caller sets the list with
 * setOrganizers and a click handler with setMyOnItemClickListener. Each holder's row container
 * forwards clicks with the current adapter position, and onBindViewHolder fills the text, the
 * image and the bottom divider. Thumbnails load through imageLoader with
 * options_huodongdetail_backer, both inherited from ImageLoaderInterface.
 */
package com.torvevo.nmg.ui.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.activity.bean.Organizers;
import com.torvevo.nmg.ui.activity.view.MyOnItemClickListener;
import com.torvevo.nmg.utils.ImageLoaderInterface;

import java.util.List;

public class OrganizerAdapter extends RecyclerView.Adapter<OrganizerAdapter.MyViewHolder> implements ImageLoaderInterface {
    private Context context;

    private MyOnItemClickListener myOnItemClickListener;

    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }
    public OrganizerAdapter(Context context){
        this.context=context;
    }
    /**
     * The list is kept by reference and not copied, and setOrganizers sends no change
     * notification, so the caller refreshes after setting it. A null list gives zero rows.
     */
    List<Organizers> organizers;
    public void setOrganizers(List<Organizers> organizers){
        this.organizers = organizers;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A null root drops the row root's layout_ attributes, leaving the layout manager's
        // default layout params.
        View view = View.inflate(context,R.layout.item_huodongdetail_rl,null);
        final MyViewHolder holder=new MyViewHolder(view);
        holder.rl_huodongdetail_sponsorandbacker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time, so a reused holder reports its current
                // row; it is RecyclerView.NO_POSITION (-1) while an update is pending.
                myOnItemClickListener.onItemClick(v,holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Organizers organizersJs = organizers.get(position);
        if (organizersJs!=null){
            String organizerName = organizersJs.getOrganizerName();
            String organizerThumbnail = organizersJs.getOrganizerThumbnail();

            holder.tv_item_huodongdetail.setText(organizerName);
            imageLoader.displayImage(organizerThumbnail,holder.iv_item_huodongdetail,options_huodongdetail_backer);

            // Only the row at the last index hides its bottom divider. Every other row shows it.
            if(position==organizers.size()-1){
                // With three organizers, positions 0 and 1 keep the divider and position 2 hides
                // it. Both branches set visibility because a reused holder may still carry GONE
                // from the last row.
                holder.divider_bottom.setVisibility(View.GONE);
            }else{
                holder.divider_bottom.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public int getItemCount() {
        if (organizers!=null){
            return organizers.size();
        }
        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView iv_item_huodongdetail;
        TextView tv_item_huodongdetail;
        RelativeLayout rl_huodongdetail_sponsorandbacker;

        View divider_bottom;
        public MyViewHolder(View view) {
            super(view);
            iv_item_huodongdetail= (ImageView) view.findViewById(R.id.iv_item_huodongdetail);
            tv_item_huodongdetail= (TextView) view.findViewById(R.id.tv_item_huodongdetail);
            rl_huodongdetail_sponsorandbacker= (RelativeLayout) view.findViewById(R.id.rl_huodongdetail_sponsorandbacker);
            divider_bottom= view.findViewById(R.id.divider_bottom);
        }
    }
}
