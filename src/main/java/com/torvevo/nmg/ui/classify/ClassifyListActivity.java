/*
 * Shows a paged list of contents for one class label taken from the launching intent, using a grid
 * or a single column chosen by the style extra. Pull-to-refresh, load-more and the request
 * callbacks all share one page cursor, pageOne. loadData sends the current page to Api, appends
 * parsed rows to a ClassSecItemAdapter and tells the LoadMoreRecyclerView whether loading finished
 * or failed. Refresh resets the cursor and clears the rows first. Load-more advances the cursor
 * first, and a failed request moves it back. The request callbacks use the adapter, so initView
 * must have created it before any response arrives.
 */
package com.torvevo.nmg.ui.classify;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.classify.adapter.ClassSecItemAdapter;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.view.SpacesItemDecoration;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：分类列表
 */
@ContentView(R.layout.activity_classify_list)
public class ClassifyListActivity extends BaseActivity {

    @ViewInject(R.id.detail_center_title)
    private TextView tvTitle; //标题

    @ViewInject(R.id.iv_base_back)
    private ImageView back; // 返回

    @ViewInject(R.id.loading_layout)
    private RelativeLayout progress; // 进度条

    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipeRefreshLayout; // 下拉刷新

    @ViewInject(R.id.loadmore_recycler_view)
    private LoadMoreRecyclerView recyclerView; // 列表

    /**
     * Defaults to 0 when the intent has no "classid", and is then sent as "0".
     */
    private int classId = 0; // 分类标签id
    private String classIdTitle = ""; //标签名称
    /**
     * Defaults to 9 when the extra is missing, which falls to the single-column branch below.
     */
    private int style; // 样式
    private List<Content> contentList;
    private ClassSecItemAdapter adapter;
    /**
     * Holds the page to request next; loadData reads it, and refresh, load-more and onError change
     * it.
     */
    private PageOne pageOne = new PageOne();


    @Override
    protected void setContentLayout() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();
    }

    @Override
    protected void initView() {

        classId = getIntent().getIntExtra("classid", 0);
        classIdTitle = getIntent().getStringExtra("title");
        // Example: style 2 or 10 gives a 3-column grid, 3 gives a 2-column grid, and 9 or any
        // other value gives a plain vertical list.
        style = getIntent().getIntExtra("style", 9);

        tvTitle.setText(classIdTitle);

        back.setVisibility(View.VISIBLE);

        //判断style，确定展示样式
        if (style == 2 || style == 10) { //音乐
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            recyclerView.addItemDecoration(new SpacesItemDecoration(3));
        } else if (style == 3) { //视频
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            recyclerView.addItemDecoration(new SpacesItemDecoration(3));
        } else { // 其他
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Enables automatic load-more, which reaches onLoadMoreListener once initEvent has
        // registered it.
        recyclerView.setAutoLoadMore(true);

        adapter = new ClassSecItemAdapter(context);
        recyclerView.setAdapter(adapter);

        // The loading overlay stays up until one of the request callbacks hides it.
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    protected void obtainData() {

    }

    @Override
    protected void initEvent() {
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        recyclerView.setOnItemClickListener(onItemClickListener);
        recyclerView.setOnLoadMoreListener(onLoadMoreListener);
    }

    @Override
    protected void initMiniFragment() {
        super.initMiniFragment();
        setMiniFragment();
    }

    //刷新
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // Resets paging and drops the old rows before reloading, so page one is not appended
            // after stale items. The view is notified right after clear() so it drops the old rows.
            pageOne.setFirstPage();
            if(adapter != null){
                adapter.clear();
                adapter.notifyDataSetChanged();
            }
            loadData();
        }
    };

    // 点击 跳转
    private LoadMoreRecyclerView.OnItemClickListener onItemClickListener = new LoadMoreRecyclerView.OnItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {
            // The position indexes the adapter's list; getItem returns null only before any page
            // has been added.
            Content content = (Content) adapter.getItem(position);
            if (content != null) {
                OpenHandler.openDetailMusic(content,context);
            }
        }
    };

    //加载更多
    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {

        @Override
        public void onLoadMore() {
            // The page is advanced before the request; onError rolls it back, so a failed page is
            // asked for again on the next load-more.
            pageOne.nextPage();
            loadData();
        }
    };

    @Event(R.id.iv_base_back)
    private void onBackClick(View view) {
        finish();
    }

    private void loadData() {

        // Each call asks for whatever page pageOne holds at that moment.
        Api.get_lableforcontent_lists(classId + "", pageOne, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                // The field is overwritten on every response, so it only ever holds the latest
                // page, not the whole list.
                contentList = JsonParser.get_lableforcontent_lists(json);
                // A null or empty page adds nothing and ends the list.
                if (contentList != null && contentList.size() > 0) {
                    // Passing the activity's style fixes which holder layouts the adapter creates,
                    // so the adapter does not fall back to the first item's type.
                    adapter.setStyle_type(style);
                    adapter.setContentsAdd(contentList);
                    adapter.notifyDataSetChanged();
                }
                if (recyclerView != null) {
                    // The raw page, even when null or empty, lets the list decide whether more
                    // pages can be loaded.
                    recyclerView.notifyMoreFinish(contentList);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Undoes the nextPage from load-more so the page counter matches the rows actually
                // shown.
                pageOne.rollBackPage();
                if (recyclerView != null) {
                    recyclerView.notifyLoadFaild();
                }
                swipeRefreshLayout.setRefreshing(false);
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                swipeRefreshLayout.setRefreshing(false);
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onFinished() {
                // In xUtils this runs after success, error or cancel, so the spinner and overlay
                // are also cleared after a successful load.
                swipeRefreshLayout.setRefreshing(false);
                progress.setVisibility(View.GONE);
            }
        });
    }
}
