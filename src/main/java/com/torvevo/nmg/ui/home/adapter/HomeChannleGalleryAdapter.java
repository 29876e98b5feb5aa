/*
 * Supplies a BaseAdapter for a row of channel tiles, where each entry is an integer channel id.
 * Each tile's title is set from a fixed mapping of ids to names. The count does not follow the
 * list's size: once contents is set it is numShow, which defaults to 3 and can be changed with
 * setNumShow. Each tile carries its channel id as a tag on the title and in vauleItem, and every
 * tile shares the one onClickItem listener.
 */
package com.torvevo.nmg.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HomeChannleGalleryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Integer> contents;
    private int numShow  = 3;
    public HomeChannleGalleryAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setContents(List<Integer> contents) {
        this.contents = contents;
    }

    private View.OnClickListener onClickItem;
    public void setOnClickItem(View.OnClickListener onClickItem) {
        this.onClickItem = onClickItem;
    }

    @Override
    public int getCount() {
        if (contents == null) {
            return 0;
        }
        // Returns numShow whatever the list's size is, so the list must hold at least numShow ids
        // for getView to succeed.
        return numShow;
    }

    @Override
    public Object getItem(int position) {
        if (contents == null) {
            return null;
        }
        return contents.get(position );
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Integer content = (Integer) getItem(position);
        ViewHolder viewHolder = null;
        View view = convertView;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.gallery_home_channel_list_item, null);
            // xUtils fills the holder's annotated title and image fields from the inflated view.
            // The holder is then stored as the view's tag so recycled views can skip this step.
            x.view().inject(viewHolder,view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The channel id is stored on the title view so the click listener can read which channel
        // was tapped.
        viewHolder.title.setTag(content);
        viewHolder.vauleItem = content;

        setViewDataChannel(viewHolder.title, viewHolder.mImageView, content);

        // The listener is set on every call, so a recycled view always carries the current one.
        if (view != null && onClickItem != null) {
            view.setOnClickListener(onClickItem);
        }
        return view;
    }

    public class ViewHolder {

        @ViewInject(R.id.gallery_item_title)
        private TextView title;
        @ViewInject(R.id.gallery_item_pic)
        private ImageView mImageView;

        public Integer vauleItem;
    }

    private void setViewDataChannel(TextView title , ImageView mImageView, Integer channelId) {

        // Only the title text is set here; the image is never changed. Ids with no case leave the
        // title as it was.
        switch (channelId){


            case 9:
                title.setText("用户中心");
                break;
            case 2:
                title.setText("音乐人");
                break;
            case 3:
                title.setText("曲库");
                break;
            case 10:
                title.setText("教育培训");
                break;
            case 5:
                title.setText("有声故事");
                break;
            case 6:
                title.setText("琴奇书话");
                break;
            case 7:
                title.setText("分类");
                break;
            case 8:
                title.setText("活动");
                break;

            case 4:
                title.setText("视频");
                break;
        }

    }

    public void setNumShow(int numShow) {
        this.numShow = numShow;
        notifyDataSetChanged();
    }
}
