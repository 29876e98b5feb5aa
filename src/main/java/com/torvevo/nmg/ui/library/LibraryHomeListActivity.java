/*
 * Shows a two-column grid of categories fetched for the type passed in the launching Intent, with
 * pull-to-refresh, a mini player bar and a keyword search box. onCreate runs init, which wires
 * views, listeners and the adapter, and then loadData, whose callback fills the adapter on success
 * and stops the refresh spinner in onFinished. Pull-to-refresh clears the adapter, loads again and
 * empties the search box. Tapping a category opens one of two list screens depending on whether it
 * is a leaf, passing its id and name; submitting a keyword opens the search results screen.
 */
package com.torvevo.nmg.ui.library;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.library.adapter.LibraryGalleryAdapter;
import com.torvevo.nmg.ui.play.widge.PlayStateShowLayout;
import com.torvevo.nmg.ui.search.SearchResultActivity;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_library_home_layout)
public class LibraryHomeListActivity extends BaseActivity {
    /**
     * Created in init; the refresh listener checks it for null before clearing it.
     */
    public LibraryGalleryAdapter adapter;
    @ViewInject(R.id.loadmore_recycler_view)
    private LoadMoreRecyclerView recyclerView;

    /**
     * Replaced on each load and stays null until the first response is parsed.
     */
    private List<Column> mList;
    @ViewInject(R.id.iv_home_search)
    private ImageView ivSearchBtn;
    @ViewInject(R.id.detail_center_title)
    private TextView tvTitle;
    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.iv_base_back)
    private ImageView ivBack;
    @ViewInject(R.id.search_content_edit)
    private EditText editSearch;


    /**
     * The integer read from the "type" extra, 0 when absent, and sent unchanged to the category
     * request.
     */
    private int mStyle;

    /**
     * 迷你播放器
     */
    @ViewInject(R.id.playstate)
    public PlayStateShowLayout playStateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run before loadData, because the callback writes into the adapter that init
        // creates.
        init();
        loadData();
    }

    private void init() {
        mStyle = getIntent().getIntExtra("type", 0);
        tvTitle.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.VISIBLE);
        ivSearchBtn.setVisibility(View.VISIBLE);
        tvTitle.setText("曲库");
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        recyclerView.setOnItemClickListener(onItemClickListener);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new GridLayoutManager(context,2));
        // Paging is turned off; each load fetches the whole list in one request with no page
        // argument.
        recyclerView.setLoadMoreEnable(false);
        recyclerView.SETDEFAULECOLOR(getResources().getColor(R.color.grey));
        adapter=new LibraryGalleryAdapter(context);
        recyclerView.setAdapter(adapter);
        playStateLayout.setVisibility(View.VISIBLE);
        // The mini player is shown and its startRegisterLayout is called once per activity
        // creation.
        playStateLayout.startRegisterLayout();

        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the keyboard's search action is handled and consumed; other actions return
                // false so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    handlerSearch(editSearch.getEditableText().toString());
                    flag = true;
                }
                return flag;
            }
        });
    }

    private void loadData() {
        Api.get_category_list(mStyle, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                mList = JsonParser.get_category_list(result);
                // A null or empty result leaves the adapter's current contents as they are and
                // only shows a toast.
                if (mList != null && mList.size() > 0) {
                    adapter.setContentList(mList);
                    adapter.notifyDataSetChanged();
                } else {
                    showToast("暂无数据");
                }
            }

            // Errors show a toast; after a pull-to-refresh the list stays empty because it was
            // cleared first.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("加载失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after success or failure alike, so the spinner from a pull-to-refresh stops
                // either way.
                swipeRefreshLayout.setRefreshing(false);
            }

        });
    }

    /**
     * The title-bar search button runs the same search as the keyboard search action.
     */
    @Event(R.id.title_btn_left)
    private void onClickSearch(View view) {
        handlerSearch(editSearch.getText().toString());
    }

    @Event(value = R.id.iv_home_search, type = View.OnClickListener.class)
    private void onClick(View v) {
        if (v == ivSearchBtn) {
            // Opens the search screen through OpenHandler with 6, the same value this class passes
            // as the type extra to SearchResultActivity.
            OpenHandler.openSearch(context, 6);
        }
    }

    /**
     * 关键字输入框
     */
    @Event(R.id.search_content_edit)
    private void onClickeditSearch(View view) {
        // The cursor is hidden in onResume and shown again on the first tap into the box.
        if (!editSearch.isCursorVisible()) {
            editSearch.setCursorVisible(true);
        }
    }

    /**
     * 搜索处理
     *
     * @param str
     */
    private void handlerSearch(String str) {

        // Any exception here is only printed and the search does not start.
        try {
            ((InputMethodManager) editSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow
                    (editSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            // isEmpty treats null and "" alike, while whitespace-only input such as " " is not
            // empty and still starts a search.
            if (TextUtils.isEmpty(str)) {
                showToast("输入关键词不能为空");
            } else {
                Intent intent = new Intent(context, SearchResultActivity.class);
                // The results screen gets the fixed type 6 and the raw text, not mStyle.
                intent.putExtra("type", 6);
                intent.putExtra("key_word", str);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Event({R.id.base_tv_left, R.id.iv_base_back})
    private void onClickBack(View view) {
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sent each time the screen becomes visible, including when returning from the list or
        // search screens.
        sendBroadcast(new Intent("com.torvevo.nmg.action.UPDATE_ALL"));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (editSearch != null) {
            // Hides the cursor whenever the screen returns to the foreground, so it shows again
            // only after the user taps the box.
            editSearch.setCursorVisible(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private LoadMoreRecyclerView.OnItemClickListener onItemClickListener = new LoadMoreRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // The cast relies on the adapter holding the Column items that loadData supplies; a
            // null item is ignored.
            Column column = (Column) adapter.getItem(position);
            if (column != null) {
                // Leaf categories go to LibraryListSelectionActivity and the others to
                // LibraryListActivity; both get the same id and title extras.
                if (column.isleaf()) {
                    Intent intent = new Intent(context, LibraryListSelectionActivity.class);
                    intent.putExtra("id", column.getId());
                    intent.putExtra("title", column.getName());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LibraryListActivity.class);
                    intent.putExtra("id", column.getId());
                    intent.putExtra("title", column.getName());
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * A field initialiser, so the listener exists before onCreate runs and init can register it.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            p("onRefresh");
            if (adapter != null ) {
                // Clearing first leaves the grid empty while the new request is in flight.
                adapter.removeAllList();
            }
            loadData();
            // The search box is cleared after the request is sent; the reload does not depend on
            // its text.
            editSearch.setText("");
        }
    };

    /**
     * Left empty; the layout comes from the ContentView annotation and setup happens in init.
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
