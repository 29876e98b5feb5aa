/*
 * Lists activities in a LoadMoreRecyclerView with pull-to-refresh. Tapping a row opens that
 * activity's grid screen. One PageOne object is shared by three paths: the refresh listener resets
 * it to the first page, the load-more listener advances it, and loadData's callback reads it to
 * decide whether to clear the rows it already shows. Each call to onStart sends the UPDATE_ALL
 * broadcast.
 */
package com.torvevo.nmg.ui.active.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.handle.CallbackHandle;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.home.adapter.HomeActiveAdpater;
import com.torvevo.nmg.ui.play.widge.PlayStateShowLayout;
import com.torvevo.nmg.view.ItemDivider;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_active_list)
public class ActiveListActivity extends BaseActivity{
    @ViewInject(R.id.tvTitleLeft)
    private TextView titleView;
    @ViewInject(R.id.iv_home_search)
    private ImageView searchBtn;
    @ViewInject(R.id.loadmore_recycler_view)
    private LoadMoreRecyclerView recyclerView;
    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.icon_home_colum_log)
    private ImageView ivColumLogo;
    @ViewInject(R.id.playstate)
    private PlayStateShowLayout stateShowLayout;
    private ArrayList<Content> contentList;
    /**
     * Shared page state; it must be changed before loadData is called, since the callback reads it
     * when the response arrives.
     */
    private PageOne page = new PageOne();
    private HomeActiveAdpater adapter;
    private LoadMoreRecyclerView.OnItemClickListener onItemClickListener = new LoadMoreRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // The adapter returns an untyped item, so it is cast, and rows without content are
            // ignored.
            Content content = (Content) adapter.getItem(position);
            if (content != null) {
            OpenHandler.openActGridLisActivity(context, content);
            }
        }
    };
    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            p("loadMore");
            // Skips load-more while a refresh is running, so the page is not advanced while the
            // refresh has just reset it to the first.
            if (!swipeRefreshLayout.isRefreshing()) {
                page.nextPage();
                loadData();
            }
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
        // Sent on every start, including each return from the grid screen opened by a row tap.
        sendBroadcast(new Intent("com.torvevo.nmg.action.UPDATE_ALL"));
    }

    private void init() {
        context = this;
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("活动");
        ivColumLogo.setVisibility(View.VISIBLE);
        ivColumLogo.setImageResource(R.mipmap.icon_activity_select);
        stateShowLayout.setVisibility(View.VISIBLE);
        stateShowLayout.startRegisterLayout();
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        recyclerView.setOnLoadMoreListener(onLoadMoreListener);
        recyclerView.setOnItemClickListener(onItemClickListener);
        RecyclerView.ItemDecoration itemDecoration;
        // 添加分割线
        itemDecoration = new ItemDivider(context, R.drawable.item_divider_have_higt);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLoadingComplatelable(false);
        // Load-more starts disabled; each page's result is later handed to notifyMoreFinish in the
        // load callback.
        recyclerView.setLoadMoreEnable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HomeActiveAdpater(context);
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        // CallbackHandle gets the refresh layout, list and page so its own onSuccess and onError,
        // called first through super, can use them.
        CallbackHandle callback = new CallbackHandle(swipeRefreshLayout, recyclerView, page) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The request is sent without page arguments; the page object only decides below
                // whether old rows are dropped.
                contentList = JsonParser.get_news_vote_list(result);
                if (page.isFirstPage()) {
                    adapter.removeAllList();// 首次加载时，将已有数据清空
                }
                // A null list leaves the adapter as it was (already emptied on the first page) and
                // shows the "no activities" toast; notifyMoreFinish still receives the null.
                if (contentList != null) {
                    adapter.setContentList(contentList);
                } else {
                    showToast("没有活动");
                }
                adapter.notifyDataSetChanged();
                // Guards against the view being gone when a late response arrives.
                if (recyclerView != null) {
                    recyclerView.notifyMoreFinish(contentList);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                showToast("加载失败");
            }

            @Override
            public void onFinished() {
                // Adds nothing beyond CallbackHandle's own finish handling.
                super.onFinished();
            }
        };
        Api.get_news_vote_list(callback);
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            p("onRefresh");
            // Resetting to the first page makes the next successful load clear the old rows before
            // adding new ones.
            page.setFirstPage();
            loadData();
        }
    };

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
