/*
 * Shows a list of Content items in a RecyclerView with pull-to-refresh. xUtils inflates the layout
 * and injects the annotated views; onViewCreated then runs init to set up the title, mini player
 * bar and list, and loadData fetches items through Api.get_news_vote_list. Pull-to-refresh resets
 * the shared page to the first page, clears the adapter and loads again, while load-more moves to
 * the next page only when no refresh is running. Every start of the fragment also sends the
 * UPDATE_ALL broadcast.
 */
package com.torvevo.nmg.ui.active.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.handle.CallbackHandle;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.home.adapter.HomeActiveAdpater;
import com.torvevo.nmg.ui.play.widge.PlayStateShowLayout;
import com.torvevo.nmg.view.ItemDivider;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 主界面－活动
 */
@ContentView(R.layout.fragment_active)
public class ActiveFragment extends BaseFragment {

    private HomeActiveAdpater adapter;
    private ArrayList<Content> contentList;
    /**
     * Shared by refresh, load-more and the CallbackHandle passed to each request; setFirstPage and
     * nextPage are the only calls here that move it.
     */
    private PageOne page = new PageOne();

    // 视图控件
    @ViewInject(R.id.playstate)
    private PlayStateShowLayout stateShowLayout;//迷你播放条
    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.loadmore_recycler_view)
    private LoadMoreRecyclerView recyclerView;
    @ViewInject(R.id.tvTitleLeft)
    private TextView titleView;
    @ViewInject(R.id.iv_home_search)
    private ImageView searchBtn;//头部搜索图标
    @ViewInject(R.id.icon_home_colum_log)
    private ImageView ivColumLogo;
    private LoadMoreRecyclerView.OnItemClickListener onItemClickListener = new LoadMoreRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // The click position is used as the adapter position; if no item is found there,
            // nothing opens.
            Content content = (Content) adapter.getItem(position);
            if (content != null) {
                OpenHandler.openActGridLisActivity(context, content);
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are already injected at this point, so init can use them, and loadData needs
        // the adapter that init creates.
        init();
        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        //发送广播
        getActivity().sendBroadcast(new Intent("com.torvevo.nmg.action.UPDATE_ALL"));

    }

    /**
     * 初始化方法
     */
    private void init() {
        // context must be set before the ItemDivider and the adapter below are built.
        context = getActivity();
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("创意空间");
        ivColumLogo.setVisibility(View.VISIBLE);
        ivColumLogo.setImageResource(R.mipmap.icon_activity_select);

        stateShowLayout.setVisibility(View.VISIBLE);
        stateShowLayout.startRegisterLayout();//注册监听广播
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);//SwipeRefreshLayout的下拉刷新监听
        recyclerView.setOnLoadMoreListener(onLoadMoreListener);//上拉加载
        recyclerView.setOnItemClickListener(onItemClickListener);//item监听事件
        recyclerView.addItemDecoration(new ItemDivider(context, R.drawable.item_divider_have_higt));//item分割线
        recyclerView.setHasFixedSize(false);//RecyclerView的大小不固定
        recyclerView.setLoadingComplatelable(false);//上拉加载后面的XX条文字
        recyclerView.setLoadMoreEnable(false);//关闭上拉加载
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));//LinearLayoutManager管理布局
        adapter = new HomeActiveAdpater(context);
        recyclerView.setAdapter(adapter);//适配器
    }

    /**
     * onLoadMore方法(RecyclerView上拉加载更多监听)
     */
    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            p("loadMore");
            // Skips paging while a pull-to-refresh is running, so the page is not advanced under a
            // refresh that has just reset it.
            if (!swipeRefreshLayout.isRefreshing()) {
                page.nextPage();
                loadData();
            }
        }
    };

    /**
     * onRefresh方法(SwipeRefreshLayout下拉监听)
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            p("onRefresh");
            // The page is reset and the adapter cleared before the request, so the refreshed
            // result is not shown beside the old rows.
            page.setFirstPage();
            adapter.removeAllList();
            adapter.notifyDataSetChanged();

            loadData();
        }
    };

    /**
     * 加载数据
     */
    private void loadData() {

        // A new handle is built for each request and is given the refresh layout, the list and the
        // page.
        CallbackHandle handle = new CallbackHandle(swipeRefreshLayout, recyclerView, page) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // When parsing gives null, the adapter keeps its old rows and a toast reports that
                // there are no activities; notifyMoreFinish still receives the null list.
                contentList = JsonParser.get_news_vote_list(result);
                if (contentList != null) {
                    adapter.setContentList(contentList);
                } else {
                    showToast("没有活动");
                }
                adapter.notifyDataSetChanged();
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
                super.onFinished();
            }
        };
        // The request takes no page argument; the page reaches only the CallbackHandle.
        Api.get_news_vote_list(handle);
    }

    /**
     * These hooks are left empty; this fragment does its setup in onViewCreated and init.
     */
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
