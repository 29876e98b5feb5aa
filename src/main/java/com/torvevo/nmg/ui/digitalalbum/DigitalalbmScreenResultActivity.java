/*
 * Shows a paged list of digital albums filtered by the label columns passed in the launching
 * intent. initView reads the intent extras, builds a comma-joined label id string from the column
 * list, draws one removable chip per column, and wires the list, pull-to-refresh and load-more
 * listeners. obtainData then fetches the first page. Every fetch goes through loadData, which
 * reads the shared pageOne cursor and lableIds at call time, so each caller sets the page (first
 * or next) and the label string before calling it. Tapping a chip shrinks the column list,
 * rebuilds the chips and label string, and reloads from page one.
 */
package com.torvevo.nmg.ui.digitalalbum;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.digitalalbum.adapter.DigitalalbmScreenAdapter;
import com.torvevo.nmg.ui.digitalalbum.vo.DigitalAlbumContentListsBean;
import com.torvevo.nmg.ui.handle.OpenHandler;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

public class DigitalalbmScreenResultActivity extends BaseActivity {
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
    /**
     * Columns chosen on the previous screen, received as a Serializable extra. Chip taps remove
     * entries from this same list, and lableIds is rebuilt from it after each change.
     */
    private List<Column> saveColumnList;
    private int classId = 0;
    private String classIdTitle = "";
    private int style;
    /**
     * Comma-separated column ids sent as the filter. It stays empty when no columns came in.
     */
    private String lableIds = "";
    /**
     * Paging cursor shared by refresh, load-more and chip removal. loadData decides between
     * replacing and appending from its state.
     */
    private PageOne pageOne = new PageOne();
    /**
     * Backing list owned by this activity and handed to the adapter. It is changed in place and
     * followed by notifyDataSetChanged, never replaced.
     */
    private List<DigitalAlbumContentListsBean> mContentList = new ArrayList<>();
    private DigitalalbmScreenAdapter adapter;
    int itemType = 3;
    public static final String INTENT_KEY_ITEM_TYPE = "itemType";
    private static final String TAG = DigitalalbmScreenResultActivity.class.getSimpleName();

    /**
     * Pull-to-refresh resets to page one, so loadData replaces the list instead of appending to
     * it.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            pageOne.setFirstPage();

            loadData();
        }
    };
    /**
     * Load-more advances the cursor before fetching, so the new page's items are appended after
     * the current ones.
     */
    BaseQuickAdapter.RequestLoadMoreListener requestLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            pageOne.nextPage();
            loadData();
        }
    };
    BaseQuickAdapter.OnItemClickListener listener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The position indexes mContentList directly because the adapter shows that same list.
            String contentId = mContentList.get(position).getId();
            Content content = new Content();
            content.setType(16);
            // An empty id becomes 0 instead of making parseInt throw. A non-numeric id still
            // throws NumberFormatException.
            content.setId(Integer.parseInt(TextUtils.isEmpty(contentId) ? "0" : contentId));
            if (content != null) {
                OpenHandler.openDetailMusic(content, context);
            }
        }
    };

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_course_screen_result);
    }

    @Override
    protected void initView() {
        tvTitle.setText("数字专辑");
        ivBaseBack.setVisibility(View.VISIBLE);
        // Extras fall back to defaults when absent: classid 0, style 9 and itemType 7.
        classId = getIntent().getIntExtra("classid", 0);
        classIdTitle = getIntent().getStringExtra("title");
        style = getIntent().getIntExtra("style", 9);
        itemType = getIntent().getIntExtra("itemType", 7);
        // A missing extra yields null, which skips the label and chip setup and leaves lableIds
        // empty.
        saveColumnList = (List<Column>) getIntent().getSerializableExtra("list");
        if (saveColumnList != null && saveColumnList.size() > 0) {
            getLabelIds(saveColumnList);
        }
        if (saveColumnList != null && saveColumnList.size() > 0) {
            getLabelIds(saveColumnList);
            initTextView(saveColumnList);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        adapter = new DigitalalbmScreenAdapter(context, mContentList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(listener);
        adapter.setOnLoadMoreListener(requestLoadMoreListener);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void obtainData() {
        pageOne.setFirstPage();
        loadData();
    }


    /**
     * Loads the page held in pageOne for the current lableIds. The first page clears the list
     * before adding, even when it is empty. A null or empty later page leaves the items already
     * shown unchanged.
     */
    private void loadData() {
        Api.get_lablefordigitalalbum_lists(lableIds, pageOne, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                List<DigitalAlbumContentListsBean> contents = JsonParser.get_lablefordigitalalbum_lists(result);
                if (contents != null && contents.size() > 0) {// 有数据
                    if (pageOne.isFirstPage()) {// 是第一页
                        mContentList.clear();
                    }
                    mContentList.addAll(contents);
                    adapter.notifyDataSetChanged();
                } else if (pageOne.isFirstPage()) {// an empty first page empties the list too
                    mContentList.clear();
                    adapter.notifyDataSetChanged();
                }
                // A page shorter than a full one is the last: the footer then says so instead of
                // asking for more.
                if (contents == null || contents.size() < pageOne.getPageSize()) {
                    // For example, with a page size of 10, a reply of 7 items ends paging. A reply
                    // of exactly 10 keeps the load-more footer active, and the next request
                    // decides.
                    adapter.loadMoreEnd(false);
                } else {
                    adapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel alike, so the refresh spinner always stops.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    @Override
    protected boolean useButterKnife() {
        return true;
    }

    /**
     * Joins ids in list order with commas, then drops the trailing comma; columns 3, 8 and 12 give
     * "3,8,12". A null or empty list gives "".
     */
    private void getLabelIds(List<Column> list) {
        StringBuilder lableIdsStringBuilder = new StringBuilder();
        if (null != list && list.size() > 0) {
            for (Column column : list) {
                lableIdsStringBuilder.append(column.getId() + "");
                lableIdsStringBuilder.append(",");
            }
            if (lableIdsStringBuilder.length() > 1) {
                lableIdsStringBuilder.deleteCharAt(lableIdsStringBuilder.length() - 1);
            }
            lableIds = lableIdsStringBuilder.toString();
        } else {
            lableIds = "";
        }
    }

    private void initTextView(List<Column> selectList) {
        // Rebuilds the chip row from scratch. Clearing it first prevents duplicate chips when this
        // is called again after a removal.
        naviLayout.removeAllViews();
        if (null == selectList || selectList.size() == 0) {
            return;
        }
        TextView tv;
        for (int i = 0; i < selectList.size(); i++) {
            Column column = selectList.get(i);
            // Inflated without a parent, so the title's layout params are set explicitly below.
            View top = LayoutInflater.from(this).inflate(R.layout.screen_select_top_list_item, null);
            tv = (TextView) top.findViewById(R.id.title);
            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            String name = column.getName();
            Log.e(TAG, "initTextView: name=" + name);
            tv.setText(name);
            tv.setTag(column);
            // The column object is tagged on the chip, so the click handler can remove that exact
            // entry from saveColumnList.
            top.setTag(column);
            top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order matters. The list changes first, then the chips and lableIds are
                    // rebuilt from it, then the page resets, so loadData fetches page one with the
                    // reduced filter.
                    saveColumnList.remove(v.getTag());
                    initTextView(saveColumnList);
                    getLabelIds(saveColumnList);
                    pageOne.setFirstPage();
                    loadData();
                }
            });
            naviLayout.addView(top);
            getLabelIds(saveColumnList);
        }
    }

    private void refresh() {
        // Starts over with a fresh cursor object instead of resetting the shared one.
        pageOne = new PageOne();
        pageOne.setFirstPage();
        loadData();
    }

    /**
     * The back arrow closes the activity; the generated binding class attaches this handler.
     */
    @OnClick(R.id.iv_base_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * 添加迷你播放器.
     */
    @Override
    protected void initMiniFragment() {
        // The base setup runs before the mini player fragment is attached.
        super.initMiniFragment();
        setMiniFragment();


    }
}
