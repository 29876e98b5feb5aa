/*
 * Feeds a RecyclerView with activity entries. The caller adds Content items with setContentList or
 * empties the list with removeAllList. onCreateViewHolder inflates one item layout, and
 * ActiveViewHolder wires up its views through xUtils injection. onBindViewHolder then copies the
 * item's title, image, time range, summary and vote state into those views. The private list is
 * the only state; it is only appended to, so a refresh needs removeAllList first. Neither mutator
 * notifies the RecyclerView, so the caller must do so before changes appear.
 */
package com.torvevo.nmg.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.adapter.UViewHolder;
import com.torvevo.nmg.utils.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HomeActiveAdpater extends RecyclerView.Adapter<HomeActiveAdpater.ActiveViewHolder> implements ImageLoaderInterface {
    private List<Content> contentList = new ArrayList<>();

    private LayoutInflater inflater;

    public HomeActiveAdpater(Context context) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Appends rather than replaces, and a null list is ignored; for example, calls with 3 and then
     * 4 items leave 7 rows.
     */
    public void setContentList(ArrayList<Content> list) {
        if (list != null) {
            contentList.addAll(list);
        }
    }

    @Override
    public ActiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.base_active_item, parent, false);
        return new ActiveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ActiveViewHolder holder, int position) {
        Content cnt = (Content) getItem(position);
        if (cnt != null) {
            holder.title.setText(cnt.getTitle());
            // imageLoader and options_huodongdetail_backer are not declared in this class; they
            // come from ImageLoaderInterface.
            imageLoader.displayImage(cnt.getImgUrl(), holder.imageView, options_huodongdetail_backer);
            // The label is followed by the start time and the end time, joined by '~'.
            holder.createdView.setText("活动时间:" + cnt.getOptimes() + "~" + cnt.getEdtimes());
            holder.introduceView.setText(cnt.getSummary());
            initState(holder.stateView, cnt.getActVotestate());
        }
    }

    /**
     * Maps vote state 1, 2 and 3 to a background shape and a label (starting soon, in progress,
     * ended). Any other value changes nothing, so a reused holder keeps whatever state it last
     * showed.
     */
    private void initState(TextView view, int actVotestate) {
        switch (actVotestate) {
            case 1:
                view.setBackgroundResource(R.drawable.active_list_item_state_will_shape);
                view.setText("即将开始");
                break;
            case 2:
                view.setBackgroundResource(R.drawable.active_list_item_state_doing_shape);
                view.setText("正在进行");
                break;
            case 3:
                view.setBackgroundResource(R.drawable.active_list_item_state_end_shape);
                view.setText("已经结束");
                break;
        }
    }

    @Override
    public int getItemCount() {
        return contentList != null ? contentList.size() : 0;
    }

    public void removeAllList() {
        if (contentList != null) {
            contentList.clear();
        }
    }

    /**
     * There is no bounds check, so an index outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public Object getItem(int posotion) {
        return contentList.get(posotion);
    }

    public class ActiveViewHolder extends UViewHolder {
        @ViewInject(R.id.active_list_image)
        private ImageView imageView;

        @ViewInject(R.id.active_list_title)
        private TextView title;

        @ViewInject(R.id.active_list_describe)
        private TextView introduceView;

        @ViewInject(R.id.active_list_time)
        private TextView createdView;

        @ViewInject(R.id.active_list_state)
        private TextView stateView;

        public ActiveViewHolder(View itemView) {
            super(itemView);
            // Fills each @ViewInject field by looking up its id in itemView; without this call all
            // five view fields stay null and binding throws.
            x.view().inject(this,itemView);
        }
    }
}
