/*
 * Binds one folk-tale row from a Content item and opens FolkTaleDetailActivity with that item's id
 * when the row is tapped. setData fills the image, title, subtitle, paid badge with price, program
 * count and listen count. It then stores the Content as the item view's tag and attaches a new
 * click listener. The listener reads the Content from that tag and starts the activity with the
 * Context saved by the latest setData call.
 */
package com.torvevo.nmg.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.common.ConfigKeep;
import com.torvevo.nmg.ui.folktale.FolkTaleDetailActivity;
import com.torvevo.nmg.utils.GlideUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FolkListViewHolder  extends RecyclerView.ViewHolder{
    @ViewInject(R.id.folk_img)
    private ImageView folk_img;
    @ViewInject(R.id.folk_title)
    private TextView folk_title;
    @ViewInject(R.id.folk_subtitle)
    private TextView folk_subtitle;
    @ViewInject(R.id.play_count)
    private TextView play_count;
    @ViewInject(R.id.folk_pay)
    private ImageView folk_pay;
    @ViewInject(R.id.folk_num)
    private TextView folk_num;
    @ViewInject(R.id.folk_price)
    private TextView folk_price;
    /**
     * Saved on every setData call, even for a null Content, and read by OnItemClickLisener when
     * the row is tapped.
     */
    private Context context;

    public FolkListViewHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

   public void setData(Content content,Context context){
       this.context=context;
       if(content!=null){
           GlideUtils.loaderImage(context,content.getImgUrl(),folk_img);
           folk_title.setText(content.getTitle());
           folk_subtitle.setText(content.getSubtitle());
           // The pay badge and price show only for paid items. An empty or null price hides the
           // price text but keeps the badge, while a price of 9.9 shows as ￥9.9.
           if(content.isIfPay()){
               folk_pay.setVisibility(View.VISIBLE);
               GlideUtils.loaderImage(context, ConfigKeep.getKeyPayIcon(),folk_pay);
               if(TextUtils.isEmpty(content.getPrice())){
                   folk_price.setVisibility(View.GONE);
               }else{
                   folk_price.setVisibility(View.VISIBLE);
                   folk_price.setText("￥"+content.getPrice());
               }
           }else{
               // Free items hide both views, so a recycled paid row does not keep its badge or
               // price.
               folk_pay.setVisibility(View.GONE);
               folk_price.setVisibility(View.GONE);
           }

           // Both counts are joined to their labels by string concatenation, so a total of 20
           // shows as 节目：20.
           folk_num.setText("节目："+content.getContentTotal());
           play_count.setText("收听次数："+content.getHits());

           // The tag and listener are set only for a non-null Content. With null, the view keeps
           // the previous row's tag and listener.
           itemView.setTag(content);
           itemView.setOnClickListener(new OnItemClickLisener());
       }
   }

    public  class  OnItemClickLisener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            Content content = (Content) v.getTag();
            if(content!=null){
                Intent intent=new Intent(context, FolkTaleDetailActivity.class);
                // The detail screen receives only the id, under the extra key id.
                intent.putExtra("id",content.getId());
                context.startActivity(intent);
            }
        }
    }
}
