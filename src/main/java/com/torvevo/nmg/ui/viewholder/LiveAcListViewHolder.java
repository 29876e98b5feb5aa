/*
 * Binds one activity list entry into a row and opens that activity's detail screen when the row is
 * tapped. setData must run before any tap. It stores the Context that the inner click listener
 * later uses to build and start the Intent. It also puts the item on the row as its tag so the
 * listener can read it back.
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
import com.torvevo.nmg.ui.activity.HuodongListItem;
import com.torvevo.nmg.ui.activity.LiveAcDetailActivity;
import com.torvevo.nmg.utils.GlideUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LiveAcListViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set on each setData call and read by OnItemClickLisener; it stays null until the first bind.
     */
    private Context context;

    @ViewInject(R.id.activity_title)
    private TextView activity_title;
    @ViewInject(R.id.activity_state)
    private TextView activity_state;
    @ViewInject(R.id.activity_img)
    private ImageView activity_img;
    @ViewInject(R.id.activity_look_num)
    private TextView activity_look_num;
    @ViewInject(R.id.activity_sub)
    private TextView activity_sub;
    @ViewInject(R.id.rl_huodong)
    private RelativeLayout rl_huodong;

    public LiveAcListViewHolder(View v) {
        super(v);
        x.view().inject(this, v);
    }

    /**
     * A null item leaves every view, the tag and the listener as they were from the previous bind.
     */
    public void setData(HuodongListItem item, Context context) {
        this.context = context;
        if (item != null) {
            rl_huodong.setTag(item);
            rl_huodong.setOnClickListener(new OnItemClickLisener());
            activity_title.setText(item.getActivityName());
            // The checks run in order, so an item flagged both living and pre shows the live icon;
            // if none of the three flags holds, the background keeps what the recycled row had
            // before.
            if (item.isLiving()) {
                activity_state.setBackgroundResource(R.mipmap.activity_list_live_icon);
            } else if (item.isPre()) {
                activity_state.setBackgroundResource(R.mipmap.activity_list_pre_icon);
            } else if (item.isReview()) {
                activity_state.setBackgroundResource(R.mipmap.activity_list_over_icon);
            }
            GlideUtils.loaderImage(context, item.getPictureUrl(), activity_img);
            // Appending an empty string turns the number into text, e.g. 12 becomes "12".
            activity_look_num.setText(item.getParticipantsNumber() + "");
            activity_sub.setText(item.getDescription());

        }

    }

    public class OnItemClickLisener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag is the item set in setData, so a tap opens the entry last bound to this row.
            HuodongListItem tag = (HuodongListItem) v.getTag();
            if (tag != null) {
                Intent intent = new Intent(context, LiveAcDetailActivity.class);
                intent.putExtra("activityId", tag.getId());
                context.startActivity(intent);
            }
        }
    }
}
