/*
 * Lists activities in one of two modes, chosen by the "openFrom" intent extra. Mode 1 fetches the
 * member's own activities in a single request with no paging. Mode 2 fetches the public list page
 * by page, with automatic load-more. The shared page cursor is advanced by load-more, reset by
 * pull-to-refresh and rolled back on a failed request. initData sends the request for the current
 * mode, and on success the result is stored in dataList and pushed to the adapter by
 * setContentData. A tap on an item builds an activity-type content object from its id and hands it
 * to OpenHandler.
 */
package com.torvevo.nmg.ui.user;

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
import com.torvevo.nmg.ui.activity.HuodongListItem;
import com.torvevo.nmg.ui.activity.adapter.UserHuodongAdapter;
import com.torvevo.nmg.ui.activity.bean.Huodong;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.handle.OpenHandler;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Describe: 活动列表
 */
@ContentView(R.layout.activity_huodong)
public class MyHuodongListActivity extends BaseActivity {

    /**
     * Only these two values of openFrom do anything. With the default 0, no title is set, no
     * request is made and the list stays empty.
     */
    private static final int OPENFROM_USERCENTER = 1;
    private static final int OPENFROM_FIND = 2;
    private int openFrom;

    @ViewInject(R.id.huodong_list)
    private LoadMoreRecyclerView huodongList;
    @ViewInject(R.id.iv_base_back)
    private ImageView iv_base_back;
    @ViewInject(R.id.detail_center_title)
    private TextView userHeaderText;
    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipeRefreshLayout;
    private UserHuodongAdapter adapter;
    private Huodong huodongData;
    private List<HuodongListItem> dataList = new ArrayList<>();
    /**
     * The paging cursor is shared by the refresh and load-more listeners and both request
     * callbacks, so every change to it must go through those paths.
     */
    private Page page = new Page();
    private User user;


    /**
     * Attached only in mode 2. Advancing the page before initData makes the request fetch the next
     * page.
     */
    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            page.nextPage();
            initData();
        }
    };

    /**
     * Resetting to the first page makes setContentData replace the list instead of appending to
     * it. The first-page check in onFinished then stops the spinner.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            page.setFirstPage();
            initData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first request is sent right after the views are wired, because initData needs the
        // listeners and adapter in place and openFrom already read.
        initView();
        initData();
    }

    @Override
    protected void setContentLayout() {

    }

    @Override
    protected void initView() {
        iv_base_back.setVisibility(View.VISIBLE);
        userHeaderText.setVisibility(View.VISIBLE);
        openFrom = getIntent().getIntExtra("openFrom", 0);
        if (OPENFROM_USERCENTER == openFrom) {
            userHeaderText.setText("我的活动");
        } else if (OPENFROM_FIND == openFrom) {
            userHeaderText.setText("活动");
        }


        openFrom = getIntent().getIntExtra("openFrom", 0);

        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        // Load-more is offered only for the paged public list. Mode 1 gets its whole list in one
        // response, so paging is turned off.
        if (OPENFROM_FIND == openFrom) {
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
    }

    private LoadMoreRecyclerView.OnItemClickListener onItemClickListener = new LoadMoreRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The position indexes dataList, which is the same list last given to the adapter, so
            // the tapped row and the item match.
            HuodongListItem item = dataList.get(position);
            if (item != null) {
                AmContent content = new AmContent();
                content.setId(item.getId());
                content.setType(AmContent.Type.ACTIVITY);
                OpenHandler.openContent(MyHuodongListActivity.this, content);
            }
        }
    };

    @Override
    protected void initEvent() {

    }

    @Override
    protected void obtainData() {

    }

    /**
     * Pushes dataList to the adapter and tells the adapter which mode it is in. In mode 2 the
     * first page replaces the list and later pages append. For example, two pages of 10 give 20
     * rows, and a refresh goes back to 10. In mode 1, dataList was already replaced in onSuccess.
     */
    private void setContentData() {
        if (OPENFROM_FIND == openFrom) {
            if (page.isFirstPage()) {
                dataList.clear();
                // Clearing first empties the old list object the adapter may still hold before
                // dataList is pointed at the new page's list.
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
        if (OPENFROM_FIND == openFrom) {
            try {
                AmApi.getHuodongData(page, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        huodongData = AmJsonParser.getHuodongData(s);
                        setContentData();
                        if (huodongList != null) {
                            // Hands over only this page's items so the list can decide whether
                            // more remain.
                            huodongList.notifyMoreFinish(huodongData.getActivityList());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        if (page != null) {
                            // Undoes the page advance made by load-more, so the next attempt asks
                            // for the same page again.
                            page.rollBackPage();
                        }
                        if (huodongList != null) {
                            huodongList.notifyLoadFaild();
                        }
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {

                    }

                    @Override
                    public void onFinished() {
                        if (page == null) {
                            return;
                        }
                        if (swipeRefreshLayout == null) {
                            return;
                        }
                        // The refresh spinner only runs for first-page loads, so it is stopped
                        // only then. Load-more leaves it alone.
                        if (page.isFirstPage()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
            } catch (Throwable throwable) {
                // An exception while sending the request is only printed, and the list keeps what
                // it already shows.
                throwable.printStackTrace();
            }

        } else if (OPENFROM_USERCENTER == openFrom) {
            user = User.getInstance();
            try {
                AmApi.getHuodongDataByMemberId(new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // Each response replaces the whole list, so a refresh in this mode reloads
                        // every item and nothing is appended.
                        dataList = AmJsonParser.getHuodongDataFromUserCenter(s);
                        setContentData();
                        if (huodongList != null) {
                            huodongList.notifyMoreFinish(dataList);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        // This mode ignores the page, so rolling back here only changes the cursor
                        // value.
                        if (page != null) {
                            page.rollBackPage();
                        }
                        if (huodongList != null) {
                            huodongList.notifyLoadFaild();
                        }
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {

                    }

                    @Override
                    public void onFinished() {
                        if (page == null) {
                            return;
                        }
                        if (swipeRefreshLayout == null) {
                            return;
                        }
                        if (page.isFirstPage()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Event({R.id.iv_base_back})
    private void onIconClicked(View v) {
        // The switch matches the one id registered in the annotation, so any other view id does
        // nothing.
        int id = v.getId();
        switch (id) {
            case R.id.iv_base_back:
                finish();
                break;
        }
    }

}
