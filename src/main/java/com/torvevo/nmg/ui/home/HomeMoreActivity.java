/*
 * Shows a paged list of items for one home-page section, picked by the section type and id passed
 * in the launching Intent. initView reads those extras and builds the adapter and layout manager
 * for the section type. loadData is the only path to the server. Pull-to-refresh, the load-more
 * listener and a CourseZanEvent with start 200 each move the shared pageOne cursor and then call
 * loadData. The request callback then fills or clears the adapter and tells the list whether
 * loading finished or failed. The EventBus registration made in initView is undone in onDestroy.
 */
package com.torvevo.nmg.ui.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.course.CourseZanEvent;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.musician.adapter.ScreenResultAdapter;
import com.torvevo.nmg.utils.EventBusUtil;
import com.torvevo.nmg.utils.LogUtils;
import com.torvevo.nmg.view.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(value = R.layout.activity_home_more)
public class HomeMoreActivity extends BaseActivity {
    private static final String TAG = "HomeMoreActivity";
    public static final String INTENT_KEY_ID = "section_id";
    public static final String INTENT_KEY_TYPE = "section_type";
    public static final String INTENT_KEY_NAME ="section_name";
    public static final String INTENT_KEY_COURSEVIDEO ="coursevideo";
    //扩展新增展示类型
    public static final String INTENT_KEY_VIDEOSHOWTYPE ="videoShowType";


    @ViewInject(R.id.iv_base_back)
    private ImageView back;

    @ViewInject(R.id.detail_center_title)
    private TextView tvTitle;

    @ViewInject(R.id.loadmore_recycler_view)
    private LoadMoreRecyclerView recyclerView;
    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipeRefreshLayout;

    private List<Content> contentList;
    private String lableIds = "";
    /**
     * Shared page cursor: refresh and the 200 event reset it to the first page, load-more advances
     * it, and a failed request rolls it back. loadData reads it when the request is sent and again
     * when the answer arrives.
     */
    private PageOne pageOne = new PageOne();//分页

    private ScreenResultAdapter adapter;

    private List<Column> saveColumnList;
    private int section_id = 0;
    private int section_type = 0;
    private String section_name = "";
    private String course_video = "";


    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            pageOne.setFirstPage();
            loadData();
        }
    };//刷新

    /**
     * Tapping a row opens the detail screen for that row's Content. A null item, which getItem may
     * return, is ignored.
     */
    private LoadMoreRecyclerView.OnItemClickListener onItemClickListener = new LoadMoreRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, final int position) {
            Content content = (Content) adapter.getItem(position);
            if (content != null){
                OpenHandler.openDetailMusic(content,context);
            }
        }
    };

    /**
     * Advances the page before loading, so the request asks for the next page. If the request
     * fails, onError rolls the page back so the same page is asked for again.
     */
    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            pageOne.nextPage();
            loadData();
        }
    };

    @Override
    protected void setContentLayout() {

    }

    @Override
    protected void initView() {
        // Registering here lets onMessageEvent receive CourseZanEvent. onDestroy unregisters to
        // match.
        EventBusUtil.register(this);
        // With no type extra the section defaults to 9, which takes the single-column branch
        // below.
        section_type = getIntent().getIntExtra(INTENT_KEY_TYPE,9);
        section_id = getIntent().getIntExtra(INTENT_KEY_ID,0);
        section_name = getIntent().getStringExtra(INTENT_KEY_NAME);
        course_video = getIntent().getStringExtra(INTENT_KEY_COURSEVIDEO);
        back.setVisibility(View.VISIBLE);
        tvTitle.setText(""+section_name);

        LogUtils.e(TAG,"section_type=="+section_type);
        LogUtils.e(TAG,"section_id=="+section_id);
        LogUtils.e(TAG,"section_name=="+section_name);

        adapter = new ScreenResultAdapter(context,course_video);
        adapter.setStyle(section_type);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        recyclerView.setOnItemClickListener(onItemClickListener);
        recyclerView.setOnLoadMoreListener(onLoadMoreListener);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Type 9 gets a single column. Type 3 uses the videoShowType extra: 1 gives a two-column
        // grid, and anything else, including the default 2, gives a single column. Every other
        // type gets a three-column grid.
        if (section_type == 9){
            //用户中心
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }else if(section_type == 3){
            //曲库----视频音画 两种展示风格
            int videoShowType = getIntent().getIntExtra(INTENT_KEY_VIDEOSHOWTYPE,2);
            if (videoShowType == 1){
                recyclerView.setLayoutManager(new GridLayoutManager(context,2));
                recyclerView.addItemDecoration(new SpacesItemDecoration(3));
            }else{
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            }
            adapter.setVideoShowType(videoShowType);

        }else {
            recyclerView.setLayoutManager(new GridLayoutManager(context,3));
            recyclerView.addItemDecoration(new SpacesItemDecoration(1));
        }
        // Automatic loading at the end of the list is turned off, so onLoadMoreListener is the
        // path to later pages.
        recyclerView.setAutoLoadMore(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void obtainData() {
        loadData();
    }

    private void loadData() {
        Api.getHomeMoreList(section_type, section_id, pageOne, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty or null page still calls notifyMoreFinish, with an empty list instead
                // of null, so the list can stop its loading state without adding rows.
                contentList = JsonParser.get_home_more_lists(result);//返回数据为空的时候进行判断
                if (contentList == null || contentList.size() <= 0) {
                    if (recyclerView != null) {
                        recyclerView.notifyMoreFinish(contentList == null ? new ArrayList<Content>() : contentList);
                    }
                } else {
                    // Only a first-page result clears the adapter before setmList receives the new
                    // page. Results for later pages leave the existing rows in place.
                    if (pageOne.isFirstPage()) {
                        adapter.clear();
                    }
                    adapter.setmList(contentList);
                    adapter.notifyDataSetChanged();
                    if (recyclerView != null) {
                        recyclerView.notifyMoreFinish(contentList);
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Undoes the nextPage step from load-more, so the page number matches what is
                // actually shown.
                pageOne.rollBackPage();
                if (recyclerView != null) {
                    recyclerView.notifyLoadFaild();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }


            @Override
            public void onFinished() {
                // Runs once the request has ended, so the refresh spinner stops after both success
                // and failure.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    @Event(value = {R.id.iv_base_back})
    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CourseZanEvent event) {
        // Only events whose start is 200 reload the list, and they reload it from the first page.
        if (event.getStart() == 200) {
            pageOne.setFirstPage();
            loadData();
        }
    }

    //刷新
    private void refresh() {
        // Unlike the refresh listener, this replaces the cursor object before resetting it.
        pageOne = new PageOne();
        pageOne.setFirstPage();
        loadData();
    }
}
