/*
 * Shows the activity list as up to three titled sections. initView sets up the list and a Page,
 * obtainData calls initData, and initData requests the list through AmApi. On success, the items
 * are sorted into live, upcoming and past groups, each non-empty group is wrapped in a Column, and
 * the columns go to LiveAcSectionAdapter; onFinished then hides the loading view and the refresh
 * spinner. initData relies on the adapter and page created in initView, so initView must have run
 * first.
 */
package com.torvevo.nmg.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.AmApi;
import com.torvevo.nmg.api.AmJsonParser;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.bean.Page;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.activity.adapter.LiveAcSectionAdapter;
import com.torvevo.nmg.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 活动首页
 */
@ContentView(R.layout.activity_live_ac_main)
public class LiveAcMainActivity extends BaseActivity {

    @ViewInject(R.id.center_title)
    private TextView center_title;

    @ViewInject(R.id.loadmore_recycler_view)
    private LoadMoreRecyclerView home_recycleview;

    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipeRefreshLayout;

    @ViewInject(R.id.loading_layout)
    private RelativeLayout loading_layout;

    /**
     * Replaced by the parsed list on each successful response; only its grouped copies reach the
     * adapter.
     */
    private List<HuodongListItem> contents = new ArrayList<HuodongListItem>();

    /**
     * Rebuilt from scratch on every response, and holds only the non-empty sections.
     */
    private List<Column> columnList;

    private LiveAcSectionAdapter adapter;

    /**
     * Paging object passed to AmApi.getHuodongData.
     */
    private Page page;


    @Event(R.id.iv_base_back)
    private void backClick(View v) {
        finish();
    }

    @Override
    protected void setContentLayout() {
    }

    @Override
    protected void initView() {
        center_title.setText("活动·直播");

        //adapter
        adapter = new LiveAcSectionAdapter();

        home_recycleview.setLayoutManager(new LinearLayoutManager(getContext()));
        home_recycleview.setAdapter(adapter);
        // Load-more is switched off, so the list holds only what a single request returns.
        home_recycleview.setAutoLoadMore(false);
        home_recycleview.setLoadMoreEnable(false);
        home_recycleview.setNestedScrollingEnabled(false);

        //page
        page = new Page();
        // The page size is set to 0 before any request reads this Page.
        page.setPageSize(0);
    }

    @Override
    protected void obtainData() {
        initData();
    }

    @Override
    protected void initEvent() {

    }

    private void initData() {
        try {
            // The try only covers starting the request; if the callbacks are invoked later,
            // exceptions thrown in them are not caught here.
            AmApi.getHuodongData(page, new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    // A null parse result leaves the list as it was.
                    if (AmJsonParser.getHuodongData(result) != null) {
                        contents = AmJsonParser.getHuodongData(result).getActivityList();
                        columnList = new ArrayList<>();
                        Column columnLiving = new Column();
                        columnLiving.setName("活动");
                        Column columnPre = new Column();
                        columnPre.setName("预告");
                        Column columnReview = new Column();
                        columnReview.setName("往期回顾");
                        List<HuodongListItem> livingList = new ArrayList<>();
                        List<HuodongListItem> preList = new ArrayList<>();
                        List<HuodongListItem> reviewList = new ArrayList<>();
                        // The checks run in the order upcoming, live, past. An item flagged both
                        // upcoming and live goes only to the upcoming list, and an item matching
                        // none of the three is dropped.
                        for (HuodongListItem content : contents) {
                            if (content.isPre()) {
                                preList.add(content);
                            } else if (content.isLiving()) {
                                livingList.add(content);
                            } else if (content.isReview()) {
                                reviewList.add(content);
                            }
                        }
                        columnLiving.setHuodongListItemList(livingList);
                        columnPre.setHuodongListItemList(preList);
                        columnReview.setHuodongListItemList(reviewList);
                        // Sections are added in the order live, upcoming, past, whatever order the
                        // checks ran in, and empty ones are left out. With 0 live, 2 upcoming and
                        // 1 past item, the list becomes 预告 then 往期回顾.
                        if (livingList.size() > 0) {
                            columnList.add(columnLiving);
                        }
                        if (preList.size() > 0) {
                            columnList.add(columnPre);
                        }
                        if (reviewList.size() > 0) {
                            columnList.add(columnReview);
                        }
                        adapter.addColumns(columnList);
                        // Redraws the whole list after the columns are handed over.
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinished() {
                    loading_layout.setVisibility(View.GONE);
                    // The swipe layout is checked for null before use, but loading_layout is not.
                    if ((swipeRefreshLayout == null)) return;
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
