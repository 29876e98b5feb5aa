/*
 * Shows a paged list of recently played content for one content type, loaded from the history API.
 * newInstance stores the type in the fragment arguments, and onViewCreated reads it back, builds
 * the list and requests the first page. Pull-to-refresh and a successful delete both reset the
 * shared page object to the first page and reload. Scrolling to the end advances the same page
 * object. A response for the first page replaces the rows, and any later page is appended to them.
 */
package com.torvevo.nmg.ui.user.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.base.CallbackInterface1;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.user.adapter.HistoryContentListAdapter;
import com.torvevo.nmg.utils.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 历史最近播放列表
 */
@ContentView(R.layout.base_common_loadmorerecycleview)
public class HistoryContentFragment extends BaseFragment {
    /**
     * Content type codes a caller can pass to newInstance; the item click handler compares against
     * the literal 2, the same value as music.
     */
    public static final int news = 0;// 新闻
    public static final int music = 2;// 音频
    public static final int video = 3;// 视频
    public static final int library = 10;// 内容库
    public static final int folk = 7;// 民俗
    public static final int musician = 9;// 音乐人
    public static final int rank = 15;// 榜单

    @ViewInject(R.id.base_loadrecycler_view)
    private LoadMoreRecyclerView recyclerView;
    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipe_refresh_layout;

    private HistoryContentListAdapter adapter;
    private List<Content> hisCotents;
    /**
     * Paging cursor shared by the refresh, load-more and delete callbacks; it is created in
     * minitView before any of those listeners are registered.
     */
    private PageOne page;
    /**
     * Content type sent with each history request and handed to the adapter.
     */
    private int type;

    /**
     * Arguments are set before setType so the type also lands in the bundle, where onViewCreated
     * reads it again if the fragment is recreated.
     */
    public static HistoryContentFragment newInstance(int type) {
        HistoryContentFragment instance = new HistoryContentFragment();
        instance.setArguments(new Bundle());
        instance.setType(type);
        return instance;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Falls back to the current field value when the bundle has no type key.
            type = getArguments().getInt("type", type);
        }
        minitView();
        get_history_list();
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Going back to the first page makes the response clear the old rows instead of
            // appending to them.
            page.setFirstPage();
            get_history_list();
        }
    };

    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // A page past the first is appended, so rows loaded earlier stay in place.
            page.nextPage();
            get_history_list();
        }
    };

    LoadMoreRecyclerView.OnItemClickListener onItemClickListener = new LoadMoreRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            Content content = adapter.getItem(position);
            if (content != null) {
                // A type 2 item plays the whole loaded list starting at the tapped position; any
                // other type opens a detail screen for that single item.
                if (content.getType() == 2) {
                    OpenHandler.playMulityMusic(context, adapter.getContents(), position);
                } else {
                    OpenHandler.openDetailMusic(content, context);
                }
            }
        }
    };

    @Override
    protected void initView() {

    }

    /**
     * Runs from onViewCreated after type has been read, so the adapter receives the right type.
     */
    private void minitView() {
        page = new PageOne();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setOnItemClickListener(onItemClickListener);
        recyclerView.setOnLoadMoreListener(onLoadMoreListener);
        adapter = new HistoryContentListAdapter();
        adapter.setDeleteHisSucess(new DeleteSucess());
        swipe_refresh_layout.setOnRefreshListener(onRefreshListener);
        adapter.setType(type);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Requests the current page for type and feeds the parsed rows to the adapter and to the
     * list's load-more state.
     */
    private void get_history_list() {
        Api.get_history_list(type, page, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    // Clearing happens only once the response has been parsed, so a failed
                    // refresh or a parse error keeps the old rows.
                    JSONObject obj = new JSONObject(result);
                    String jarr = obj.getJSONArray("history_lists").toString();
                    hisCotents = JsonParser.get_history_list(jarr);
                    if (page.isFirstPage()) {
                        adapter.clear();
                    }
                    adapter.addContents(hisCotents);
                    adapter.notifyDataSetChanged();
                    if (recyclerView != null) {
                        recyclerView.notifyMoreFinish(hisCotents);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (recyclerView != null) {
                        // On a parse error an empty list is reported, the same call a successful
                        // load of no rows would make.
                        recyclerView.notifyMoreFinish(new ArrayList<Content>());
                    }
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the pull-to-refresh spinner when the request ends.
                swipe_refresh_layout.setRefreshing(false);
            }
        });
    }

    /**
     * Handed to the adapter; after a successful delete it reloads from the first page so the list
     * shows the server's current rows, and a failed delete leaves the list unchanged.
     */
    public class DeleteSucess implements CallbackInterface1 {
        @Override
        public void onComplete(boolean success, int pos) {
            if (success) {
                page.setFirstPage();
                get_history_list();
            }
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void obtainData() {

    }

    /**
     * Keeps the field and the argument bundle in step; with no bundle set, only the field changes.
     */
    public void setType(int type) {
        this.type = type;
        if (getArguments() != null) {
            getArguments().putInt("type", type);
        }
    }
}
