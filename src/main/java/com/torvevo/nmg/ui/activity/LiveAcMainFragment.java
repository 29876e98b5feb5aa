/*
 * Builds the same sectioned activity list as LiveAcMainActivity, but as a fragment that finds its
 * views by id instead of through injection. onCreateView inflates the layout, sets up the list and
 * a Page, and starts the request at once, so each view creation fetches again with a fresh
 * adapter. The response handler groups items into live, upcoming and past sections and gives the
 * non-empty ones to the adapter. The base-class hooks initView, obtainData and initEvent are left
 * empty because all of this work happens in onCreateView.
 */
package com.torvevo.nmg.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.AmApi;
import com.torvevo.nmg.api.AmJsonParser;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.bean.Page;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.activity.adapter.LiveAcSectionAdapter;
import com.torvevo.nmg.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动 有预告 直播中 往期回顾 三种
 */
public class LiveAcMainFragment extends BaseFragment {

    /**
     * This field and the other view fields are assigned in onCreateView and are null until it
     * runs.
     */
    private LoadMoreRecyclerView home_recycleview;

    private SwipeRefreshLayout swipeRefreshLayout;

    private RelativeLayout loading_layout;

    private List<HuodongListItem> contents = new ArrayList<HuodongListItem>();

    private List<Column> columnList;

    private LiveAcSectionAdapter adapter;

    private Page page;

    public static LiveAcMainFragment newInstance() {
        // Returns a new fragment with no arguments set.
        return new LiveAcMainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment machinery; the container is
        // still used for layout parameters.
        View mRootView = inflater.inflate(R.layout.fragment_main_live_ac_list,
                container, false);
        home_recycleview = (LoadMoreRecyclerView) mRootView.findViewById(R.id.loadmore_recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipe_refresh_layout);
        loading_layout = (RelativeLayout) mRootView.findViewById(R.id.loading_layout);

        //adapter
        adapter = new LiveAcSectionAdapter();

        home_recycleview.setLayoutManager(new LinearLayoutManager(getContext()));
        home_recycleview.setAdapter(adapter);
        // Load-more is off, so the list shows only what the single request below returns.
        home_recycleview.setAutoLoadMore(false);
        home_recycleview.setLoadMoreEnable(false);
        home_recycleview.setNestedScrollingEnabled(false);

        //page
        page = new Page();
        // The page size of 0 is set before the request below reads this Page.
        page.setPageSize(0);
        // The request starts only after the adapter exists, because onSuccess writes into it.
        initData();
        return mRootView;
    }

    private void initData() {
        try {
            AmApi.getHuodongData(page, new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    // The response is parsed twice, once for the null check and once to read the
                    // activity list; a null result leaves the adapter untouched.
                    if (AmJsonParser.getHuodongData(result) != null) {
                        contents = AmJsonParser.getHuodongData(result).getActivityList();
                        columnList = new ArrayList<Column>();
                        Column columnLiving = new Column();
                        columnLiving.setName("活动");
                        Column columnPre = new Column();
                        columnPre.setName("预告");
                        Column columnReview = new Column();
                        columnReview.setName("往期回顾");
                        List<HuodongListItem> livingList = new ArrayList<>();
                        List<HuodongListItem> preList = new ArrayList<>();
                        List<HuodongListItem> reviewList = new ArrayList<>();
                        // An item flagged both upcoming and live lands only in the upcoming list,
                        // because isPre is tested first; an item matching none of the three is
                        // dropped.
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
                        // Sections are added in the order live, upcoming, past, and empty ones are
                        // skipped. With 3 live, 0 upcoming and 0 past items, only the 活动 section
                        // is added.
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
                        // A full refresh is needed, because the adapter receives a whole new set
                        // of columns at once.
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinished() {
                    // Hides the loading view and stops the refresh spinner; only the swipe layout
                    // gets a null check first.
                    loading_layout.setVisibility(View.GONE);
                    if ((swipeRefreshLayout == null)) return;
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void obtainData() {
    }

    @Override
    protected void initEvent() {
    }
}
