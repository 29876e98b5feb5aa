/*
 * Shows one content category chosen by the "type" intent extra. Depending on each reply, it shows
 * either a tab bar with one NewsListFragment page per sub-column, or a plain load-more list. Each
 * request goes through Api.get_other_contentlist with one shared PageOne cursor. Refresh and
 * load-more move that cursor and call loadData. The reply is first parsed for columns, and only
 * when there are none is it parsed as a content list. columnList is shared state: TabPagerAdapter
 * reads it for the page count, the tab titles and the column id each page receives.
 */
package com.torvevo.nmg.ui.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.handle.CallbackHandle;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.home.adapter.HomeNewsAdapter;
import com.torvevo.nmg.ui.play.widge.PlayStateShowLayout;
import com.torvevo.nmg.view.ItemDivider;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_news)
public class NewsActivity extends BaseActivity {


    @ViewInject(R.id.iv_base_back)
    private ImageView backBtn;

    @ViewInject(R.id.detail_center_title)
    private TextView titleView;
    @ViewInject(R.id.loading_layout)
    private RelativeLayout loading_layout;
    @ViewInject(R.id.playstate)
    private PlayStateShowLayout stateShowLayout;

    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.loadmore_recycler_view)
    private LoadMoreRecyclerView recyclerView;


    /**
     * Container for the tab bar and pager; it is shown only when the reply has columns.
     */
    @ViewInject(R.id.inlude_viewpage)
    private RelativeLayout relViewpage;

    /**
     * Container for the plain list; it is shown only when the reply has no columns.
     */
    @ViewInject(R.id.inlude_recyclerview)
    private RelativeLayout relRecyclerview;

    @ViewInject(R.id.tab_singer_tab)
    private TabLayout tabLayout;

    @ViewInject(R.id.vp_singer_viewpager)
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    /**
     * Holds the columns from the latest reply. It must be set before initTopTab, because the pager
     * adapter reads it lazily.
     */
    private List<Column> columnList;


    private HomeNewsAdapter adapter;
    private List<Content> contentList;
    /**
     * Read from the "type" extra, defaulting to 0. It picks the title, the adapter mode and the
     * category requested.
     */
    private int type;
    private PageOne page = new PageOne();
    private LoadMoreRecyclerView.OnItemClickListener onItemClickListener = new LoadMoreRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {

            Content content = adapter.getItem(position);
            if (content != null) {
                OpenHandler.openDetailMusic(content, context);
            }
        }
    };


    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            p("loadMore");
            // Ignored during a refresh, so the cursor is not moved off the first page being
            // reloaded.
            if (!swipeRefreshLayout.isRefreshing()) {
                page.nextPage();
                loadData();
            }
        }
    };

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            p("onRefresh");
            page.setFirstPage();
            // Only the list adapter is cleared. In tab mode, the reload that follows builds a new
            // pager adapter instead.
            adapter.removeAllList();
            adapter.notifyDataSetChanged();
            loadData();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        sendBroadcast(new Intent("com.torvevo.nmg.action.UPDATE_ALL"));
    }

    private void init() {
        type = getIntent().getIntExtra("type", 0);
        stateShowLayout.setVisibility(View.VISIBLE);
        stateShowLayout.startRegisterLayout();
        titleView.setVisibility(View.VISIBLE);
        backBtn.setVisibility(View.VISIBLE);
        // Types 1, 3 and 5 each have a fixed title. Every other value, including the default 0,
        // gets the last one.
        if(type == 1){
            titleView.setText("资讯");
        }else if(type == 3){
            titleView.setText("琴奇书话");
        } else if(type == 5){
            titleView.setText("教育培训");
        }else{
            titleView.setText("音像制品");
        }

        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        recyclerView.setOnLoadMoreListener(onLoadMoreListener);
        recyclerView.setOnItemClickListener(onItemClickListener);
        recyclerView.addItemDecoration(new ItemDivider(context, R.drawable.item_divider));
        recyclerView.setHasFixedSize(false);
        recyclerView.SETDEFAULECOLOR(getResources().getColor(R.color.grey));
        //创建默认的线性LayoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new HomeNewsAdapter(context);
        // The adapter is given the same type that the requests use.
        adapter.setType(type);
        recyclerView.setAdapter(adapter);

    }


    private void loadData() {
        CallbackHandle handle = new CallbackHandle(swipeRefreshLayout, recyclerView, page) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                columnList = JsonParser.get_category_list(result);
                // Sub-columns present: show tabs; otherwise show the plain content list
                if(columnList !=null && columnList.size()>0){
                    relViewpage.setVisibility(View.VISIBLE);
                    relRecyclerview.setVisibility(View.GONE);
                    // The column count decides the tab mode; for example, 2 columns gives fixed
                    // tabs.
                    initTopTab(columnList.size());
                } else {
                    relRecyclerview.setVisibility(View.VISIBLE);
                    relViewpage.setVisibility(View.GONE);
                    contentList = JsonParser.get_section_list(result);
                    // A null list leaves the adapter's items as they were and shows a toast; a
                    // non-null list goes to the adapter.
                    if (contentList != null ) {
                        adapter.setContentList(contentList);
                    } else {
                        showToast("没有更多");
                    }
                    adapter.notifyDataSetChanged();
                    if (recyclerView != null) {
                        // Receives null when parsing gave no list.
                        recyclerView.notifyMoreFinish(contentList);
                    }
                }

            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Hides the first-load indicator whichever branch the reply took.
                loading_layout.setVisibility(View.GONE);
            }
        };
        // The request carries only the type and the cursor, so refresh and load-more differ only
        // in the page they set.
        Api.get_other_contentlist(type, page, handle);
    }



    @Event(value = R.id.iv_base_back, type = View.OnClickListener.class)
    private void OnClickListen(View view) {
        finish();
    }



    private void initTopTab(int num) {
        // A new adapter is built on each call, so a later reply with columns replaces every page
        // and tab.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // setupWithViewPager creates one tab per adapter page, which is why the custom views are
        // attached after this call.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(onTabSelectedListener);

        // Up to three columns share the width; four or more scroll. For example, 3 gives
        // MODE_FIXED and 4 gives MODE_SCROLLABLE.
        if (num < 4) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(pagerAdapter.getTabView(i));
                // Only the tab of the pager's current page is highlighted here. The others keep
                // the inflated layout's look until a selection change styles them.
                if (i == viewPager.getCurrentItem()) {
                    setCheckedState(tab, true);
                }
            }
        }
    }

    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // false switches pages without the smooth-scroll animation.
            viewPager.setCurrentItem(tab.getPosition(), false);
            setCheckedState(tab, true);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            setCheckedState(tab, false);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };


    /**
     * Injects a new holder into the tab's custom view on every call instead of keeping one. The
     * tab must already have the view set by initTopTab.
     */
    private void setCheckedState(TabLayout.Tab tab, boolean isChecked) {
        View view = tab.getCustomView();
        TabViewHolder holder = new TabViewHolder();
        x.view().inject(holder, view);
        holder.setChecked(isChecked, tab.getPosition());
    }

    public class TabViewHolder {
        @ViewInject(R.id.tab_title)
        public TextView tabTitle;
        @ViewInject(R.id.bottom_line)
        public View divider_line;

        public void setChecked(boolean isChecked, int position) {
            // Checked means primary colour with the underline shown; unchecked means the other
            // colour with the underline removed from layout.
            if (isChecked) {
                tabTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
                divider_line.setVisibility(View.VISIBLE);
            } else {
                tabTitle.setTextColor(getResources().getColor(R.color.tab_text_color_checked));
                divider_line.setVisibility(View.GONE);
            }
        }
    }

    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Inflated without a parent; the title is taken from columnList at the same index, so the
         * position must be below its size.
         */
        public View getTabView(int position) {
            View view = getLayoutInflater().inflate(R.layout.tablayout_item, null);
            TabViewHolder holder = new TabViewHolder();
            x.view().inject(holder, view);
            holder.tabTitle.setText(columnList.get(position).getName());
            return view;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            // Each page receives its column id, which its list is loaded by.
            bundle.putInt("id", columnList.get(position).getId());

            NewsListFragment newsFragment = new NewsListFragment();
            // The same id is also set directly through setColumnId.
            newsFragment.setColumnId(columnList.get(position).getId());
            newsFragment.setArguments(bundle);
            return newsFragment;
        }

        @Override
        public int getCount() {
            // Yields 0 for a null or empty list and the list size otherwise; for example, 3
            // columns give 3 pages.
            return columnList == null ? 0 : columnList.size()>0?columnList.size(): 0;
        }
    }

    /**
     * Left empty; setup is done in init, called from onCreate.
     */
    @Override
    protected void setContentLayout() {
    }

    @Override
    protected void obtainData() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initEvent() {
    }
}
