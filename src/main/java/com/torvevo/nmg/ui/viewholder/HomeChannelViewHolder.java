/*
 * Shows a list of integer channel codes as swipeable pages of a grid, five codes per page, with a
 * circle indicator under the pager. setHomeColumns stores the codes and the context, then
 * loadViews inflates one grid page for every five codes and wraps the pages in a pager adapter.
 * Each page's grid adapter and click listener keeps its page index and maps a cell position back
 * into the shared channelList by adding pageIndex × 5. getView reads the stored context, so
 * setHomeColumns must run before any page is drawn. Tapping a cell passes its code to
 * OpenHandler.openDetailHomeChannel.
 */
package com.torvevo.nmg.ui.viewholder;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.torvevo.nmg.view.MyGridView;
import com.torvevo.nmg.view.WrapContentViewPager;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @description 主页 频道展示
 */

public class HomeChannelViewHolder extends RecyclerView.ViewHolder implements ImageLoaderInterface {

    /**
     * Filled by the xUtils injection in the constructor; it is null before that call.
     */
    @ViewInject(R.id.customViewPager)
    private WrapContentViewPager mViewPager;

    /**
     * Holds one inflated page per page index, in order. The pager adapter serves these views
     * directly, and loadViews rebuilds the list.
     */
    private List<View> mAllViews = new ArrayList<>();
    /**
     * Shared by every grid adapter and click listener. setHomeColumns assigns the caller's list
     * here rather than a copy.
     */
    private List<Integer> channelList = new ArrayList<>();//频道列表
    private Context context;

    /**
     * Cells per page. It sets both the page count and the offset used to turn a cell position into
     * a list index, so changing it changes both.
     */
    private static final int GRIDVIEW_COUNT = 5;
    /**
     * Kept in page order next to mAllViews and cleared together with it.
     */
    private List<RewardListAdapter> mGridViewAdapters = new ArrayList<>();//每页GridView的适配器

    private MyViewPagerAdapter myViewPagerAdapter;

    private CircleIndicator indicator;

    /**
     * The indicator is looked up by findViewById, while mViewPager comes from injection.
     */
    public HomeChannelViewHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
        indicator = (CircleIndicator) itemView.findViewById(R.id.indicator);
    }


    /**
     * A null or empty list returns at once, so the pages from an earlier call stay on screen.
     */
    public void setHomeColumns(Context context, List<Integer> contents) {
        if (contents == null || contents.isEmpty()) {
            return;
        }
        // Both fields are set before loadViews because page inflation and the later getView calls
        // use context.
        this.channelList = contents;
        this.context = context;
        loadViews();
    }

    private void loadViews() {
        // The page count is the ceiling of size / 5. For example, 12 codes give ceil(2.4) = 3
        // pages holding 5, 5 and 2 cells, and exactly 10 codes give 2 pages.
        if (channelList != null && channelList.size() > 0) {
            // 页数
            int pageCount = (int) Math.ceil((double) channelList.size() / GRIDVIEW_COUNT);
            // Both lists are cleared first so that a repeat call does not append a second set of
            // pages.
            mGridViewAdapters.clear();
            mAllViews.clear();
            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 0; i < pageCount; i++) {
                //ViewPager每页的布局
                View homeChannelView = inflater.inflate(R.layout.langsi_popup_gridview, null);
                GridView gridPrice = (MyGridView) homeChannelView.findViewById(R.id.grid_price);
                // Each adapter knows only its own page index i and reads cells i*5 up to i*5+4.
                RewardListAdapter adapter = new RewardListAdapter(i);
                gridPrice.setAdapter(adapter);
                // The tag stores the page index, and the click listener below reads it back.
                gridPrice.setTag(i);
                adapter.notifyDataSetChanged();
                mGridViewAdapters.add(adapter);
                mAllViews.add(homeChannelView);

                // The Integer tag is unboxed to the int page index that the listener uses as its
                // offset.
                gridPrice.setOnItemClickListener(new GridItemClickListener((Integer) gridPrice.getTag()));
            }
            // A new pager adapter is created on every load, over the rebuilt mAllViews.
            myViewPagerAdapter = new MyViewPagerAdapter();
            mViewPager.setAdapter(myViewPagerAdapter);

            // The indicator is attached after the adapter is set, so it sees the current page
            // count.
            indicator.setViewPager(mViewPager);
            myViewPagerAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Turns a tap on a grid cell into the channel code at the matching position in the whole list.
     */
    class GridItemClickListener implements android.widget.AdapterView.OnItemClickListener {
        private int pagePosition;

        public GridItemClickListener(int pagePosition) {
            this.pagePosition = pagePosition;
        }


        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            //通过页面的位置与GridView的位置得到频道Item的位置
            int contentPosiiton = position + pagePosition * GRIDVIEW_COUNT;
            // For example, a tap on page 1 at position 2 gives index 2 + 1*5 = 7, so
            // channelList.get(7) is opened.
            OpenHandler.openDetailHomeChannel(channelList.get(contentPosiiton), view.getContext());
        }


    }

    /**
     * One adapter per pager page. It shows the slice of channelList that starts at pagePosition*5
     * and holds at most five codes.
     */
    class RewardListAdapter extends BaseAdapter {
        private int pagePosition;

        private RewardListAdapter(int pagePosition) {
            this.pagePosition = pagePosition;
        }

        @Override
        public int getCount() {
            // This is the number of codes left from this page's start onward. It can be negative
            // for a page past the end of the list.
            int count = channelList == null ? 0 :
                    channelList.size() - pagePosition * GRIDVIEW_COUNT;

            // The count is clamped to the range 0 to 5. With 12 codes, page 0 gives 12, shown as
            // 5, and page 2 gives 12 - 10 = 2.
            return count > GRIDVIEW_COUNT ? GRIDVIEW_COUNT : (count > 0 ? count : 0);
        }

        @Override
        public Object getItem(int i) {
            if (channelList == null)
                return null;
            // Uses the same offset as the click listener, so a displayed cell and a tapped cell
            // map to the same code.
            return channelList.get(i + pagePosition * GRIDVIEW_COUNT);
        }

        @Override
        public long getItemId(int i) {
            // The id is the absolute index into channelList, not the position within the page.
            return i + pagePosition * GRIDVIEW_COUNT;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A recycled view reuses the ViewHolder stored in its tag, so findViewById runs only
            // when a cell is first inflated.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_home_channel_2, null);
                viewHolder.columnName = (TextView) view.findViewById(R.id.aa_title);//频道的名字
                viewHolder.columnImg = (ImageView) view.findViewById(R.id.aa_pic);//频道的图片
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            //绑定数据
            Integer channel = (Integer) getItem(i);
            // setViewDataChannel also ignores code 0, so null and 0 both leave the cell's views as
            // they were.
            if (channel != null) {
                setViewDataChannel(viewHolder.columnName, viewHolder.columnImg, channel);
            }


            return view;
        }

        /**
         * Caches a cell's two child views so recycling skips the lookups.
         */
        class ViewHolder {
            TextView columnName;
            ImageView columnImg;

        }
    }

    /**
     * @description 给view设置指定值
     */
    private void setViewDataChannel(TextView columnName, ImageView columnImg, Integer channel) {
        if (channel == null || channel == 0) {
            return;
        }
        // Maps codes 1 to 16 to a name and an icon. Codes 6, 7, 9 and 10 set only the name, and
        // any other code sets nothing.
        switch (channel) {
            case 1:
                // Case 1 sets a literal text, while every other case reads a string resource
                // through context.
                columnName.setText("头条");
                columnImg.setImageResource(R.mipmap.home_icon_news);
                break;
            case 2:
                columnName.setText(context.getResources().getString(R.string.str_channelmusician));
                columnImg.setImageResource(R.mipmap.icon_channel_musician);
                break;
            case 3:
                columnImg.setImageResource(R.mipmap.icon_channel_library);
                columnName.setText(context.getResources().getString(R.string.str_channelLibrary));
                break;
            case 4:
                columnImg.setImageResource(R.mipmap.icon_channel_video);
                columnName.setText(context.getResources().getString(R.string.str_channelvideo));
                break;
            case 5:
                columnName.setText(context.getResources().getString(R.string.str_channelfolktale));
                columnImg.setImageResource(R.mipmap.icon_channel_folktale);
                break;
            case 6:
                columnName.setText(context.getResources().getString(R.string.str_channellyreplaying));
                break;
            case 7:
                columnName.setText(context.getResources().getString(R.string.str_channelconveninence));
                break;
            case 8:
                columnName.setText(context.getResources().getString(R.string.str_channelactivity));
                columnImg.setImageResource(R.mipmap.icon_channel_activity);
                break;
            case 9:
                columnName.setText(context.getResources().getString(R.string.str_channelusercenter));
                break;
            case 10:
                columnName.setText(context.getResources().getString(R.string.str_channeleducational));
                break;
            case 11:

                columnName.setText(context.getResources().getString(R.string.str_channelaudio));
                columnImg.setImageResource(R.mipmap.icon_channel_audio);
                break;
            case 12:

                columnName.setText(context.getResources().getString(R.string.str_channeldigitalalbm));
                columnImg.setImageResource(R.mipmap.home_icon_album);
                break;
            case 13:
                columnName.setText(context.getResources().getString(R.string.str_channelsdny));
                columnImg.setImageResource(R.mipmap.icon_channel_sdnhy);
                break;
            case 14:
                columnName.setText(context.getResources().getString(R.string.str_channeshortvideo));
                columnImg.setImageResource(R.mipmap.home_icon_video);
                break;

            case 15:
                columnName.setText(context.getResources().getString(R.string.str_channecourse));
                columnImg.setImageResource(R.mipmap.home_icon_course);
                break;
            case 16:
                columnName.setText(context.getResources().getString(R.string.str_channemuseum));
                columnImg.setImageResource(R.mipmap.home_icon_yisuwenchaung);
                break;


        }
    }

    /**
     * Serves the views already in mAllViews. Pages are never inflated here, only added to and
     * removed from the pager.
     */
    private class MyViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mAllViews.size();
        }

        /**
         * Removes the page from mViewPager, the pager this adapter is set on.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            //  Remove a particular "page" from the specified container. This method should be implemented
            mViewPager.removeView((View) object);
        }

        /**
         * Uses the overload that takes a View and casts it to ViewPager. The page is added with
         * full width and wrapped height, and the same view instance is returned as the page key.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            // Create the "page" for the specified position and add it to the container.
            ((ViewPager) container).addView(mAllViews.get(position), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return mAllViews.get(position);
        }

        /**
         * Pages are their own keys, so the key matches when it is the identical view.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            //Check whether a particular view we want
            return view == object;
        }
    }

}
