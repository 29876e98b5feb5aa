/*
 * Shows a musician's videos in a two-column grid with pull-to-refresh and load-more paging,
 * fetched from Api.get_content_list_other by item id using the page number and size in the shared
 * PageOne. setItemId stores the id, initView restores it and wires every listener and the adapter,
 * and obtainData sends the request. Refresh resets to the first page and load-more advances it.
 * Old rows are cleared only when a first-page response arrives, so they stay visible during a
 * refresh. Tapping a video opens its detail through OpenHandler.openDetailMusic.
 */
package com.torvevo.nmg.ui.musician.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.musician.adapter.DetailVideoAdapter;
import com.torvevo.nmg.view.SpacesItemDecoration;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.loading_progress_recyclerview)
public class SingerVideoListFragment extends BaseFragment {

	@ViewInject(R.id.loading_layout)
	private RelativeLayout progress;
	@ViewInject(R.id.loadmore_recycler_view)
	private LoadMoreRecyclerView recyclerView;
	@ViewInject(R.id.swipe_refresh_layout)
	private SwipeRefreshLayout swipeRefreshLayout;
	@ViewInject(R.id.no_data_layout)
	private RelativeLayout relNoData;
	
	private PageOne pageOne = new PageOne();
	private int itemId = 0;
	
	private DetailVideoAdapter adapter;
	private List<Content> mList;
	
	SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			pageOne.setFirstPage();
			obtainData();
		}
	};
	
	/**
	 * The id is kept in the arguments too, so initView can restore it after recreation; the field
	 * is the fallback when no arguments exist.
	 */
	public void setItemId(int itemId) {
		this.itemId = itemId;
		Bundle args = new Bundle();
		args.putInt("itemId", itemId);
		setArguments(args);
	}
	
	@Override
	protected void initView() {
		if (getArguments() != null) {
			itemId = getArguments().getInt("itemId", itemId);
		}
		progress.setVisibility(View.VISIBLE);
		recyclerView.setHasFixedSize(false);
		recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        recyclerView.setOnItemClickListener(onItemClickListener);
        recyclerView.setOnLoadMoreListener(onLoadMoreListener);
        recyclerView.setLoadingMore(true);
        recyclerView.addItemDecoration(new SpacesItemDecoration(5));
        adapter = new DetailVideoAdapter(context);
        recyclerView.setAdapter(adapter);
	}
	
	@Override
	protected void obtainData() {
		relNoData.setVisibility(View.GONE);
		swipeRefreshLayout.setVisibility(View.VISIBLE);
		Api.get_content_list_other(itemId, pageOne.getPageNo(), pageOne.getPageSize(), new Callback.CommonCallback<String>() {
			
			@Override
			public void onSuccess(String result) {
				mList = JsonParser.get_content_list_otherVideo(result);
				if (pageOne.isFirstPage()) {
					// Clearing here rather than in onRefresh keeps current items on screen until
					// the new first page arrives.
					adapter.clear();
				}
				if (mList != null && mList.size() > 0) {
					adapter.setContentList(mList);
				} else {
					// An empty later page leaves the grid as it is; only an empty first page shows
					// the no-data layout.
					if (pageOne.isFirstPage()) {
						swipeRefreshLayout.setVisibility(View.GONE);
						relNoData.setVisibility(View.VISIBLE);
					}
				}
				adapter.notifyDataSetChanged();
				if (recyclerView != null) {
					recyclerView.notifyMoreFinish(mList);
				}
			}
			
			@Override
			public void onFinished() {
				progress.setVisibility(View.GONE);
				swipeRefreshLayout.setRefreshing(false);
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// rollBackPage pairs with the nextPage call in onLoadMore. Unlike an empty first
				// page, a failure never swaps the grid for the no-data layout; the load-more view
				// is told the load failed instead.
				pageOne.rollBackPage();
				if (recyclerView != null) {
					recyclerView.notifyLoadFaild();
				}
			}
			@Override
			public void onCancelled(CancelledException cex) {}
		});
	}
	
	LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			pageOne.nextPage();
			obtainData();
		}
	};
	
	private LoadMoreRecyclerView.OnItemClickListener onItemClickListener = new LoadMoreRecyclerView.OnItemClickListener() {
		@Override
		public void onItemClick(View v, int position) {
			Content c = (Content) adapter.getItem(position);
			// A null item is ignored, so a tap only opens detail for an actual Content.
			if (c != null) {
				OpenHandler.openDetailMusic(c, context);
			}
		}
	};

	@Override
	protected void initEvent() {}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("音乐人视频");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("音乐人视频");
	}
}
