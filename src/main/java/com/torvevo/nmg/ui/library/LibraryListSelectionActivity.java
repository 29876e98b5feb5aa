/*
 * Shows the sections of a library category in a two-column grid, paging through
 * Api.get_section_list with the "id" and "title" extras from the opening intent. Tapping a cell
 * opens LibraryListActivity for that section. The page object and the lastLoadFailed flag are
 * shared by the refresh listener, the load-more listener and the request callback. A refresh goes
 * back to the first page, while load-more moves to the next page only after a successful load.
 */
package com.torvevo.nmg.ui.library;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.library.adapter.LibraryGallerySelectionAdapter;
import com.torvevo.nmg.ui.play.widge.PlayStateShowLayout;
import com.torvevo.nmg.view.ItemDivider;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @class LibraryListSelectionActivity  文库的筛选列表页
 */

@ContentView(R.layout.activity_library_list_selection)
public class LibraryListSelectionActivity extends BaseActivity {

    /**
     * 控件列举
     */
    @ViewInject(R.id.iv_base_back)
    private ImageView ivBack;
    @ViewInject(R.id.detail_center_title)
    private TextView tvTitle;
    @ViewInject(R.id.loadmore_recycler_view)
    private LoadMoreRecyclerView recyclerView;
    @ViewInject(R.id.playstate)
    public PlayStateShowLayout playStateLayout;
    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * 上一页传递的参数
     */
    private PageOne page;
    private int cid;
    private String title;

    public LibraryGallerySelectionAdapter adapter;
    private List<Content> mList;
    /**
     * Set by the callback on error and cleared on success; it tells load-more to retry the same
     * page instead of advancing.
     */
    private boolean lastLoadFailed;


    public LibraryListSelectionActivity() {
        page = new PageOne();
        cid = 0;
        title = "";
    }


    private LoadMoreRecyclerView.OnItemClickListener onItemClickListener = new LoadMoreRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(View childView, int position) {
            Content c = adapter.getItem(position);
            if (c != null) {

                // Sends the section's id and title as the "id" and "title" extras that
                // LibraryListActivity.init reads.
                Intent intent = new Intent(LibraryListSelectionActivity.this.context, LibraryListActivity.class);
                intent.putExtra("id", c.getId());
                intent.putExtra("title", c.getTitle());
                startActivity(intent);

            }
        }
    };

    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            p("loadMore");
            // No page is requested while a refresh is running, so the two requests never overlap
            // on the shared page.
            if (!swipeRefreshLayout.isRefreshing()) {
                // If page 2 loaded and page 3 failed, the flag is true, so the next load-more asks
                // for page 3 again instead of page 4.
                if (!lastLoadFailed) page.nextPage();
                loadData();
            }
        }
    };

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            p("onRefresh");
            page.setFirstPage();
            if (adapter != null) adapter.removeAllList();
            loadData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        loadData();
    }

    /**
     * 列表初始化信息
     */
    private void init() {
        cid = getIntent().getIntExtra("id", 0);
        title = getIntent().getStringExtra("title");
        tvTitle.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        recyclerView.setOnLoadMoreListener(onLoadMoreListener);
        recyclerView.setOnItemClickListener(onItemClickListener);
        recyclerView.addItemDecoration(new ItemDivider(context, R.drawable.item_divider));
        recyclerView.setHasFixedSize(false);
        // Two cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.SETDEFAULECOLOR(getResources().getColor(R.color.grey));
        adapter = new LibraryGallerySelectionAdapter(context);
        recyclerView.setAdapter(adapter);
        playStateLayout.setVisibility(View.VISIBLE);
        playStateLayout.startRegisterLayout();
    }


    /**
     * 网络加载
     */
    private void loadData() {
        //Callback.CommonCallback<> 是xutils3 自带的回调函数，内部已经在UI线程做了很多处理
        Callback.CommonCallback<String> callBack = new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                lastLoadFailed = false;
                // Parses only the page just returned; a null or empty result leaves the adapter's
                // rows untouched, and the list is still refreshed and the load marked finished.
                mList = JsonParser.get_section_list(result);
                if (mList != null && mList.size() > 0) {
                    adapter.setContentList(mList);
                }
                adapter.notifyDataSetChanged();
                if (recyclerView != null)
                    recyclerView.notifyMoreFinish(new ArrayList());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The failure is recorded before the recycler is told the load failed, so the next
                // load-more sees the flag.
                lastLoadFailed = true;
                if (recyclerView != null)
                    recyclerView.notifyLoadFaild();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the refresh spinner is always stopped.
                swipeRefreshLayout.setRefreshing(false);
            }
        };
        // page holds the current page number, which onLoadMore may have advanced before calling here.
        Api.get_section_list(cid, page, callBack);
    }

    @Event(R.id.iv_base_back)
    private void onClickBack(View v) {
        finish();
    }


    @Override
    public void onStart() {
        super.onStart();
        sendBroadcast(new Intent("com.torvevo.nmg.action.UPDATE_ALL"));

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * These BaseActivity hooks are left empty; all setup runs in init, called from onCreate.
     */
    @Override
    protected void setContentLayout() {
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
