/*
 * Shows the list of rankings. initView sets up a list without paging and shows the loading layout,
 * then obtainData fetches the rankings. onFinished hides the loader and stops the pull-to-refresh
 * spinner after success, error or cancel. Pulling to refresh runs obtainData again, and tapping a
 * row opens that ranking's detail with its id and type. onResume and onPause report the start and
 * end of the page to Umeng analytics under the same page name.
 */
package com.torvevo.nmg.ui.ranking;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.RelativeLayout;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.ranking.adaper.RanKingItemAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_ranking)
public class RanKingFragment extends BaseFragment{

	@ViewInject(R.id.swipe_refresh_layout)
	private SwipeRefreshLayout swipeRefreshLayout;
	@ViewInject(R.id.loading_layout)
	private RelativeLayout progress;
	@ViewInject(R.id.loadmore_recycler_view)
	private LoadMoreRecyclerView recyclerView;
	private RanKingItemAdapter adapter;
	//排行榜列表
	private List<Content> contentList;
	/**
	 * 开启碎片
	 */
	public static RanKingFragment newInstance() {
		return new RanKingFragment();
	}
	
	@Override
	protected void initView() {
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
		// Paging is off, so obtainData is the only source of rows.
		recyclerView.setLoadMoreEnable(false);
		recyclerView.setLoadingMore(false);
		adapter = new RanKingItemAdapter(context);
		recyclerView.setAdapter(adapter);
		progress.setVisibility(View.VISIBLE);
	}

	@Override
	protected void obtainData() {
		Api.get_hitstop_lists(new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				contentList = JsonParser.get_hitstop_lists(result);
				// A null or empty parse keeps the list already shown instead of clearing it.
				if (contentList!=null&&contentList.size()>0) {
					adapter.setContentList(contentList);
					adapter.notifyDataSetChanged();
				}
			}

			// Errors are silent, but onFinished still runs afterward, so the loader and spinner
			// are cleared.
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
				progress.setVisibility(View.GONE);
				swipeRefreshLayout.setRefreshing(false);
			}
		});
	}

	@Override
	protected void initEvent() {
		recyclerView.setOnItemClickListener(onItemClickListener);
		swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
	}
	
	private LoadMoreRecyclerView.OnItemClickListener onItemClickListener = new LoadMoreRecyclerView.OnItemClickListener() {
		@Override
		public void onItemClick(View view, int position) {
			Content content = (Content) adapter.getItem(position);
			// A null item is ignored; the row's type is passed on with its id.
			if (content!=null) {
				OpenHandler.openDetailRanking(context, content.getId(), content.getType());
            }
		}
	};

	SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			p("onRefresh");
			// Refresh reuses the same request as the first load; the spinner is stopped in
			// onFinished.
			obtainData();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd so the start and end pair up.
		MobclickAgent.onPageStart("排行"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("排行");
	}
}
