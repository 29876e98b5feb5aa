/*
 * Shows the content items of one section, chosen by the "id" argument, in a two-column grid with
 * pull-to-refresh and load-more paging. onViewCreated calls init to wire the listeners and the
 * adapter, then calls loadData for the first page. Every fetch reads the shared PageOne cursor. A
 * refresh resets the cursor and empties the adapter, a load-more advances it, and a failed request
 * rolls it back. Parsed replies are appended to the adapter, and tapping an item opens
 * LibraryListActivity with that item's id and title.
 */
package com.torvevo.nmg.ui.library.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.library.LibraryListActivity;
import com.torvevo.nmg.ui.library.adapter.LibraryGallerySelectionAdapter;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 图书馆列表Fragment
 */
@ContentView(R.layout.include_loadmore_recyclerview)
public class LibraryHomeListFragment extends BaseFragment {

	@ViewInject(R.id.loadmore_recycler_view)
	private LoadMoreRecyclerView recyclerView;
	@ViewInject(R.id.swipe_refresh_layout)
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Paging cursor shared by loadData and both listeners; each request uses whatever page it
	 * holds at that moment.
	 */
	private PageOne page = new PageOne();
	private int cid = 0;
	private List<Content> mList;
	private String title = "";
	public LibraryGallerySelectionAdapter adapter;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// init has to run first, because the reply handler in loadData writes to the adapter that
		// init creates.
		init();
		loadData();
	}

	private void init() {
		Bundle bundle = getArguments();
		// getArguments must not return null, or getInt is called on null; without an "id" entry
		// the section id stays 0.
		cid = bundle.getInt("id", 0);
		swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
		recyclerView.setOnLoadMoreListener(onLoadMoreListener);
		recyclerView.setOnItemClickListener(new LoadMoreRecyclerView.OnItemClickListener(){

			@Override
			public void onItemClick(View v, int position) {
				// The adapter returns null for any position outside the loaded items, and the tap
				// is then ignored.
				Content content = adapter.getItem(position);
				if(content!=null){
					Intent intent = new Intent(context, LibraryListActivity.class);
					intent.putExtra("id", content.getId());
					intent.putExtra("title", content.getTitle());
					startActivity(intent);
				}
			}
		});
		recyclerView.setHasFixedSize(false);
		recyclerView.setLayoutManager(new GridLayoutManager(context,2));
		recyclerView.SETDEFAULECOLOR(getResources().getColor(R.color.grey));
		adapter = new LibraryGallerySelectionAdapter(context);
		recyclerView.setAdapter(adapter);
	}


	LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			p("loadMore");
			// While a refresh is running the page is left alone, so a load-more cannot move it
			// past the first page being reloaded.
			if (!swipeRefreshLayout.isRefreshing()) {
				// The page is advanced before the request, and onError rolls it back so a retry
				// asks for the same page.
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
			if(adapter!=null){
				// The adapter appends results, so it is cleared before the first page is fetched
				// again, and redrawn so no row outlives its item whatever the reply.
				adapter.removeAllList();
				adapter.notifyDataSetChanged();
			}
			loadData();
		}
	};
	

	
	private void loadData() {
		Api.get_section_list(cid, page, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				mList = JsonParser.get_section_list(result);
				// A null or empty reply adds nothing to the adapter, but it is still passed to
				// notifyMoreFinish below.
				if (mList!=null && mList.size() > 0) {
					adapter.setContentList(mList);
					adapter.notifyDataSetChanged();
				}
				if (recyclerView!=null) {
					recyclerView.notifyMoreFinish(mList);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				page.rollBackPage();
				if (recyclerView != null) {
					recyclerView.notifyLoadFaild();
				}
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
				// Runs after success and after error alike, so the refresh spinner stops either
				// way.
				swipeRefreshLayout.setRefreshing(false);
			}
		});

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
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
