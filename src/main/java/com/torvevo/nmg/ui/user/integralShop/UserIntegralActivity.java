/*
 * Shows the user's points balance and a paged list of points records, loaded through one PageOne
 * cursor. Load-more advances the cursor and pull-to-refresh resets it and empties the adapter, and
 * both then call loadDate. On a "000" response the page's records go to the adapter and the
 * balance is rewritten; any other code or a network error steps the cursor back and shows a
 * failure toast. The loading dialog and the refresh spinner are cleared when the request ends.
 */
package com.torvevo.nmg.ui.user.integralShop;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.user.adapter.UserIntegralListAdapter;
import com.torvevo.nmg.ui.user.bean.UserIntegralListBean;
import com.torvevo.nmg.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_integral)
public class UserIntegralActivity extends BaseActivity {
    @ViewInject(R.id.iv_base_back)
    private ImageView iv_base_back;
    @ViewInject(R.id.center_title)
    private TextView center_title;
    @ViewInject(R.id.tv_user_inegral)
    private TextView tv_user_inegral;
    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipe_refresh_layout;
    @ViewInject(R.id.recy_list)
    private LoadMoreRecyclerView recy_list;
    private PageOne page;
    private UserIntegralListAdapter userIntegralListAdapter;
    /**
     * Cleared and refilled on each successful response, so it holds only the latest page, while
     * the adapter is given every page in turn.
     */
    private List<UserIntegralListBean.ContentListsBean> load_data = new ArrayList<UserIntegralListBean.ContentListsBean>();

    @Override
    protected void setContentLayout() {
    }

    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The cursor moves ahead before the request; onLoadFailed moves it back if the request
            // does not succeed.
            page.nextPage();
            loadDate();
        }
    };
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            page.setFirstPage();
            // Emptying the adapter first keeps page one from being added after the old rows.
            if (userIntegralListAdapter != null) {
                userIntegralListAdapter.clear();
                userIntegralListAdapter.notifyDataSetChanged();
            }
            loadDate();
        }
    };

    @Override
    protected void initView() {
        // Dismissed by onError, onCancelled or onFinished in loadDate.
        showDialog("正在载入...");
        // Created before the listeners are attached, since both read it.
        page = new PageOne(10);
        center_title.setText("我的积分");
        recy_list.setLayoutManager(new LinearLayoutManager(context));
        recy_list.setNestedScrollingEnabled(false);
        // Automatic load-more is switched off for this list, unlike the shop home list.
        recy_list.setAutoLoadMore(false);
        recy_list.setOnLoadMoreListener(onLoadMoreListener);
        swipe_refresh_layout.setOnRefreshListener(onRefreshListener);

        iv_base_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        userIntegralListAdapter = new UserIntegralListAdapter(this);
        recy_list.setAdapter(userIntegralListAdapter);
        userIntegralListAdapter.setOnClickItem(new UserIntegralListAdapter.OnClickItem() {
            @Override
            public void OnClickListion(View view, int position) {

            }
        });
        initData();
    }

    private void initData() {
        loadDate();
    }

    private void loadDate() {
        Api.get_myintegrals(page, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                UserIntegralListBean userIntegralListBean = new Gson().fromJson(result, UserIntegralListBean.class);
                if (userIntegralListBean.getCode().equals("000")) {
                    load_data.clear();
                    List<UserIntegralListBean.ContentListsBean> contentLists = userIntegralListBean.getContent_lists();
                    userIntegralListAdapter.addContents(contentLists);
                    load_data.addAll(contentLists);
                    userIntegralListAdapter.notifyDataSetChanged();
                    // The balance is rewritten on every page, so a load-more also refreshes it.
                    tv_user_inegral.setText(userIntegralListBean.getMyIntegral() + "");
                    if (recy_list != null) {
                        recy_list.notifyMoreFinish(contentLists);
                    }
                } else {
                    // A reply whose code is not "000" counts as a failure, the same as a network
                    // error, while a cancelled request leaves the cursor where it is and shows no
                    // toast.
                    onLoadFailed();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                onLoadFailed();
                dismissDialog();
                swipe_refresh_layout.setRefreshing(false);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                dismissDialog();
                swipe_refresh_layout.setRefreshing(false);
            }

            @Override
            public void onFinished() {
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
        ToastUtils.showToast("加载失败");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void obtainData() {

    }

}
