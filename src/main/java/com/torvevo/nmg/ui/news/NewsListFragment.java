/*
 * Shows a paged, pull-to-refresh list of content items for one column id, with a recommend header
 * above the list. The column id is stored in the arguments bundle by newInstance and read back in
 * onCreateView, which wires the views and starts the first request. Each request fetches the page
 * pageOne currently points at. Load-more advances pageOne and pageCount before requesting, and
 * refresh resets both and empties the adapter. A failed or cancelled request calls rollbackPage,
 * so the same page is asked for again on the next load.
 */
package com.torvevo.nmg.ui.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.news.adapter.NewsListAdapter;
import com.torvevo.nmg.ui.news.viewholder.NewTopViewHolder;
import com.umeng.analytics.MobclickAgent;

import org.xutils.common.Callback;

public class NewsListFragment extends BaseFragment{
    private LoadMoreRecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout progress;

    /**
     * Paging cursor sent with every request; it must stay in step with pageCount, because
     * rollbackPage rebuilds it from that count.
     */
    private PageOne pageOne = new PageOne();
    private NewsListAdapter newsListAdapter;
    private Content content;

    private View headerView = null;
    private NewTopViewHolder holder;

    // The key the pager adapters already put the column id under.
    private static final String ARG_COLUMN_ID = "id";
    /**
     * Number of nextPage calls made on pageOne since the last setFirstPage; 0 means the first
     * page.
     */
    private int pageCount;

    private int columnId;
    /**
     * Keeps the id in the field and, when arguments exist, in the bundle as well, so onCreateView
     * can read it back later.
     */
    public void setColumnId(int columnId){
        this.columnId = columnId;
        Bundle args = getArguments();
        if (args != null) {
            args.putInt(ARG_COLUMN_ID, columnId);
        }
    }
    public static NewsListFragment newInstance(int columnId) {
        NewsListFragment fragment = new NewsListFragment();
        // The bundle must be attached before setColumnId, otherwise getArguments returns null and
        // the id lives only in the field.
        fragment.setArguments(new Bundle());
        fragment.setColumnId(columnId);
        return fragment;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        if (getArguments() != null) {
            // Falls back to the current field value when the key is absent, so an id set directly
            // with setColumnId is not lost.
            columnId = getArguments().getInt(ARG_COLUMN_ID, columnId);
        }

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        recyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.loadmore_recycler_view);
        progress = (RelativeLayout) view.findViewById(R.id.loading_layout);

        initializationView();
        return view;
    }

    /**
     * 初始化View控件
     */
    private void initializationView() {
        // Paging restarts each time the view is created, because the adapter below is new and
        // empty.
        pageOne.setFirstPage();
        pageCount = 0;
        newsListAdapter = new NewsListAdapter(context);

        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        recyclerView.setOnLoadMoreListener(onLoadMoreListener);
        recyclerView.setOnItemClickListener(onItemClickListener);
        recyclerView.setHasFixedSize(false);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(newsListAdapter);
        recyclerView.setAutoLoadMore(true);
        // Inflated once without a parent; it is attached to the list only when a response carries
        // recommend items (see setHeaderView).
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.base_top_news_recommend_layout, null);
        holder = new NewTopViewHolder(headerView);
        holder.setPointMiddle(false);

        // Stays visible until the request ends; onFinished, onError and onCancelled all hide it.
        progress.setVisibility(View.VISIBLE);
        initData();
    }

    @Override
    protected void obtainData() {

    }

    /**
     * 初始化数据网络数据
     */
    private void initData() {
        // Snapshot of the page this request is for, so a failure rolls back only if nothing has
        // moved pageCount since.
        final int requestedPage = pageCount;
        Api.get_section_contentlist(columnId, pageOne, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                content = JsonParser.get_section_contentlist(result);
                if (null != content) {
                    setHeaderView();
                    if (null != content.getContents() && content.getContents().size() > 0) {
                        // Results are appended, so pages accumulate on load-more; refresh relies
                        // on clearing the adapter beforehand.
                        newsListAdapter.addContents(content.getContents());
                        newsListAdapter.notifyDataSetChanged();
                    }
                }
                if(recyclerView!=null && content!=null){
                    // Reports the new page's items to the list so it can end the load-more state;
                    // this is skipped when parsing gave no content.
                    recyclerView.notifyMoreFinish(content.getContents());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                rollbackPage(requestedPage);
                if (recyclerView != null) {
                    recyclerView.notifyLoadFaild();
                }
                swipeRefreshLayout.setRefreshing(false);
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                rollbackPage(requestedPage);
                if (recyclerView != null) {
                    recyclerView.notifyLoadFaild();
                }
                swipeRefreshLayout.setRefreshing(false);
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onFinished() {
                // Ends the refresh spinner and progress layout on the success path, where
                // onSuccess itself does not.
                swipeRefreshLayout.setRefreshing(false);
                progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Undoes one page step only when the failed page was past the first and is still the latest
     * requested. pageOne is rebuilt by resetting it and replaying nextPage pageCount times.
     * Example: page 3 fails, so pageCount goes from 3 to 2 and pageOne is advanced twice; the next
     * load-more moves back to page 3.
     */
    private void rollbackPage(int requested) {
        if (requested > 0 && requested == pageCount) {
            pageCount--;
            pageOne.setFirstPage();
            for (int i = 0; i < pageCount; i++) {
                pageOne.nextPage();
            }
        }
    }

    private void setHeaderView() {
        // Runs on every successful page, so any response with a non-empty recommend list sets the
        // header again and refills it.
        if (null != content.getCommend_lists() && content.getCommend_lists().size() > 0) {
            recyclerView.setHeaderView(headerView);
            holder.setup(content.getCommend_lists());
        }
    }

    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            p("loadMore");

            // Advance before requesting, so initData captures the incremented count for a possible
            // rollback.
            pageOne.nextPage();
            pageCount++;
            initData();
        }
    };

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            p("onRefresh");

            // Reset the paging and empty the list before requesting, so page one fills an empty
            // adapter instead of appending to old rows.
            pageOne.setFirstPage();
            pageCount = 0;
            if (null != newsListAdapter) {
                newsListAdapter.clear();
                newsListAdapter.notifyDataSetChanged();
            }

            initData();
        }
    };

    /**
     * 条目点击
     */
    private LoadMoreRecyclerView.OnItemClickListener onItemClickListener = new LoadMoreRecyclerView.OnItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {
            Content item = newsListAdapter.getItem(position);
            // A null item is ignored rather than opened.
            if(item!=null){
                OpenHandler.openDetail(item, context);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Must use the same page name as onPageEnd in onPause so the two calls pair up.
        MobclickAgent.onPageStart("文化头条");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("文化头条");
    }
}
