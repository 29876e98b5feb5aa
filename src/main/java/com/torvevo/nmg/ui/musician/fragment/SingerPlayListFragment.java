/*
 * Lists a musician's songs in a paged, pull-to-refresh RecyclerView fetched from
 * Api.get_content_list by item id and sort order. setItemIdData stores both values, and initView
 * restores them and builds the adapter. obtainData's callback either fills the adapter and builds
 * a header with the total count, or shows the empty layout. The shared PageOne decides which page
 * is requested, and a refresh resets it and clears the adapter before fetching again. Song taps
 * and the header's play-all button hand mList to OpenHandler.playMulityMusic.
 */
package com.torvevo.nmg.ui.musician.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.handle.OpenDialog;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.musician.adapter.DetailSingerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.loading_progress_recyclerview)
public class SingerPlayListFragment extends BaseFragment {
	
	private DetailSingerAdapter detailSingerAdapter;
	@ViewInject(R.id.loading_layout)
	private RelativeLayout progress;
	@ViewInject(R.id.loadmore_recycler_view)
	private LoadMoreRecyclerView recyclerView;
	@ViewInject(R.id.swipe_refresh_layout)
	private SwipeRefreshLayout swipeRefreshLayout;
	
	@ViewInject(R.id.no_data_layout)
	private RelativeLayout relNoData;

	private int itemId = 0;
	private int orderby = 0;
	private PageOne pageOne = new PageOne();
	/**
	 * Holds the list from the most recent successful fetch.
	 */
	private List<Content> mList;
	private View playHeadView = null;
	
	SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Resetting to the first page and emptying the adapter first keeps stale rows off
			// screen and lets an empty result be treated as page one.
			pageOne.setFirstPage();
			if (detailSingerAdapter != null) {
				detailSingerAdapter.clear();
				detailSingerAdapter.notifyDataSetChanged();
			}
			obtainData();
		}
	};
	
	LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			pageOne.nextPage();
			obtainData();
		}
	};
	
	/**
	 * Storing both values in the arguments as well as the fields lets initView read them back if
	 * the fragment is recreated; without arguments the fields act as defaults.
	 */
	public void setItemIdData(int id,int orderby) {
		this.itemId = id;
		this.orderby = orderby;
		Bundle args = new Bundle();
		args.putInt("itemId", id);
		args.putInt("orderby", orderby);
		setArguments(args);
	}
	
	@Override
	protected void initView() {
		if (getArguments() != null) {
			itemId = getArguments().getInt("itemId", itemId);
			orderby = getArguments().getInt("orderby", orderby);
		}
		pageOne.setPageSize(0);
		progress.setVisibility(View.VISIBLE);
		recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setLoadingMore(true);
        detailSingerAdapter = new DetailSingerAdapter(context);
        recyclerView.setAdapter(detailSingerAdapter);
	}

	@Override
	protected void initEvent() {
		swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        recyclerView.setOnItemClickListener(onItemClickListener);
	}

	@Override
	protected void obtainData() {
		// The no-data layout is hidden and the list shown before each request, so an earlier empty
		// state does not linger while loading.
		relNoData.setVisibility(View.GONE);
		swipeRefreshLayout.setVisibility(View.VISIBLE);
		Api.get_content_list(itemId, orderby, pageOne, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				mList = JsonParser.getParserListC(result);
				String total = JsonParser.get_content_total(result);
				// Only a non-empty page rebuilds the header and feeds the adapter. An empty first
				// page swaps the list for the no-data layout, while an empty later page leaves
				// existing rows in place.
				if (mList != null && mList.size() > 0) {
					setHeadView(total);
					detailSingerAdapter.setContentList(mList);
				} else {
					if (pageOne.isFirstPage()) {
						swipeRefreshLayout.setVisibility(View.GONE);
						relNoData.setVisibility(View.VISIBLE);
					}
				}
				detailSingerAdapter.notifyDataSetChanged();
				if (recyclerView != null) {
					// Passing the fetched list lets the load-more view finish its loading state;
					// the error path passes null instead.
					recyclerView.notifyMoreFinish(mList);
				}
			}
			
			@Override
			public void onFinished() {
				// This runs after both success and error, so the spinner and refresh indicator are
				// cleared either way.
				progress.setVisibility(View.GONE);
				swipeRefreshLayout.setRefreshing(false);
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (pageOne.isFirstPage()) {
					swipeRefreshLayout.setVisibility(View.GONE);
					relNoData.setVisibility(View.VISIBLE);
				}
				if (recyclerView != null) {
					recyclerView.notifyMoreFinish(null);
				}
			}
			@Override
			public void onCancelled(CancelledException cex) {}
		});
	}

	/**
	 * 设置头部数据
	 * @param total
	 */
	private void setHeadView(String total) {
		playHeadView = LayoutInflater.from(context).inflate(R.layout.include_detail_top_layout, null);
		recyclerView.setHeaderView(playHeadView);
		TextView tv_all = (TextView) playHeadView.findViewById(R.id.num_all);
		// For a total of "12" the header reads (共12首); total is inserted as returned, without
		// parsing.
		tv_all.setText("(共"+total+"首)");
		TextView tv_choice = (TextView) playHeadView.findViewById(R.id.tv_choose);
		tv_choice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//选集
				if (detailSingerAdapter != null) {
					// The song-picker dialog receives the adapter's current list.
					OpenDialog.openSongListDialog(context, detailSingerAdapter.getContentList());
				}
			}
		});
		
		TextView tv_play_all = (TextView) playHeadView.findViewById(R.id.textView9);
		tv_play_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenHandler.playMulityMusic(mActivity, mList, 0);
			}
		});
	}
	
	private LoadMoreRecyclerView.OnItemClickListener onItemClickListener = new LoadMoreRecyclerView.OnItemClickListener() {
		@Override
		public void onItemClick(View v, int position) {
			// The tapped position becomes the start index into mList, while play-all starts from
			// index 0.
			OpenHandler.playMulityMusic(mActivity, mList, position);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("音乐人歌曲");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("音乐人歌曲");
	}
}
