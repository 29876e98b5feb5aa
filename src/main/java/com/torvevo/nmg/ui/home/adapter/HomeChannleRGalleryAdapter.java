/*
 * Supplies a RecyclerView adapter for the home channel strip. It shows one tile per integer id in
 * channelList, with a title and, for some ids, an icon. Each tile's root view is tagged with its
 * channel id, so the shared onClickItem listener can tell which channel was tapped. setOnClickItem
 * must be called before the tiles are first created, because the listener is attached only when a
 * holder is made.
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

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HomeChannleRGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;

    /**
     * Starts empty so getItemCount returns 0 before setChannelList is called.
     */
    List<Integer> channelList =  new ArrayList<Integer>();

    private View.OnClickListener onClickItem;
    private Context context;
    public HomeChannleRGalleryAdapter(Context context) {
        this.context  = context;
        this.inflater = LayoutInflater.from(context);
    }
    public void setOnClickItem(View.OnClickListener onClickItem) {
        this.onClickItem = onClickItem;
    }
    /**
     * Replaces the list without calling notifyDataSetChanged, so the caller must refresh the
     * adapter after setting it.
     */
    public void setChannelList(List<Integer> channelList) {
        this.channelList = channelList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.gallery_home_channel_list_item, null);
        ViewHolder viewHolder = new ViewHolder(view);

        // The listener is attached only here, when the holder is created. A listener set later
        // reaches only holders created after that.
        if (onClickItem != null){
            view.setOnClickListener(onClickItem);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder == null || channelList == null || channelList.size() == 0) {
            return;
        }
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            Integer columnId = channelList.get(position);
            // The tile's root view carries the channel id, which is the value the click listener
            // can read back from the clicked view.
            viewHolder.itemView.setTag(columnId);
            viewHolder.setList(context,columnId);

        }
    }

    @Override
    public int getItemCount() {
        if (channelList != null) {
            return channelList.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView never rebinds one position's holder
        // to a different position.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private Context context;
        private Integer content;

        @ViewInject(R.id.gallery_item_title)
        private TextView title;


        @ViewInject(R.id.gallery_item_pic)
        private ImageView mImageView;

        public void setList(Context context, Integer content) {
            this.context = context;
            this.content = content;

            setViewDataChannel(title, mImageView, content);
        }

        public ViewHolder(View itemView) {
            super(itemView);

            // xUtils fills the annotated title and image fields from itemView. Without this,
            // setList would find both fields null.
            x.view().inject(this,itemView);



        }
    }

    private void setViewDataChannel(TextView title, ImageView mImageView, Integer channelId) {

        // A null or zero id is skipped, leaving the tile as it was.
        if (channelId == null || channelId == 0 )
            return;

        // Only some ids also set an icon. For the rest, the image keeps whatever it showed before.
        switch (channelId){

            case 9:
                title.setText("用户中心");
                break;

            case 3:
                mImageView.setImageResource(R.mipmap.icon_channel_library);
                title.setText("聆听草原");
                break;
            case 2:
                title.setText("音乐人");
                mImageView.setImageResource(R.mipmap.icon_channel_musician);
                break;
            case 8:
                mImageView.setImageResource(R.mipmap.icon_channel_activity);
                title.setText("直播·活动");
                break;
            case 5:
                title.setText("有声读物");
                mImageView.setImageResource(R.mipmap.icon_channel_folktale);
                break;
            case 6:
                title.setText("琴奇书话");
                break;
            case 7:
                title.setText("分类");
                break;
            case 10:
                title.setText("教育培训");
                break;
            case 4:
                title.setText("草原音画");
                mImageView.setImageResource(R.mipmap.icon_channel_video);
                break;
            case 12:
                title.setText("数字专辑");
                mImageView.setImageResource(R.mipmap.icon_channel_digitalalbum);
                break;
            case 11:
                title.setText("广播");
                mImageView.setImageResource(R.mipmap.icon_channel_audio);
                break;
        }

    }



}
