/*
 * Lists content matching a set of selected labels, shown as removable chips above the list, and
 * pages through the label-content API. The labels arrive as a serialized Column list in the
 * intent, or in a later one through onNewIntent, and are joined into the comma-separated lableIds
 * sent with every request. A non-zero "classid" extra sets lableIds to that single id and hides
 * the filter row, unless a label list also comes in and replaces it. pageOne holds the page
 * position: refresh and chip removal go back to the first page, load-more moves ahead, and a
 * failed request calls rollBackPage. Once a new intent has arrived, isFrashNew blocks further
 * load-more paging.
 */
package com.torvevo.nmg.ui.musician;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.musician.adapter.ScreenResultAdapter;
import com.torvevo.nmg.ui.screen.ScreenPopWindow;
import com.torvevo.nmg.view.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_lib_screen_result)
public class ScreenResultActivity extends BaseActivity {
    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.iv_base_back)
    private ImageView back;//返回
    @ViewInject(R.id.detail_center_title)
    private TextView tvTitle;
    @ViewInject(R.id.loadmore_recycler_view)
    private LoadMoreRecyclerView recyclerView;
    @ViewInject(R.id.naviLayout)
    private LinearLayout naviLayout;
    @ViewInject(R.id.tb_top_screen)
    private TableRow tbLayout;

    private ScreenResultAdapter adapter;

    /**
     * The chips remove entries from this same list object in place, and every reload rebuilds
     * lableIds from it.
     */
    private List<Column> saveColumnList;
    private List<Content> contentList;
    /**
     * Comma-joined column ids, for example "4,7" for columns 4 and 7; an empty string when no
     * labels are selected.
     */
    private String lableIds = "";
    private PageOne pageOne = new PageOne();
    private int style; //3  视频
    private int classId = 0;//歌手需要
    private String classIdTitle = "";//歌手需要
    private boolean isFrashNew = false;//为true时不再加载更多

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isFrashNew = true;
        // Rebuilding the chips also recomputes lableIds and reloads from the first page. A null or
        // empty list only clears the chips and keeps the previous lableIds.
        saveColumnList = (List<Column>) ((ArrayList) intent.getExtras().getSerializable("list"));
        initTextView(saveColumnList);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void setContentLayout() {
    }

    @Override
    protected void initView() {
        isFrashNew= false;
        classId = getIntent().getIntExtra("classid", 0);
        classIdTitle = getIntent().getStringExtra("title");
        // With no "style" extra the value is 9, the musician layout.
        style = getIntent().getIntExtra("style", 9);
        saveColumnList = (List<Column>) getIntent().getSerializableExtra("list");


        if (saveColumnList != null && saveColumnList.size() > 0) {
            getLabelIds(saveColumnList);
        }

        back.setVisibility(View.VISIBLE);
        adapter = new ScreenResultAdapter(context);
        adapter.setStyle(this.style);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        recyclerView.setOnItemClickListener(onItemClickListener);
        recyclerView.setOnLoadMoreListener(onLoadMoreListener);

        // A class id takes precedence over style for the title and layout. The filter row is
        // hidden, so the selection cannot be changed from this screen.
        if (classId != 0) {
            lableIds = classId + "";
            if (!TextUtils.isEmpty(classIdTitle)) {
                tvTitle.setText(classIdTitle);
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            tbLayout.setVisibility(View.GONE);
        } else {
            if (this.style == 9) {
                tbLayout.setVisibility(View.VISIBLE);
                tvTitle.setText("音乐人");
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else if (this.style == 3) {
                tbLayout.setVisibility(View.VISIBLE);
                tvTitle.setText("视频");
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                tbLayout.setVisibility(View.VISIBLE);
                tvTitle.setText("曲库");
                recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                recyclerView.addItemDecoration(new SpacesItemDecoration(1));
            }
        }
        // initTextView starts its own first-page loads through refresh(), so data is requested
        // here as well as in obtainData.
        if (saveColumnList != null && saveColumnList.size() > 0) {
            getLabelIds(saveColumnList);
            initTextView(saveColumnList);
        }
        recyclerView.setAutoLoadMore(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void obtainData() {
        loadData();
    }

    private void loadData() {
        // The request uses lableIds and pageOne as they stand when it is sent.
        Api.get_lableforcontent_lists(lableIds, pageOne, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                contentList = JsonParser.get_lableforcontent_lists(result);
                // A null or empty page clears the adapter on the first page and still reports
                // notifyMoreFinish.
                if (contentList != null && contentList.size() > 0) {
                    // Clearing only on the first page lets a refresh or a label change drop stale
                    // rows. Later pages go through setmList without clearing.
                    if (pageOne.isFirstPage()) {
                        adapter.clear();
                    }
                    adapter.setmList(contentList);
                    adapter.notifyDataSetChanged();
                    if (null != recyclerView)
                        recyclerView.notifyMoreFinish(contentList);
                } else {
                    if (pageOne.isFirstPage()) {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (null != recyclerView)
                        recyclerView.notifyMoreFinish(new ArrayList<Content>());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(TAG, "loadData onError", ex);
                Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
                // Rolls pageOne back after a failure so that the page a load-more asked for is
                // requested again next time.
                pageOne.rollBackPage();
                if (null != recyclerView)
                    recyclerView.notifyLoadFaild();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Stops the pull-to-refresh spinner whatever the outcome.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Event(R.id.tb_top_screen)
    private void onScreenClick(View view) {
        // The popup gets the current lableIds and style, so it opens with the present selection.
        new ScreenPopWindow().showScreenWindow(context, view, lableIds, style);
    }

    @Event(R.id.iv_base_back)
    private void onBackClick(View view) {
        finish();
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Resets the existing pageOne to the first page, whereas refresh() replaces it with a
            // new PageOne.
            pageOne.setFirstPage();
            loadData();
        }
    };

    private LoadMoreRecyclerView.OnItemClickListener onItemClickListener = new LoadMoreRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            Content content = (Content) adapter.getItem(position);
            if (content != null) {
                OpenHandler.openDetailMusic(content, context);
            }
        }
    };

    /**
     * Joins each column id followed by a comma, then drops the final comma. For columns 4 and 7:
     * "4,7," becomes "4,7". For a single column 5: "5," has length 2 and becomes "5". A null or
     * empty list gives "".
     */
    private void getLabelIds(List<Column> list) {
        StringBuilder builder = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (Column column : list) {
                builder.append(String.valueOf(column.getId()));
                builder.append(",");
            }
            if (builder.length() > 1) {
                builder.deleteCharAt(builder.length() - 1);
            }
            lableIds = builder.toString();
        } else {
            lableIds = "";
        }

    }

    /**
     * Removes every chip, then adds one per column, each tagged with its Column. An empty or null
     * list returns right after clearing, so no reload happens.
     */
    private void initTextView(List<Column> list) {
        naviLayout.removeAllViews();
        if (list == null || list.size() == 0) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            Column column = list.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.screen_select_top_list_item, null);
            TextView titleView = (TextView) view.findViewById(R.id.title);
            titleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            String name = column.getName();
            Log.e(TAG, "initTextView: name=" + name);
            titleView.setText(name);
            titleView.setTag(column);
            view.setTag(column);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the same Column instance that is in the list, so
                    // remove(Object) takes out exactly the tapped label before the chips, ids and
                    // first page are rebuilt.
                    saveColumnList.remove(v.getTag());
                    initTextView(saveColumnList);
                    getLabelIds(saveColumnList);
                    pageOne.setFirstPage();
                    loadData();
                }
            });
            naviLayout.addView(view);
            // This runs for each chip as it is added. lableIds is rebuilt from the whole list, and
            // a first-page load starts with a new PageOne.
            getLabelIds(saveColumnList);
            refresh();
        }
    }

    private void refresh() {
        pageOne = new PageOne();
        pageOne.setFirstPage();
        loadData();
    }

    private static final String TAG = ScreenResultActivity.class.getSimpleName();
    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // While isFrashNew is true, load-more requests are ignored. Refresh and chip removal
            // still reload the first page.
            if (!isFrashNew) {
                pageOne.nextPage();
                loadData();
            }

        }
    };

    @Override
    protected void initMiniFragment() {
        super.initMiniFragment();
        setMiniFragment();
    }
}
