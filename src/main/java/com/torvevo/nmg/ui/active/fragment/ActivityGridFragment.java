/*
 * Shows one activity's vote entries in a two-column grid that supports pull-to-refresh and
 * load-more paging. The activity id comes from the arguments Bundle, and the query type comes from
 * setType; both are read when the view is created, so setType has to be called before then. The
 * refresh and load-more listeners change the shared page object and then call loadData. loadData
 * hands that page, the refresh layout and the list to a CallbackHandle, whose onSuccess fills the
 * adapter. Tapping a grid cell opens ActVoteDetailActivity for that entry.
 */
package com.torvevo.nmg.ui.active.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.bean.VoteContent;
import com.torvevo.nmg.ui.active.activity.ActVoteDetailActivity;
import com.torvevo.nmg.ui.active.adapter.ActGridListAdapter;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.handle.CallbackHandle;
import com.torvevo.nmg.view.ItemDivider;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_active_gridlist)
public class ActivityGridFragment extends BaseFragment {

    @ViewInject(R.id.loadmore_recycler_view)
	private LoadMoreRecyclerView recyclerView; //加载更多
    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipeRefreshLayout; //刷新
	private ActGridListAdapter adapter; //适配器
	private List<VoteContent> contentList; //投票内容列表
	/**
	 * Shared page cursor: the listeners move it forward or reset it, and the same object is passed
	 * to both CallbackHandle and the Api call for every request.
	 */
	private PageOne page = new PageOne();
	/**
	 * Stays 0 unless setType is called before onViewCreated, because init's first loadData already
	 * sends it.
	 */
	private int type; //查询类型
	private int id; //活动ID

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init();
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		context = getActivity();
		// The fragment needs an arguments Bundle; if the "id" key is missing, getInt returns 0 and
		// that id is queried.
		id = getArguments().getInt("id");
		adapter = new ActGridListAdapter(context);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        recyclerView.setOnLoadMoreListener(onLoadMoreListener);
        recyclerView.setOnItemClickListener(onItemClickListener);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.addItemDecoration(new ItemDivider(context, R.drawable.item_divider_grid_higt));
        recyclerView.setHasFixedSize(false);
        recyclerView.setLoadingComplatelable(false);
        recyclerView.setAdapter(adapter);
		// Initial fetch for the first page; the listeners above drive every later fetch.
		loadData();
	}

    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            p("loadMore");
            // Skips paging while a refresh is running, so a refresh that has just reset the page
            // is not pushed to page two before its own response arrives.
            if(!swipeRefreshLayout.isRefreshing()){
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
    		// Empties the grid before the first-page request so old rows are not shown together
    		// with the fresh ones.
    		adapter.removeAllList();
            adapter.notifyDataSetChanged();
    		loadData();
    	}
    };

    private LoadMoreRecyclerView.OnItemClickListener onItemClickListener = new LoadMoreRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            VoteContent content = (VoteContent) adapter.getItem(position);
            // Guards against a null item at the tapped position, in which case nothing opens.
            if(content != null){
                Intent intent = new Intent(context, ActVoteDetailActivity.class);
                // The detail screen receives the entry's own id under "id", the same key this
                // fragment reads for the activity id.
                intent.putExtra("id", content.getId());
                context.startActivity(intent);
            }
        }
    };

	/**
	 * 下载投票数据
	 */
	private void loadData() {
		CallbackHandle handle = new CallbackHandle(swipeRefreshLayout, recyclerView, page){
			//成功
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// Replaced on every response; a null result means nothing was parsed, so the
				// adapter keeps its contents and a toast is shown.
				contentList = JsonParser.get_news_votecontent_list(result);
				if(contentList != null){
					adapter.setContentList(contentList);
				}else{
					showToast("没有活动");
				}
				adapter.notifyDataSetChanged();
				if(recyclerView!= null){
					// Ends the list's loading state with the page just parsed, which may be null.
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
			}
		};
		// Sends the current id, type and page; the response comes back to the handle above.
		Api.get_news_votecontent_list(id, type, page, handle);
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
