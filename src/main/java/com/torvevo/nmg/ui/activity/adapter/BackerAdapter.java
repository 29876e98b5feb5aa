/*
 * Shows a list of BackerItem entries in a RecyclerView, one row per entry with the backer's name
 * and thumbnail. The caller supplies the list through setBackers and a row-click handler through
 * setMyOnItemClickListener. onCreateViewHolder wires each row's container to that handler once per
 * holder. onBindViewHolder then fills the text, the image and the bottom divider for each
 * position. Images load through the imageLoader and options_huodongdetail_backer members inherited
 * from ImageLoaderInterface.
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
import com.torvevo.nmg.ui.activity.bean.BackerItem;
import com.torvevo.nmg.ui.activity.view.MyOnItemClickListener;
import com.torvevo.nmg.utils.ImageLoaderInterface;

import java.util.List;

public class BackerAdapter extends RecyclerView.Adapter<BackerAdapter.MyViewHolder> implements ImageLoaderInterface {
    private Context context;

    private MyOnItemClickListener myOnItemClickListener;

    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    public BackerAdapter(Context context){
        this.context=context;
    }
    /**
     * The list is held by reference, not copied, and setBackers sends no change notification, so
     * the caller refreshes the view after setting it. A null list yields zero rows through
     * getItemCount.
     */
    List<BackerItem> backers;
    public void setBackers(List<BackerItem> backers){
        this.backers=backers;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null root means the row root's layout_ attributes are not resolved
        // against the RecyclerView, so the layout manager supplies default layout params.
        View view = View.inflate(context,R.layout.item_huodongdetail_rl,null);
        final MyViewHolder holder=new MyViewHolder(view);
        holder.rl_huodongdetail_sponsorandbacker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not captured at creation, so a
                // holder reused for another row reports its current adapter position.
                myOnItemClickListener.onItemClick(v,holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        BackerItem backerItem = backers.get(position);
        if (backerItem!=null){
            String backerName = backerItem.getBackerName();
            backerItem.getBackerURL();
            String backerThumbnail = backerItem.getBackerThumbnail();
            holder.tv_item_huodongdetail.setText(backerName);

            imageLoader.displayImage(backerThumbnail,holder.iv_item_huodongdetail,options_huodongdetail_backer);

            // Only the row at the last index hides its bottom divider. Every other row shows it.
            if(position==backers.size()-1){
                holder.divider_bottom.setVisibility(View.GONE);
            }else{
                holder.divider_bottom.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (backers !=null){
            return backers.size();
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
            divider_bottom=view.findViewById(R.id.divider_bottom);
        }
    }
}
