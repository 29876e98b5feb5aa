/*
 * Shows the recommended home feed. onCreateView binds the views, builds the adapter and listeners,
 * and then requests the homepage data, whose columns replace the adapter's contents.
 * Pull-to-refresh repeats the same request and is enabled only while the content is scrolled to
 * the top. The like sections' "change" buttons fetch a new batch through get_change_list, using
 * per-type counters as the row offset, and replace only that section's items. The other change
 * button opens a separate listing screen instead. Page timing is reported to MobclickAgent between
 * onResume and onPause.
 */
package com.torvevo.nmg.ui.home;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.home.adapter.HomeAdapter;
import com.torvevo.nmg.ui.home.adapter.HomeSecGalleryItemAdapter;
import com.torvevo.nmg.ui.home.adapter.HomeSecLikeGalleryItemAdapter;
import com.torvevo.nmg.utils.ToastUtils;
import com.torvevo.nmg.view.SwipeRefreshLayoutCompat;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.common.Callback;

/**
 * 推荐
 */
public class HomeFragment extends BaseFragment{

    /**
     * Holds the last non-empty list received; an empty or null reply leaves it and the adapter as
     * they were.
     */
    private List<Column> columns;
    private HomeAdapter homeAdapter;
    /**
     * Shown in initViews and hidden once the homepage request finishes or is cancelled.
     */
    private RelativeLayout progress;
    private NestedScrollView scrollView;
    private SwipeRefreshLayoutCompat swipeRefreshLayout;
    private RecyclerView recyclerView;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Sent as the homepage request argument; nothing in this class changes it from 0.
     */
    private int recommend_num=0;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        progress = (RelativeLayout) view.findViewById(R.id.loading_layout);
        scrollView=(NestedScrollView)view.findViewById(R.id.scolleview);
        swipeRefreshLayout = (SwipeRefreshLayoutCompat) view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // initViews must run first because the request callback uses homeAdapter and
        // swipeRefreshLayout, which it creates or configures.
        initViews();
        initData();
        initEvents();
        return view;
    }

    private void initEvents(){
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Skipped while refreshing so that scrolling does not disable the spinner
                // mid-refresh; otherwise refresh is allowed only at scrollY 0.
                if(!swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setEnabled(scrollView.getScrollY() == 0);
                }
            }
        });
    }

    private void initData(){
        Api.homepage_recommend(recommend_num, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A reply whose state code is "013" leaves the current list untouched; onFinished
                // still hides the loading view and the spinner.
                if("013".equals(JsonParser.getMessageState(result).getCode())) return;
                columns = JsonParser.getHomePageData(result);
                if(columns!=null && columns.size()>0){
                    homeAdapter.setColumns(columns);
                    homeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only stops the spinner; the loading view is hidden by onFinished, which follows.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                progress.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFinished() {
                progress.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void initViews(){
        progress.setVisibility(View.VISIBLE);
        Log.e("HomeFragment====>","懒加载HomeFragment");
        homeAdapter = new HomeAdapter(context);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        // With change animations off, notifyDataSetChanged swaps row contents without a
        // cross-fade.
        itemAnimator.setSupportsChangeAnimations(false);
        //换一换的不同监听
        OnClickChangeTab onClickChangeTab = new OnClickChangeTab();
        homeAdapter.setOnChangeTab(onClickChangeTab);
        homeAdapter.setOnChangeTabLike(new OnClickChangeLikeTab());
        recyclerView.setAdapter(homeAdapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // With no children the top counts as 0, so refresh stays enabled; if the first
                // child's top is at -20 px, refresh is disabled.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0
                        : recyclerView.getChildAt(0).getTop();
                if (topRowVerticalPosition >= 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * changeNum counts taps on the general change button; changeSong, changeVideo and changeFolk
     * count taps per like type and, unlike changeNum and changeNumLisk, are not reset by refresh.
     */
    private int changeNum = 0;
    private int changeNumLisk = 0;
    private int changeSong = 0;
    private int changeVideo = 0;
    private int changeFolk = 0;
    private class OnClickChangeTab implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // The clicked view carries its Column under tag_first; its name, style and id select
            // what the opened screen shows.
            Column currColumn = (Column) v.getTag(R.id.tag_first);
            changeNum++;
            int columnId = currColumn.getId();
            int columnStyle = currColumn.getStyle();
            String labelName = currColumn.getName();
            OpenHandler.openHomeMoreActivity(context,labelName,columnStyle,columnId,2);
        }
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            p("onRefresh");
            // Only these two counters reset; the per-type counters keep growing across refreshes.
            changeNumLisk = changeNum = 0;
            initData();
        }
    };

    private class OnClickChangeLikeTab implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            Content currContent = (Content) v.getTag(R.id.tag_first);
            HomeSecLikeGalleryItemAdapter currAdapter = (HomeSecLikeGalleryItemAdapter) v.getTag(R.id.tag_second);
            // The post-increment sends the count before this tap: the first tap on a type-10 item
            // requests row 0, the next row 1. Any other type reuses the previous changeNumLisk.
            if(currContent.getLikeType() == 10){
                changeNumLisk = changeSong++;
            }else if(currContent.getLikeType()==3){
                changeNumLisk = changeVideo++;
            }else if(currContent.getLikeType()==7){
                changeNumLisk = changeFolk++;
            }

            // isLike 1 routes the result to the like adapter taken from tag_second; containerId is
            // 0 and no plain adapter is passed.
            loadChangeData(currContent.getLikeType(), 1, changeNumLisk,
                    0, currAdapter, null);
        }
    }

    private void loadChangeData(final int labelStyle, final int isLike, final int row,
                                int containerId, final HomeSecLikeGalleryItemAdapter currAdapterLike,final HomeSecGalleryItemAdapter currAdapter){
        Api.get_change_list(labelStyle, isLike, row, containerId, new Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String result) {
                List<Content> newContents = JsonParser.get_change_list(result);
                if(newContents!=null && newContents.size() > 0){
                    if(isLike==1){
                        if(currAdapterLike!=null){
                            currAdapterLike.setContents(newContents);
                            currAdapterLike.notifyDataSetChanged();
                        }
                    }else{
                        if(currAdapter!=null){
                            currAdapter.setContents(newContents);
                            currAdapter.notifyDataSetChanged();
                        }
                    }
                }else{
                    // An empty batch keeps the section's current items and only shows a toast.
                    ToastUtils.showToast("暂无数据");
                }
            }
            @Override
            public void onCancelled(CancelledException cex) {}
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {}
            @Override
            public void onFinished() {}
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void obtainData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name here must match the one in onPause for the tool to pair the start and end.
        MobclickAgent.onPageStart("推荐");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("推荐");
    }


}
