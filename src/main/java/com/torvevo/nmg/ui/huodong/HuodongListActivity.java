/*
 * Lists events in one of two modes chosen by the openFrom Intent extra: 1 fetches by member id,
 * and 2 fetches a paged list of all events. initView sets the title, paging and adapter for the
 * mode. initData issues the AmApi request, and its callbacks parse the JSON, call setContentData
 * to hand dataList to the shared UserHuodongAdapter, and signal the list that loading finished or
 * failed. Refresh and load-more both change the shared Page before calling initData, and the
 * callbacks check that Page to drop stale responses. Tapping a row opens the event through
 * AmOpenHandler.
 */
package com.torvevo.nmg.ui.huodong;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.ambean.AmContent;
import com.torvevo.nmg.api.AmApi;
import com.torvevo.nmg.api.AmJsonParser;
import com.torvevo.nmg.bean.Page;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.handler.AmOpenHandler;
import com.torvevo.nmg.ui.huodong.adapter.UserHuodongAdapter;
import com.torvevo.nmg.ui.huodong.bean.Huodong;
import com.torvevo.nmg.ui.huodong.bean.HuodongListItem;
import com.torvevo.nmg.ui.play.widge.PlayStateShowLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_huodong)
public class HuodongListActivity extends BaseActivity {


    @ViewInject(R.id.iv_base_back)
    private ImageView iv_base_back;
    @ViewInject(R.id.detail_center_title)
    private TextView userHeaderText;
    @ViewInject(R.id.huodong_mywork)
    private ImageView userwork;

    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.huodong_list)
    private LoadMoreRecyclerView huodongList;
    @ViewInject(R.id.playstate)
    public PlayStateShowLayout playStateLayout;

    private UserHuodongAdapter adapter;
    private int openFrom;
    private User user;
    private List<HuodongListItem> dataList = new ArrayList<>();
    private Huodong huodongData;
    /**
     * Page cursor shared by both listeners and the callbacks. Only the mode 2 request sends it to
     * AmApi.
     */
    private Page page = new Page();

    /**
     * Advances the page before fetching, so a failed fetch has to roll the page back in onError or
     * the next attempt would skip a page.
     */
    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            page.nextPage();
            initData();
        }
    };
    /**
     * Resets to the first page, which makes setContentData replace the list instead of appending
     * to it.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {


        @Override
        public void onRefresh() {
            page.setFirstPage();
            initData();
        }
    };
    private final static int OPENFROM_USERCENTER = 1;
    private final static int OPENFROM_FIND = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        iv_base_back.setVisibility(View.VISIBLE);
        userHeaderText.setVisibility(View.VISIBLE);
        // Any value other than 1 or 2 leaves the title unset and the mywork icon as the layout has
        // it, and initData then sends no request.
        openFrom = getIntent().getIntExtra("openFrom", 0);
        if (OPENFROM_USERCENTER == openFrom) {
            userHeaderText.setText("我的活动");
            userwork.setVisibility(View.VISIBLE);
        } else if (OPENFROM_FIND == openFrom) {
            userHeaderText.setText("活动");
            userwork.setVisibility(View.GONE);
        }
        openFrom = getIntent().getIntExtra("openFrom", 0);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        // Only mode 2 pages, so only it gets the load-more listener and automatic loading. Other
        // modes disable load-more because the member request takes no page.
        if (openFrom == OPENFROM_FIND) {
            huodongList.setOnLoadMoreListener(onLoadMoreListener);
            huodongList.setHasFixedSize(false);
            huodongList.setAutoLoadMore(true);
        } else {
            huodongList.setLoadMoreEnable(false);
        }

        huodongList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UserHuodongAdapter(this);
        huodongList.setAdapter(adapter);
        huodongList.setOnItemClickListener(onItemClickListener);
        playStateLayout.setVisibility(View.GONE);
    }

    /**
     * Keeps dataList, which onItemClick indexes, identical to what the adapter shows. In mode 2 a
     * first page replaces the list: clear empties the list object held so far, then the field
     * points to the newly parsed list. Later pages are appended, so 10 rows plus a 10-row second
     * page give 20. Other modes hand over dataList as the member callback already replaced it.
     */
    private void setContentData() {
        if (openFrom == OPENFROM_FIND) {
            if (page.isFirstPage()) {
                dataList.clear();
                dataList = huodongData.getActivityList();
            } else {
                dataList.addAll(huodongData.getActivityList());
            }
            adapter.setActivityList(dataList);
            adapter.setIsFromUsercenter(false);
            adapter.notifyDataSetChanged();

        } else {
            adapter.setActivityList(dataList);
            adapter.setIsFromUsercenter(true);
            adapter.notifyDataSetChanged();
        }
    }

    private void initData() {
        if (openFrom == OPENFROM_FIND) {
            // Captured before the async call so the callbacks know what this request asked for,
            // even if a refresh changes page in the meantime.
            final boolean requestedFirstPage = page.isFirstPage();
            try {
                AmApi.getHuodongData(page, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Drops a late load-more response that arrives after a refresh reset the
                        // page: requestedFirstPage is false but page is now first. Without this
                        // check, rows from the old page would be appended to the refreshed list.
                        if (!requestedFirstPage && page.isFirstPage()) {
                            return;
                        }
                        huodongData = AmJsonParser.getHuodongData(result);
                        setContentData();
                        if (huodongList != null) {
                            // Receives only the newly fetched rows, not the accumulated dataList.
                            huodongList.notifyMoreFinish(huodongData.getActivityList());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (!requestedFirstPage && page.isFirstPage()) {
                            return;
                        }
                        // Undoes nextPage so the next load-more requests the same page again.
                        if (page != null) {
                            page.rollBackPage();
                        }
                        if (huodongList != null) {
                            huodongList.notifyLoadFaild();
                        }
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        // Stops the refresh spinner only for a first-page request whose page is
                        // still first. A load-more that finishes during a refresh therefore leaves
                        // that refresh's spinner running.
                        if (requestedFirstPage && page != null && swipeRefreshLayout != null && page.isFirstPage()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
            } catch (Throwable throwable) {
                // Exceptions thrown while issuing the request are printed and otherwise ignored.
                throwable.printStackTrace();
            }
        } else if (openFrom == OPENFROM_USERCENTER) {

            user = User.getInstance();
            try {
                AmApi.getHuodongDataByMemberId(new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        /**
                         * 这样处理是为了使用共同的adapter，但是data却是不同的
                         */
                        dataList = AmJsonParser.getHuodongDataFromUserCenter(result);

                        setContentData();
                        if (huodongList != null) {
                            huodongList.notifyMoreFinish(dataList);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (page != null) {
                            page.rollBackPage();
                        }
                        if (huodongList != null) {
                            huodongList.notifyLoadFaild();
                        }
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        // No requestedFirstPage check is needed here because load-more is never
                        // attached in this mode. Only the initial load and refresh reach this
                        // request.
                        if (page != null && swipeRefreshLayout != null && page.isFirstPage()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }


    private LoadMoreRecyclerView.OnItemClickListener onItemClickListener = new LoadMoreRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

            HuodongListItem huodongListItem;
            // The position indexes dataList directly, which matches the adapter because
            // setContentData gives the adapter this same list. A null row is ignored; otherwise
            // the row's id is opened as ACTIVITY content.
            huodongListItem = dataList.get(position);
            if (huodongListItem != null) {
                AmContent amContent = new AmContent();
                amContent.setId(huodongListItem.getId());
                amContent.setType(AmContent.Type.ACTIVITY);
                AmOpenHandler.openContent(HuodongListActivity.this, amContent);
            }

        }
    };

    /**
     * Back closes the screen. The mywork icon, made visible only in mode 1, opens
     * UserWorkActivity.
     */
    @Event(value = {R.id.iv_base_back, R.id.huodong_mywork})
    private void onIconClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_base_back:
                finish();
                break;
            case R.id.huodong_mywork:
                Intent intent = new Intent(HuodongListActivity.this, UserWorkActivity.class);
                startActivity(intent);
                break;
        }
    }
}
