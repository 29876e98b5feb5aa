/*
 * Feeds a plain AdapterView from a list of Content, one content card per entry. Each card is
 * inflated only once and then reused through a tag-held view holder. Each card shows hits, title
 * and subtitle, and its cover is loaded with Glide at a size from ViewUtils.getViewWH. No click
 * handling is set here.
 */
package com.torvevo.nmg.ui.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.utils.ViewUtils;
import com.torvevo.nmg.view.RatioImageView;

import java.util.List;

public class VideoMainGridViewAdapter extends BaseAdapter {

    /**
     * The list passed in is held by reference, not copied. getCount reads its size on every call,
     * so a null list fails at the first layout.
     */
    private List<Content> childColumns;
    private Context context;

    /**
     * Caches the four child views of one inflated card so a recycled card needs no findViewById.
     */
    class VideoMainViewHolder{
        private TextView tv_video_hit;
        private TextView tv_section_title;
        private TextView tv_section_subtitle;
        private RatioImageView iv_section_bg;
    }

    public VideoMainGridViewAdapter(List<Content> array,Context context){
        this.childColumns = array;
        this.context = context;

    }

    @Override
    public int getCount() {
        return childColumns.size();
    }

    @Override
    public Object getItem(int position) {
        return childColumns.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever entries are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        VideoMainViewHolder holder = null;

        // A card is inflated only when no recycled view is offered. Its holder is stored as the
        // tag, and the else branch reads it back.
        if (convertView == null){

            holder = new VideoMainViewHolder();
            // Inflating with a null parent means layout params set on the XML root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_main_section_content,null);

            holder.tv_video_hit = (TextView) convertView.findViewById(R.id.tv_video_hit);
            holder.tv_section_title = (TextView) convertView.findViewById(R.id.tv_section_title);
            holder.tv_section_subtitle = (TextView) convertView.findViewById(R.id.tv_section_subtitle);
            holder.iv_section_bg = (RatioImageView) convertView.findViewById(R.id.iv_section_bg);

            convertView.setTag(holder);

        }else {
            holder = (VideoMainViewHolder) convertView.getTag();
        }

        Content childColumn = childColumns.get(position);

        holder.tv_video_hit.setText(childColumn.getHits());
        holder.tv_section_title.setText(childColumn.getTitle());
        holder.tv_section_subtitle.setText(childColumn.getSubtitle());

        // view_wh[0] is used as the width and view_wh[1] as the height, so Glide loads the cover
        // at that fixed size with fitCenter. The size is recomputed on every getView call.
        int[] view_wh = ViewUtils.getViewWH(context,2,16,9);

        Glide.with(context).load(childColumn.getImgUrl())
                .override(view_wh[0],view_wh[1])
                .fitCenter().into(holder.iv_section_bg);

        return convertView;
    }


}
