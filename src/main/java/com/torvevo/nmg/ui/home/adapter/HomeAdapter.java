/*
 * Builds the home page as a RecyclerView where each Column is one row, and the column's style is
 * its view type. Style 0 gets a top recommendation holder fed with the column's contents. Style 14
 * gets a channel holder fed with a fixed list of channel ids. Style 13 gets a guess-you-like
 * holder, and every other style gets a generic section holder. setColumns must be called before
 * rows can bind, because it also builds that channel id list. The two click listeners are passed
 * to the section holders when each row binds.
 */
package com.torvevo.nmg.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.viewholder.HomeChannelViewHolder;
import com.torvevo.nmg.ui.viewholder.HomeSecLikeViewHolder;
import com.torvevo.nmg.ui.viewholder.HomeSectionViewHolder;
import com.torvevo.nmg.ui.viewholder.TopViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<Column> columns;
    private View.OnClickListener onChangeTab,onChangeTabLike;
    List<Integer> channelList;

    /**
     * Keeps the caller's list itself rather than a copy, so clear() below empties the caller's
     * list as well. It does not notify the RecyclerView, so the caller must do that.
     */
    public void setColumns(List<Column> columns) {
        this.columns = columns;
        loadChannel();
    }
    /**
     * Builds a new list on each call. The insertion order here is the order the style-14 holder
     * receives the ids.
     */
    private void  loadChannel(){
        channelList = new ArrayList<Integer>();
        channelList.add(3);  //曲库

        channelList.add(14);

        channelList.add(16);

        channelList.add(5);  //有声读物

        channelList.add(8);  //直播


        channelList.add(2);  //音乐人

        channelList.add(13);

        channelList.add(4);  //视频
    }

    public void setOnChangeTab(View.OnClickListener onChangeTab) {
        this.onChangeTab = onChangeTab;
    }

    public void setOnChangeTabLike(View.OnClickListener onChangeTabLike) {
        this.onChangeTabLike = onChangeTabLike;
    }

    public HomeAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Style 0, 14 and 13 have their own layouts. Any other style value falls to the generic
        // section layout.
        RecyclerView.ViewHolder result = null;

        switch (viewType) {
            case 0:
                result = new TopViewHolder(inflater.inflate(R.layout.base_top_recommend_layout, parent, false));
                break;
            case 14:
                result = new HomeChannelViewHolder(
                        inflater.inflate(R.layout.home_column_viewpager, parent, false));
                break;
            case 13:
                result = new HomeSecLikeViewHolder(
                        inflater.inflate(R.layout.home_section_guess_like, parent, false));
                break;
            default:
                result = new HomeSectionViewHolder(inflater.inflate(R.layout.home_section, parent, false));
                break;
        }
        return result;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding is skipped when there is no data or the column at this position is null, so the
        // holder keeps whatever it showed before.
        if (holder == null) {
            return;
        }
        if (columns == null || columns.size() == 0) {
            return;
        }
        Column column = columns.get(position);
        if (column == null) {
            return;
        }
        List<Content> contents = column.getContents();


        switch (getItemViewType(position)) {
            case 0:
                TopViewHolder topHolder = ((TopViewHolder) holder);
                topHolder.setPointMiddle(false);
                topHolder.setup(contents);
                break;

            case 14:
                HomeChannelViewHolder channelViewHolder = ((HomeChannelViewHolder) holder);
                // The channel row ignores its own column and shows the fixed list built in
                // loadChannel.
                channelViewHolder.setHomeColumns(context, channelList);
                break;
            case 13:
                HomeSecLikeViewHolder secLikeViewHolder = ((HomeSecLikeViewHolder) holder);
                secLikeViewHolder.setOnChangeTabLike(onChangeTabLike);
                secLikeViewHolder.setColumn(context, column);
                break;
            default:

                HomeSectionViewHolder sectionViewHolder = ((HomeSectionViewHolder) holder);
                sectionViewHolder.setOnChangeTab(onChangeTab);
                sectionViewHolder.setColumn(context, column);
                break;
        }
    }

    @Override
    public int getItemCount() {
        if (columns != null) {
            return columns.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the list without a null check. getItemCount returns 0 while columns is null, so no
        // position is asked for in that case.
        return columns.get(position).getStyle();
    }

    public void clear() {
        if (columns != null){
            columns.clear();
        }
    }
}
