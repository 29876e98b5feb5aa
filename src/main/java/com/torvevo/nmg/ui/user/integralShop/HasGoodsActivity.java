/*
 * Lists the user's exchanged goods page by page, with pull-to-refresh and load-more. A shared
 * PageOne cursor feeds every get_myexchange_lists call. Refresh resets the cursor and clears the
 * adapter, load-more advances it, and a failed page is rolled back. Each successful response is
 * handed to the adapter and the load-more view. The adapter's full list then decides whether the
 * list or the no-data layout is shown, and tapping the no-data layout retries the request.
 */
package com.torvevo.nmg.ui.user.integralShop;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.user.adapter.HasGoodsListAdapter;
import com.torvevo.nmg.ui.user.bean.HasGoodsListBean;
import com.torvevo.nmg.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_has_goods)
public class HasGoodsActivity extends BaseActivity {
    @ViewInject(R.id.iv_base_back)
    private ImageView iv_base_back;
    @ViewInject(R.id.center_title)
    private TextView center_title;
    @ViewInject(R.id.recy_list)
    private LoadMoreRecyclerView recy_list;
    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipe_refresh_layout;
    @ViewInject(R.id.layout_no_data)
    LinearLayout layout_no_data;
    private HasGoodsListAdapter hasGoodsListAdapter;
    /**
     * Created in initView with 10 and advanced or reset by the listeners below; listDate always
     * requests whatever page it currently points to.
     */
    private PageOne page;
    /**
     * Cleared on each successful response and refilled with only that response's items, so it
     * never holds more than the latest page.
     */
    private List<HasGoodsListBean.MyexchangeListsBean> list_date = new ArrayList<>();
    /**
     * Starts false, so load-more cannot advance the page until the first successful response or a
     * manual refresh sets it true.
     */
    private boolean isRefresh = false;

    @Override
    protected void setContentLayout() {

    }

    @Override
    protected void initView() {
        // The loading dialog is dismissed in the error, cancel and finish callbacks of the first
        // request.
        showDialog("正在载入...");
        page = new PageOne(10);
        center_title.setText("已兑商品");
        iv_base_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recy_list.setLayoutManager(new LinearLayoutManager(this));
        recy_list.setOnLoadMoreListener(onLoadMoreListener);
        swipe_refresh_layout.setOnRefreshListener(onRefreshListener);
        hasGoodsListAdapter = new HasGoodsListAdapter(this);
        recy_list.setAdapter(hasGoodsListAdapter);
        hasGoodsListAdapter.setOnClickItem(new HasGoodsListAdapter.OnClickItem() {
            @Override
            public void OnClickListion(View view, int position) {
                ToastUtils.showToast("点击了");
            }
        });
        initData();
    }

    private void initData() {
        // Tapping the no-data layout sends the request again for the current page.
        layout_no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listDate();
            }
        });
        listDate();
    }


    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Before any successful load, load-more does nothing, which keeps the page cursor from
            // moving past page one early.
            if (isRefresh) {
                page.nextPage();
                listDate();
            }
        }
    };
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Resets the cursor and empties the adapter before requesting, so the refreshed first
            // page is not shown after stale items.
            page.setFirstPage();
            if (hasGoodsListAdapter != null) {
                hasGoodsListAdapter.clear();
                hasGoodsListAdapter.notifyDataSetChanged();
            }
            listDate();
            isRefresh = true;
        }
    };

    private void listDate() {
        Api.get_myexchange_lists(page, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                HasGoodsListBean goodsListBean = gson.fromJson(result, HasGoodsListBean.class);
                if (goodsListBean.getCode().equals("000")) {
                    list_date.clear();
                    List<HasGoodsListBean.MyexchangeListsBean> list = goodsListBean.getMyexchange_lists();
                    // The new page goes to the adapter, while the empty-state check below reads
                    // the adapter's own list rather than this page.
                    hasGoodsListAdapter.addContents(list);
                    list_date.addAll(list);
                    hasGoodsListAdapter.notifyDataSetChanged();
                    isRefresh = true;
                    if (recy_list != null) {
                        // Passes the received page to the load-more view so it can end its loading
                        // state.
                        recy_list.notifyMoreFinish(list);
                    }
                    List<HasGoodsListBean.MyexchangeListsBean> myexchange_lists = hasGoodsListAdapter.getMyexchange_lists();
                    // With no items the no-data layout replaces the list; a null or empty adapter
                    // list both count as empty.
                    if (myexchange_lists == null || myexchange_lists.size() <= 0) {
                        layout_no_data.setVisibility(View.VISIBLE);
                        recy_list.setVisibility(View.GONE);
                    } else {
                        layout_no_data.setVisibility(View.GONE);
                        recy_list.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A non-success code is treated like a failed request, so the page is stepped
                    // back.
                    onLoadFailed();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors roll the page back and also stop the dialog and the refresh spinner.
                onLoadFailed();
                dismissDialog();
                swipe_refresh_layout.setRefreshing(false);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dismissDialog();
                swipe_refresh_layout.setRefreshing(false);
            }

            @Override
            public void onFinished() {
                // Stops the dialog and spinner on the success path as well, which onSuccess itself
                // does not do.
                dismissDialog();
                swipe_refresh_layout.setRefreshing(false);
            }
        });
    }

    /**
     * A failed page is stepped back so the next load-more asks for it again.
     */
    private void onLoadFailed() {
        page.rollBackPage();
        if (recy_list != null) {
            recy_list.notifyLoadFaild();
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void obtainData() {

    }
}
