/*
 * Lists activity entries for the signed-in member in a vertical list with pull-to-refresh. init
 * reads the user id once from SharedUser, so a change of account shows only after the view is
 * created again. Load-more is registered but turned off, so refreshing is what normally triggers
 * new requests: it resets the page, clears the adapter and calls loadData. Each loadData shows a
 * progress dialog, which onFinished closes after either success or error.
 */
package com.torvevo.nmg.ui.active.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Page;
import com.torvevo.nmg.bean.SharedUser;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.ui.active.adapter.ActUploadedListAdapter;
import com.torvevo.nmg.ui.active.bean.ActiveVoteContent;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.handle.CallbackHandle;
import com.torvevo.nmg.view.ItemDivider;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_myactive_apply)
public class MyActiveApplyFragment extends BaseFragment {

	@ViewInject(R.id.loadmore_recycler_view)
	private LoadMoreRecyclerView recyclerView; //加载更多
    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipeRefreshLayout; //刷新
	private ActUploadedListAdapter adapter; //适配器
	private ArrayList<ActiveVoteContent> contentList; //投票内容列表
	/**
	 * Page cursor shared with CallbackHandle and the Api call; it is reset on refresh and moved
	 * forward only by load-more.
	 */
	private Page page = new Page();
    private SharedUser sharedUser;
    private User user;
    private int userId;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init();
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		context = getActivity();
        sharedUser = new SharedUser(context);
        user = sharedUser.readUserInfo();
        // readUserInfo must return a user; its id is captured here and used for every later
        // request.
        userId = user.getUserId();
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        recyclerView.setOnLoadMoreListener(onLoadMoreListener);
        recyclerView.addItemDecoration(new ItemDivider(context, R.drawable.item_divider_have_higt));
        recyclerView.setHasFixedSize(false);
        recyclerView.setLoadingComplatelable(false);
        // Load-more is off, so onLoadMoreListener stays attached but does not drive paging unless
        // this is switched back on.
        recyclerView.setLoadMoreEnable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ActUploadedListAdapter(context);
        recyclerView.setAdapter(adapter);
		loadData();
	}

    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            p("loadMore");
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
			// The cleared list is redrawn here; onSuccess calls notifyDataSetChanged again with new data.
			adapter.removeAllList();
			adapter.notifyDataSetChanged();
			loadData();
		}
	};

	/**
	 * 下载投票数据
	 */
	private void loadData() {
		// A dialog opens for every request, including refreshes; dismissDialog in onFinished pairs
		// with it.
		showDialog("正在加载,请稍候...");
		CallbackHandle handle = new CallbackHandle(swipeRefreshLayout, recyclerView,page) {
			//成功
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// A null parse result leaves the adapter unchanged and shows a toast instead.
				contentList = JsonParser.listActivityByMemberId(result);
				if (contentList != null) {
					adapter.setContentList(contentList);
				} else {
					showToast("没有活动");
				}
				adapter.notifyDataSetChanged();
				if (recyclerView != null) {
					// Clears the list's loading state using the parsed page, which may be null.
					recyclerView.notifyMoreFinish(contentList);
				}
			}

			//失败
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				showToast("加载失败");
			}

			@Override
			public void onFinished() {
				super.onFinished();
				// Runs after both success and error, so the dialog opened at the start of loadData
				// is always closed.
				dismissDialog();
			}
		};
		// Requests the current page for the userId captured in init.
		Api.listActivityByMemberId(userId, page, handle);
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
