/*
 * Lists course content filtered by a set of labels passed in the starting intent, page by page,
 * and lets the user drop labels to widen the results. initView reads the intent, turns the labels
 * into a comma-joined id string and a row of removable chips, picks the header title from the item
 * type, wires the click and load-more handlers, and then calls refresh. Every load goes through
 * loadData, which sends lableIds, itemType and the shared pageOne cursor. Each caller sets pageOne
 * to the first or next page beforehand, and the callback reads that same cursor to decide whether
 * to replace or append rows.
 */
package com.torvevo.nmg.ui.course.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.course.adapter.CourseScreenAdapter;
import com.torvevo.nmg.ui.course.bean.GetSuccess;
import com.torvevo.nmg.ui.handle.CollectHandler;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class CourseScreenResultActivity extends BaseActivity {

    @BindView(R.id.iv_base_back)
    ImageView ivBaseBack;
    @BindView(R.id.detail_center_title)
    TextView tvTitle;
    @BindView(R.id.naviLayout)
    LinearLayout naviLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    private static final String TAG = "CourseScreenResultActivity";
    /**
     * Comma-separated label ids sent with every request; empty when no labels were passed or all
     * have been removed.
     */
    private String lableIds = "";
    /**
     * Shared page cursor: refresh replaces it, the refresh and load-more listeners move it, and
     * loadData's callback reads it to decide whether to clear the list.
     */
    private PageOne pageOne = new PageOne();
    /**
     * The adapter is built on this same list, so rows are changed here and notifyDataSetChanged is
     * called afterwards.
     */
    private List<Content> mContentList = new ArrayList<>();
    private int classId = 0;
    private String classIdTitle = "";
    private boolean isFrashNew = false;
    private int style;
    /**
     * Labels from the intent. Chip clicks remove items from this list in place, and it stays null
     * when the intent carried none.
     */
    private List<Column> saveColumnList;

    int itemType = 3;
    public static final String INTENT_KEY_ITEM_TYPE = "itemType";
    private CourseScreenAdapter adapter;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_course_screen_result);
    }

    @Override
    protected void initView() {
        isFrashNew = false;
        ivBaseBack.setVisibility(View.VISIBLE);
        classId = getIntent().getIntExtra("classid", 0);
        classIdTitle = getIntent().getStringExtra("title");
        style = getIntent().getIntExtra("style", 9);
        // Defaults to 7 when absent. Values 3 and 7 each get their own title below, and any other
        // value gets the generic one.
        itemType = getIntent().getIntExtra(INTENT_KEY_ITEM_TYPE, 7);
        // Unchecked cast: the "list" extra must hold a serializable list of Column.
        saveColumnList = (List<Column>) getIntent().getSerializableExtra("list");
        if (saveColumnList != null && saveColumnList.size() > 0) {
            getLabelIds(saveColumnList);
        }
        if (saveColumnList != null && saveColumnList.size() > 0) {
            getLabelIds(saveColumnList);
            // Chips are built only for a non-empty list; with none, the bar is left as inflated
            // and lableIds stays empty.
            initTextView(saveColumnList);
        }
        if (itemType == 3) {
            tvTitle.setText("视频教程");
        } else if (itemType == 7) {
            tvTitle.setText("有声教程");
        } else {
            tvTitle.setText("教程");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        adapter = new CourseScreenAdapter(context, mContentList);
        recyclerView.setAdapter(adapter);
        // Handles taps on the share, like and comment children of a row; position indexes
        // mContentList, which the adapter shares.
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener(){
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {
                    case R.id.tv_share:
                        // getShareUrl must not return null here; an empty URL shows a toast
                        // instead of the share dialog.
                        if (!mContentList.get(position).getShareUrl().equals("")) {
                            OpenHandler.openShareDialog(CourseScreenResultActivity.this, mContentList.get(position));
                        } else {
                            ToastUtils.showToast("此功能缺少分享地址");
                        }
                        break;
                    case R.id.tv_zan:
                        Content content = mContentList.get(position);
                        String clect = content.getCollect();
                        int contentId = content.getId();
                        int videoContentType = content.getVideoContentType();
                        TextView tvZan = (TextView) view;
                        // A collect value of "0" sends 1 and any other value sends 0; all other
                        // arguments are the same in both calls, including a GetSuccess that gets
                        // the content and the tapped TextView.
                        if (clect.equals("0")) {
                            CollectHandler.setCollectCourse(CourseScreenResultActivity.this, contentId, 3, 1, videoContentType, 0, new GetSuccess(CourseScreenResultActivity.this, content, tvZan));
                        } else {
                            CollectHandler.setCollectCourse(CourseScreenResultActivity.this, contentId, 3, 0, videoContentType, 0, new GetSuccess(CourseScreenResultActivity.this, content, tvZan));
                        }
                        break;
                    case R.id.tv_comment:
                        if (mContentList.get(position) != null) {
                            OpenHandler.openDetailMusic(mContentList.get(position), context);
                        }
                        break;
                }
            }

            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        adapter.setOnItemClickListener(listener);
        adapter.setOnLoadMoreListener(requestLoadMoreListener, recyclerView);
        // Load-more starts off, and every pull-to-refresh switches it off again. A full page of
        // results switches it on.
        adapter.setEnableLoadMore(false);
        refresh();
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Load-more stays off until the reloaded first page shows whether it is full.
            adapter.setEnableLoadMore(false);
            pageOne.setFirstPage();
            loadData();
        }
    };
    BaseQuickAdapter.RequestLoadMoreListener requestLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            adapter.setEnableLoadMore(true);
            // The shared cursor moves forward before loadData reads it.
            pageOne.nextPage();
            loadData();
        }
    };
    BaseQuickAdapter.OnItemClickListener listener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Content content = mContentList.get(position);
            if (content != null) {
                OpenHandler.openDetailMusic(content, context);
            }
        }
    };

    @Override
    protected void obtainData() {
        loadData();
    }

    private void loadData() {
        // itemType is sent as its decimal string, for example 7 becomes "7".
        Api.get_courselableforcontent_lists(lableIds, "" + itemType, pageOne, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                List<Content> contentList = JsonParser.fromCourseDataToContentList(result, itemType);
                if (contentList != null && contentList.size() > 0) {
                    // Only a first-page result clears the old rows. An empty or null later page
                    // leaves the list unchanged.
                    if (pageOne.isFirstPage()) {
                        mContentList.clear();
                    }
                    mContentList.addAll(contentList);
                    adapter.notifyDataSetChanged();
                } else if (pageOne.isFirstPage()) {
                    // An empty first page clears the old rows too.
                    mContentList.clear();
                    adapter.notifyDataSetChanged();
                }
                // A page shorter than a full one is the last, so load-more stays off after it.
                adapter.setEnableLoadMore(contentList != null && contentList.size() >= pageOne.getPageSize());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the spinner and the load-more footer are
                // released on every outcome.
                swipeRefreshLayout.setRefreshing(false);
                adapter.loadMoreComplete();
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected boolean useButterKnife() {
        return true;
    }

    //拼接筛选标签的id，逗号分隔
    private void getLabelIds(List<Column> ColumnList) {
        // With ids 4, 9 and 12 the builder holds "4,9,12," and the trailing comma is removed,
        // giving "4,9,12".
        StringBuilder labelIds = new StringBuilder();
        if (ColumnList != null && ColumnList.size() > 0) {
            for (Column column : ColumnList) {
                labelIds.append(String.valueOf(column.getId()));
                labelIds.append(",");
            }
            if (labelIds.length() > 1) {
                labelIds.deleteCharAt(labelIds.length() - 1);//删除最后一个","
            }
            this.lableIds = labelIds.toString();    //发给服务器 的lableid的list
        } else {
            lableIds = "";
        }
    }

    /**
     * 筛选条件列表
     *
     * @param columnList
     */
    private void initTextView(final List<Column> columnList) {
        // Clears the old chips first, so each call rebuilds the bar from the list as it now
        // stands.
        naviLayout.removeAllViews();
        if (columnList == null || columnList.size() == 0) {
            return;
        } else {
            for (int i = 0; i < columnList.size(); i++) {
                final Column column = columnList.get(i);
                final View topview = LayoutInflater.from(this).inflate(R.layout.screen_select_top_list_item, null);
                final TextView textView = (TextView) topview.findViewById(R.id.title);

                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                String labelName = column.getName();
                Log.e(TAG, "initTextView: name=" + labelName);
                textView.setText(labelName);
                textView.setTag(column);
                // The Column is stored as the tag so the click handler can remove that same object
                // from saveColumnList.
                topview.setTag(column);
                topview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Order matters: the label is removed, the chips and id string are rebuilt
                        // from the shorter list, the cursor goes back to page one, and only then
                        // is the request sent.
                        saveColumnList.remove(v.getTag());
                        initTextView(saveColumnList);
                        getLabelIds(saveColumnList);
                        pageOne.setFirstPage();
                        loadData();
                    }
                });
                naviLayout.addView(topview);
                getLabelIds(saveColumnList);
            }

        }
    }

    private void refresh() {
        // A new cursor is set to page one before loading; initView is the only caller shown.
        pageOne = new PageOne();
        pageOne.setFirstPage();
        loadData();
    }

    @OnClick(R.id.iv_base_back)
    public void onViewClicked() {
        finish();
    }
}
