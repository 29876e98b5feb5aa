/*
 * Shows search results for a keyword taken from the launching intent, loading them a page at a
 * time into SearchItemAdapter. The first load runs from init. Pull-to-refresh and the keyboard
 * search action both clear the adapter, reset the shared page to the first page and call loadData
 * again. Scrolling to the end advances the same page and appends. loadData uses the three-int
 * Api.search_list overload when type is 0 and the type/item_id overload otherwise. Every response
 * goes through a CallbackHandle that parses the result, appends it to the adapter and dismisses
 * the progress dialog.
 */
package com.torvevo.nmg.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.KeyWord;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.db.SearchHistoryDao;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.handle.CallbackHandle;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.search.adapter.SearchItemAdapter;
import com.torvevo.nmg.view.ItemDivider;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_result_search)
public class SearchAllResultActivity extends BaseActivity {

    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.loadmore_recycler_view)
    private LoadMoreRecyclerView recyclerView;
    private SearchItemAdapter searchItemAdapter;
    /**
     * One page object is shared by both listeners and by every CallbackHandle, so loadData always
     * requests whatever page the last listener set.
     */
    private PageOne page = new PageOne();

    @ViewInject(R.id.home_searche_cancle_btn)
    private TextView backBtn;
    @ViewInject(R.id.home_searche_content_edit)
    private EditText etSearch;
    private SearchHistoryDao historyDao;
    private String key_content;
    /**
     * Read from the intent with default 0, which selects the plain keyword search in loadData; the
     * item click treats 2 as a search that came from singers.
     */
    private int type = 0;
    private int item_id = 0;
    /**
     * Holds only the most recently parsed page, not the whole list; the adapter keeps the
     * accumulated rows.
     */
    private ArrayList<Content> contentList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        context = this;
        // A missing key_word extra leaves key_content null, the edit box keeps its layout text and
        // the first load still passes null to Api.search_list.
        key_content = getIntent().getStringExtra("key_word");
        type = getIntent().getIntExtra("type", 0);
        item_id = getIntent().getIntExtra("item_id", 0);
        if (!TextUtils.isEmpty(key_content)) {
            etSearch.setText(key_content);
        }
        historyDao = new SearchHistoryDao();

        //swipeRefreshLayout
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        //recyclerView
        recyclerView.setOnLoadMoreListener(onLoadMoreListener);
        recyclerView.setOnItemClickListener(onItemClickListener);
        recyclerView.addItemDecoration(new ItemDivider(context, R.drawable.item_divider));
        recyclerView.setHasFixedSize(false);
        recyclerView.SETDEFAULECOLOR(getResources().getColor(R.color.grey));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        searchItemAdapter = new SearchItemAdapter(context);
        // When type is 0 the adapter keeps its own default type, so its musician-only layout rule
        // stays off.
        if (type != 0) {
            searchItemAdapter.setType(type);
        }
        searchItemAdapter.setKeyWord(key_content);
        recyclerView.setAdapter(searchItemAdapter);
        // The dialog is dismissed in onFinished of whichever handle loadData builds, so it closes
        // on success and on error alike.
        showProgressDialog("正在搜索,请稍候...");
        loadData();

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;
                /**判断是否是搜索键*/
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    handlerSearch(etSearch.getText().toString());
                    ret = true;
                }
                return ret;

            }
        });

    }

    private LoadMoreRecyclerView.OnItemClickListener onItemClickListener = new LoadMoreRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // The position comes from the recycler and is resolved against the adapter's
            // accumulated list, so rows from every loaded page can be opened.
            Content content = (Content) searchItemAdapter.getItem(position);
            if (content != null) {
                if (type == 2) {  //从歌手搜素过来的， 跳到歌手详情
                    OpenHandler.openSinger(content, context, true);
                } else {
                    OpenHandler.openDetailMusic(content, context);
                }
            }
        }
    };


    //加载更多监听
    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            p("loadMore");
            // While a refresh is running, load-more is ignored, so the page is not advanced past
            // the first page that the refresh just set.
            if (!swipeRefreshLayout.isRefreshing()) {
                page.nextPage();
                loadData();
            }
        }
    };


    //下拉刷新监听
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            p("onRefresh");
            // The page is reset and the list cleared before reloading, because onSuccess appends:
            // without clearing, page one would be appended after the old rows.
            page.setFirstPage();
            searchItemAdapter.removeAllList();
            searchItemAdapter.notifyDataSetChanged();
            loadData();
        }
    };


    //加载内容列表
    private void loadData() {

        // The two branches differ in the Api.search_list overload they call and in when setKeyWord
        // runs: here it runs on every success, below only when parsing returned a list.
        if (type == 0) {
            CallbackHandle handle = new CallbackHandle(swipeRefreshLayout, recyclerView, page) {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    // When parsing yields null, a toast is shown and the adapter is left as it
                    // was, but null is still passed to notifyMoreFinish.
                    contentList = JsonParser.search_list(result);
                    if (contentList != null) {
                        searchItemAdapter.setContentList(contentList);
                    } else {
                        showToast("没有您搜索的内容");
                    }
                    searchItemAdapter.setKeyWord(key_content);
                    searchItemAdapter.notifyDataSetChanged();
                    if (recyclerView != null) {
                        recyclerView.notifyMoreFinish(contentList);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    showToast("搜索失败");
                }


                @Override
                public void onFinished() {
                    super.onFinished();
                    dismissProgressDialog();
                }
            };
            // The three zeros fill the extra int parameters of this overload; only the keyword and
            // page vary between calls.
            Api.search_list(key_content, 0, 0, 0, page, handle);
        } else {
            CallbackHandle handle = new CallbackHandle(swipeRefreshLayout, recyclerView, page) {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    contentList = JsonParser.search_list(result);
                    if (contentList != null) {
                        searchItemAdapter.setKeyWord(key_content);
                        searchItemAdapter.setContentList(contentList);
                    } else {
                        showToast("没有您搜索的内容");
                    }
                    searchItemAdapter.notifyDataSetChanged();
                    if (recyclerView != null) {
                        recyclerView.notifyMoreFinish(contentList);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    showToast("搜索失败");
                }


                @Override
                public void onFinished() {
                    super.onFinished();
                    dismissProgressDialog();
                }
            };
            // The intent's type and item_id narrow the search through the other overload.
            Api.search_list(key_content, type, item_id, page, handle);
        }
    }


    /**
     * Registered through xUtils for the cancel button id, which closes the activity.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.home_searche_cancle_btn})
    private void OnClick(View view) {
        if (view == backBtn) {
            finish();
        } else if (view == etSearch) {
            if (!etSearch.isCursorVisible()) {
                etSearch.setCursorVisible(true);
            }

        }
    }


    /**
     * Hides the soft keyboard first. An empty keyword only shows a toast and keeps the current
     * results. Otherwise it stores the keyword with the current time in the search history, clears
     * the rows, resets the page and reloads. Any exception is printed rather than propagated, so a
     * failing history write or keyboard call does not end the activity.
     */
    private void handlerSearch(String keyword) {

        try {
            /** 隐藏键盘 */
            InputMethodManager imm = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

            if (TextUtils.isEmpty(keyword)) {
                showToast("输入关键词不能为空");
            } else {
                key_content = keyword;
                KeyWord keyWordItem = new KeyWord();
                keyWordItem.setWord(key_content);
                keyWordItem.setTime(System.currentTimeMillis());
                historyDao.addKeyWord(keyWordItem);

                searchItemAdapter.removeAllList();
                searchItemAdapter.notifyDataSetChanged();
                page.setFirstPage();
                loadData();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty because all setup happens in init, called from onCreate.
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
