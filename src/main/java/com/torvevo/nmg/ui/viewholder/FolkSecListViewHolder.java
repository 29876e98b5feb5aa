/*
 * Binds one folk-tale tile from a Content item and opens FolkTaleDetailActivity with the item's id
 * when rl_folk is tapped. setType switches the bottom image independently of the data. setData
 * fills the image, title, subtitle, paid badge and hit count, then tags rl_folk with the Content.
 * The click listener reads that tag back and starts the activity with the Context saved by
 * setData.
 */
package com.torvevo.nmg.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.common.ConfigKeep;
import com.torvevo.nmg.ui.folktale.FolkTaleDetailActivity;
import com.torvevo.nmg.utils.GlideUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FolkSecListViewHolder  extends RecyclerView.ViewHolder{
    @ViewInject(R.id.rl_folk)
    private RelativeLayout rl_folk;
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
    @ViewInject(R.id.bottom_img)
    private ImageView bottom_img;
    private Context context;

    public FolkSecListViewHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    /**
     * Type 1 hides bottom_img with INVISIBLE, so it still takes up its space in the layout, and
     * any other value shows it. setData never touches bottom_img, so the caller sets it per bind.
     */
    public void setType(int type){
        if(type==1){
            bottom_img.setVisibility(View.INVISIBLE);
        }else{
            bottom_img.setVisibility(View.VISIBLE);
        }
    }

    public void setData(Content content,Context context){
        this.context=context;
        if(content!=null){
            GlideUtils.loaderImage(context,content.getImgUrl(),folk_img);
            folk_title.setText(content.getTitle());
            folk_subtitle.setText(content.getSubtitle());
            // Unlike the list row, this tile has no price text; only the pay badge depends on
            // isIfPay.
            if(content.isIfPay()){
                folk_pay.setVisibility(View.VISIBLE);
                GlideUtils.loaderImage(context, ConfigKeep.getKeyPayIcon(),folk_pay);
            }else{
                folk_pay.setVisibility(View.GONE);
            }

            // The empty-string prefix turns the hit value into text whatever its type, and a null
            // value shows as null.
            play_count.setText(""+content.getHits());
            // The tag and listener go on rl_folk, not itemView, and the listener reads the tag of
            // the view it is attached to.
            rl_folk.setTag(content);
            rl_folk.setOnClickListener(new OnItemClickLisener());
        }
    }

    public  class  OnItemClickLisener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            Content content = (Content) v.getTag();
            if(content!=null){
                Intent intent=new Intent(context, FolkTaleDetailActivity.class);
                intent.putExtra("id",content.getId());
                context.startActivity(intent);
            }
        }
    }
}
