/*
 * Lists content that matches a set of label columns passed in the launching intent's "list" extra,
 * with pull-to-refresh and load-more paging. The selected labels appear as clickable entries in
 * naviLayout, and the first label's name becomes the title. Tapping an entry removes that label,
 * rebuilds the bar, recomputes the comma-joined lableIds and reloads from the first page. pageOne
 * is the shared paging state: refresh replaces it, pull-to-refresh resets it, load-more advances
 * it, and get_lableforcontent_lists reads it both to make the request and to decide whether to
 * clear the adapter.
 */
package com.torvevo.nmg.ui.folktale;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.folktale.adapter.FolkTaleListAdapter;
import com.torvevo.nmg.ui.handle.CallbackHandle;
import com.torvevo.nmg.ui.handle.OpenHandler;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.folk_childcolumn_content_list)
public class FolkTaleListActivity extends BaseActivity {
    @ViewInject(R.id.loadmore_recycler_view)
    private LoadMoreRecyclerView recyclerView;
    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipe_refresh_layout;
    @ViewInject(R.id.naviLayout)
    private LinearLayout naviLayout;
    @ViewInject(R.id.center_title)
    private TextView center_title;
    @ViewInject(R.id.search)
    private ImageView search;

    private FolkTaleListAdapter adapter;
    private Column column;
    /**
     * refresh replaces this object, so any CallbackHandle built earlier keeps its reference to the
     * previous one.
     */
    private PageOne pageOne = new PageOne();
    private List<Content> contentList;
    private ArrayList<Column> columnList;//条件id的实体 直接传到此处
    /**
     * Comma-separated ids built by getLabelIds and sent with every list request; it is an empty
     * string when no labels remain.
     */
    private String lableIds;

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Restarts from the first page without replacing pageOne.
            pageOne.setFirstPage();
            get_lableforcontent_lists();
        }
    };

    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            pageOne.nextPage();
            get_lableforcontent_lists();
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {//重新获取筛选条件填充
        super.onNewIntent(intent);
        Bundle bd = intent.getExtras();
        // Replaces the label list with the new intent's extra and rebuilds the bar; initTextView
        // recomputes lableIds and reloads inside its loop.
        columnList = (ArrayList<Column>)bd.getSerializable("list");
        initTextView(columnList);
    }

    @Override
    protected void initView() {
        search.setVisibility(View.VISIBLE);
        naviLayout.setVisibility(View.VISIBLE);
        adapter = new FolkTaleListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setOnLoadMoreListener(onLoadMoreListener);
        recyclerView.setLoadingMore(true);
        recyclerView.setAdapter(adapter);
        swipe_refresh_layout.setOnRefreshListener(onRefreshListener);
        columnList = (ArrayList<Column>)getIntent().getSerializableExtra("list");
        // A request is made only when the list is non-empty; otherwise the title and label bar
        // stay as laid out.
        if(columnList != null && columnList.size() > 0) {
            getLabelIds();
            initTextView(columnList);
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void obtainData() {

    }

    @Override
    protected void setContentLayout() {

    }

    /**
     * Clears and rebuilds the label bar from list; a null or empty list leaves a blank title, an
     * empty bar and no request.
     */
    private void initTextView(ArrayList<Column> list) {
        naviLayout.removeAllViews();
        center_title.setText("");
        if(list == null || list.size() == 0) {
            return;
        }
        center_title.setText(list.get(0).getName());
        for (int i = 0; i < list.size(); i++) {
            Column labelColumn = list.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.folk_select_top_list_item, null);
            TextView textView = (TextView) view.findViewById(R.id.title);
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setText(labelColumn.getName());
            textView.setTag(labelColumn);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getSupportFragmentManager().popBackStack();
                    Column column = (Column) view.getTag();
                    // Removes the label by equality from the shared columnList, then rebuilds and
                    // reloads. Removing the last label leaves an empty list, so getLabelIds sets
                    // an empty lableIds before the reload.
                    columnList.remove(column);
                    initTextView(columnList);
                    getLabelIds();
                    refresh();
                }
            });
            naviLayout.addView(view);
            getLabelIds();
            refresh();
        }
    }

    /**
     * Uses a new PageOne rather than resetting the existing one.
     */
    private void refresh() {
        pageOne = new PageOne();
        pageOne.setFirstPage();
        get_lableforcontent_lists();
    }

    private void get_lableforcontent_lists() {
        // CallbackHandle receives the refresh layout, the recycler and the current pageOne. The
        // override acts only on non-empty results: the first page clears the adapter before
        // appending, and later pages append.
        CallbackHandle callbackHandle = new CallbackHandle(swipe_refresh_layout, recyclerView, pageOne) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                contentList = JsonParser.get_lableforcontent_lists(result);
                if(contentList != null && contentList.size() > 0) {
                    if(pageOne.isFirstPage()) adapter.clear();
                    adapter.addContents(contentList);
                    adapter.notifyDataSetChanged();
                    if(recyclerView != null) {
                        recyclerView.notifyMoreFinish(contentList);
                    }
                }
            }
        };
        Api.get_lableforcontent_lists(lableIds, pageOne, callbackHandle);
    }

    /**
     * Joins the ids with commas and drops the trailing one. For example, ids 3 and 7 give "3,7,"
     * and then "3,7", and a single id 5 gives "5".
     */
    private void getLabelIds() {
        StringBuilder cons = new StringBuilder();
        if(columnList != null && columnList.size() > 0) {
            for(Column c : columnList) {
                cons.append(String.valueOf(c.getId()));
                cons.append(",");
            }
            //去除，
            if(cons.length() > 1){
                cons.deleteCharAt(cons.length() - 1);
            }
            lableIds = cons.toString();
        } else {
            lableIds = "";
        }
    }

    @Override
    protected void initMiniFragment() {
        super.initMiniFragment();
        setMiniFragment();
    }

    @Event({R.id.iv_base_back, R.id.search, R.id.title_btn_left})
    private void viewClick(View view) {
        if(view.getId() == R.id.iv_base_back) {
            finish();
        } else if(view.getId() == R.id.search) {
            OpenHandler.openSearch(context, 9);
        }
    }
}
