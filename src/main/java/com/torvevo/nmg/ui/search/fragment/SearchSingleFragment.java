/*
 * Shows one tab of search results: a pull-to-refresh list with load-more paging, plus an optional
 * header list of best matches. The keyword and search type come from a TableBean in the fragment
 * arguments, or later from updataUI. Refresh, the first load, load-more and updataUI all go
 * through loadData, which sends the query for the current page of pageOne. The callback fills the
 * adapter, rolls the page back on error, and clears isRefresh when the request ends. isRefresh is
 * what keeps load-more from advancing the page while a refresh is still running.
 */
package com.torvevo.nmg.ui.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.search.TableBean;
import com.torvevo.nmg.ui.search.adapter.SearchBestSingleAdapter;
import com.torvevo.nmg.ui.search.adapter.SearchSingleAdapter;

import java.util.List;

import org.xutils.common.Callback;

public class SearchSingleFragment extends Fragment {
    private static final String TAG = "SearchSingleFragment";
    private Unbinder unbinder;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.loadmore_recycler_view)
     LoadMoreRecyclerView recyclerView;
    private SearchSingleAdapter searchSingleAdapter;
    private Context context;
    /**
     * Paging cursor shared by every request path: setFirstPage resets it on refresh or a new
     * keyword, nextPage advances it on load-more, and rollBackPage undoes that advance when a
     * request fails.
     */
    private PageOne pageOne=new PageOne();
    private  View viewBesthead=null;
    private SearchBestSingleAdapter searchBestSingleAdapter;
    /**
     * True from the moment a refresh or the first load is started until its request finishes;
     * while it is true, onLoadMore does nothing.
     */
    private boolean  isRefresh=false;
    private  String key_content="";
    /**
     * Search type sent with every query; it defaults to 2 unless the TableBean overrides it, and
     * only type 2 also asks for the best-match header.
     */
    private  int type=2;
    private  int  videoContentType;
    private int  storyContentType;
    /**
     * Looks up the tapped row through the adapter's getItem and opens its detail only when that
     * lookup gives a non-null Content.
     */
    private LoadMoreRecyclerView.OnItemClickListener onItemClickListener=new LoadMoreRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            Content content=(Content) searchSingleAdapter.getItem(position);
            if (content!=null){
                OpenHandler.openDetailMusic(content,getContext());
            }
        }
    };
    /**
     * Bundle key under which the caller puts the serializable TableBean that initView reads.
     */
    public static  String INTENT_KEY_BEAN="intent_Key_bean";
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context=getContext();
        View view=inflater.inflate(R.layout.include_loadmore_recyclerview,container,false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }
    private void initView() {
         // If no bean is stored under the key, the fields keep their defaults; key_content then
         // stays empty, so loadData sends no request.
         TableBean tableBean=(TableBean)getArguments().getSerializable(INTENT_KEY_BEAN);
         if (tableBean!=null){
            this.type=tableBean.getType();
            this.key_content=tableBean.getKey_content();
             Log.e(TAG, "onResume: key_content=="+key_content);
            this.videoContentType=tableBean.getVideoContentType();
            this.storyContentType=tableBean.getStoryContentType();
         }

        initRecycleView();
        // Pull-to-refresh runs the same three steps as the first load below: mark the refresh,
        // reset to page one, then load.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh=true;
                pageOne.setFirstPage();
                loadData();
            }
        });
        // With isRefresh set to true, a load-more fired while this first page is still in flight
        // is ignored, so it cannot advance the page.
        isRefresh=true;
        pageOne.setFirstPage();
        loadData();

    }
    private void initRecycleView() {
        recyclerView.setHasFixedSize(false);
        //设置Layoutmanager
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Auto load-more stays on, but the loading flag starts off; onLoadMore sets it only when
        // it really sends a request.
        recyclerView.setAutoLoadMore(true);
        recyclerView.setLoadingMore(false);
        //设置adapter
        searchSingleAdapter = new SearchSingleAdapter(getContext());
        recyclerView.setAdapter(searchSingleAdapter );
        recyclerView.setOnItemClickListener(onItemClickListener);
        //上拉加载从新加载数据
        recyclerView.setOnLoadMoreListener(onLoadMoreListener);
    }

    /**
     * The page is advanced and the request sent only when no refresh is still running.
     */
    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener=new LoadMoreRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (!isRefresh){
                pageOne.nextPage();
                recyclerView.setLoadingMore(true);
                loadData();
            }
        }
    };

    private void loadData() {
        // With an empty keyword no request is sent, so onFinished never runs and isRefresh stays
        // as the caller set it.
        if (!TextUtils.isEmpty(key_content)){
            Api.search_list(key_content, type,videoContentType ,storyContentType ,pageOne, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // With the default type 2 the same response is also parsed for best matches; a
                    // non-empty result rebuilds the header, and an empty one removes it.
                    if (type==2){
                        List<Content> searchBest=JsonParser.search_best_lists(result);
                        if (searchBest!=null&&searchBest.size()>0){
                            addBestListHeadView(searchBest);
                        }else {
                            recyclerView.setHeaderView(null);
                        }
                    }
                    List<Content>  list=JsonParser.search_lists(result);
                    // Only page one clears the adapter, so a refresh replaces the rows; on later
                    // pages setContents is called without clearing first.
                    if (pageOne.isFirstPage()){
                        if (searchSingleAdapter!=null){
                            searchSingleAdapter.clear();
                        }
                    }
                    if (list!=null&&list.size()>0){
                        searchSingleAdapter.setKey_content(key_content);
                        searchSingleAdapter.setContents(list);
                    }
                    searchSingleAdapter.notifyDataSetChanged();
                    if (recyclerView!=null){
                        // The parsed list, which may be null or empty, is handed to the list view
                        // so it can end its loading-more state.
                        recyclerView.notifyMoreFinish(list);
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Undoes the page advance made by onLoadMore, so the next try asks for the
                    // same page again.
                    pageOne.rollBackPage();
                    if (recyclerView!=null){
                        recyclerView.notifyLoadFaild();
                    }
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    // Stops the refresh spinner and clears isRefresh whatever the outcome, which
                    // lets load-more send requests again.
                    swipeRefreshLayout.setRefreshing(false);
                    isRefresh=false;
                }
            });
        }
    }

    private void addBestListHeadView(List<Content> searchBest){
        // Each call inflates a new header view and a new adapter and replaces the previous header;
        // the inner list gets its own layout manager.
        viewBesthead = LayoutInflater.from(context).inflate(R.layout.search_best_list_item_layout,null);
        recyclerView.setHeaderView(viewBesthead);
        searchBestSingleAdapter = new SearchBestSingleAdapter(context);
        RecyclerView recyclerView= (RecyclerView) viewBesthead.findViewById(R.id.recycler_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(searchBestSingleAdapter);
        searchBestSingleAdapter.setKey_content(key_content);
        searchBestSingleAdapter.setContents(searchBest);
        searchBestSingleAdapter.notifyDataSetChanged();
    }

    /**
     * Switches to a new keyword: it resets to page one and empties both lists before loading.
     * Unlike a refresh, it does not set isRefresh.
     */
    public  void updataUI(String key_content){
        this.key_content=key_content;
        pageOne.setFirstPage();
        searchSingleAdapter.clear();
        searchSingleAdapter.notifyDataSetChanged();
        if (searchBestSingleAdapter!=null){
            searchBestSingleAdapter.clear();
            searchBestSingleAdapter.notifyDataSetChanged();
        }

        loadData();
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
