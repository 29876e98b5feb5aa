/*
 * Lists video content in a paged, pull-to-refresh list that the user can narrow by labels picked
 * in a popup. Two request paths share one PageOne of size 10 and one adapter: the plain list
 * through refresh and loadMore, and the label-filtered list through loadModelLableByIds and
 * loadMoreModelLableByIds. Whether lableIds is empty decides which path runs. Both paths pass
 * their results to setData, which replaces or appends rows and tells the adapter whether another
 * page may exist. Picking labels in the popup calls onSelectorItemClickListenrt, which rebuilds
 * the label chips, recomputes lableIds and reloads. Tapping a chip removes its label.
 */
package com.torvevo.nmg.ui.video;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.video.adapter.PopWindowVideoMoreAdapter;
import com.torvevo.nmg.ui.video.adapter.VideoMoreAdapter;
import com.torvevo.nmg.ui.video.itemtype.PopWindowMultipleItem;
import com.torvevo.nmg.ui.video.itemtype.VideoMoreMultipleItem;
import com.torvevo.nmg.ui.video.listener.VideoMoreOnclickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xutils.common.Callback;

public class VideoMoreFragment extends BaseFragment implements VideoMoreOnclickListener {

    private RecyclerView rvVideoMore, rvPopVideoMore;
    private PageOne page;
    private VideoMoreAdapter videoMoreAdapter;
    private PopWindowVideoMoreAdapter popWindowVideoMoreAdapter;
    private SwipeRefreshLayout srlVideoMore;
    /**
     * Currently chosen labels; getLabelIds derives lableIds from this list, and
     * showSelectorPopWindow hands it to the popup to mark them as chosen.
     */
    private List<Column> mItemBeanList;//它用来装点击筛选时，存放的数据

    /**
     * Comma-joined label ids; an empty value selects the plain list in the refresh and load-more
     * listeners.
     */
    private String lableIds;//筛选出来的lableID
    private LinearLayout naviLayout;//筛选出来的标签列表
    private PopupWindow popupWindow;//筛选的popWindow
    /**
     * Kept across popup openings, so a new popup first shows the labels from the last successful
     * fetch.
     */
    private List<MultiItemEntity> popList = new ArrayList<>();//筛选的标签列表数据集
    private ImageView screening;//筛选的按钮
    private VideoMainActivity mVideoMainActivity;

    public static VideoMoreFragment newInstance() {
        return new VideoMoreFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires this fragment to be hosted by VideoMainActivity; its divider is the
        // popup anchor.
        mVideoMainActivity = (VideoMainActivity) getActivity();
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_video_more, null);
        rvVideoMore = (RecyclerView) view.findViewById(R.id.rv_video_more);
        screening = (ImageView) view.findViewById(R.id.iv_screening);
        naviLayout = (LinearLayout) view.findViewById(R.id.naviLayout);
        srlVideoMore = (SwipeRefreshLayout) view.findViewById(R.id.srl_video_more);
        // The spinner stays on from creation until the first request's success or error handler
        // stops it.
        srlVideoMore.setRefreshing(true);
        // Page size 10; setData compares each result count with it to detect the last page.
        page = new PageOne(10);
        List<MultiItemEntity> list = new ArrayList<>();
        // Starts empty; this fragment is passed as the row click listener, so taps reach
        // onClickListener.
        videoMoreAdapter = new VideoMoreAdapter(mActivity, list, this);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mActivity);
        rvVideoMore.setLayoutManager(mLinearLayoutManager);
        rvVideoMore.setHasFixedSize(true);
        rvVideoMore.setAdapter(videoMoreAdapter);

        return view;
    }

    @Override
    protected void obtainData() {
        refresh();
    }

    @Override
    protected void initView() {

    }

    private void refresh() {
        // Resets paging, so a refresh after scrolling starts again from the first page.
        page.setFirstPage();

        Api.get_videocontent_list(page, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                List<Content> list = JsonParser.get_videocontent_list(result);

                setData(true, list);

                // Load more is turned on after each first-page success or error, so paging can
                // start once the first page is in.
                videoMoreAdapter.setEnableLoadMore(true);

                srlVideoMore.setRefreshing(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On error the old rows stay; only the spinner stops.
                videoMoreAdapter.setEnableLoadMore(true);
                srlVideoMore.setRefreshing(false);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * Pages the plain list; the filtered list pages through loadMoreModelLableByIds on the same
     * PageOne.
     */
    private void loadMore() {
        // The page advances before the request. On error it is rolled back, and loadMoreFail leaves
        // the retry of the same page to the adapter.
        page.nextPage();
        Api.get_videocontent_list(page, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                List<Content> list = JsonParser.get_videocontent_list(result);

                setData(false, list);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                page.rollBackPage();
                videoMoreAdapter.loadMoreFail();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void setData(boolean isRefresh, List<Content> list) {
        // A null list counts as empty: on refresh it clears the rows, on load more it adds
        // nothing.
        int size = list == null ? 0 : list.size();
        List<MultiItemEntity> datas = new ArrayList<MultiItemEntity>();
        for (int i = 0; i < size; i++) {
            VideoMoreMultipleItem videoMoreMultipleItem = new VideoMoreMultipleItem(VideoMoreMultipleItem.VIDEO_MORE_16_9, list.get(i));
            datas.add(videoMoreMultipleItem);
        }
        if (isRefresh) {
            // Refresh replaces all rows; load more appends only when something came back.
            videoMoreAdapter.setNewData(datas);
        } else {
            if (size > 0) {
                videoMoreAdapter.addData(datas);
            }
        }
        // With page size 10, a response of 7 ends paging, while 10 allows another request; a last
        // page of exactly 10 therefore costs one more request that returns 0. isRefresh goes to
        // loadMoreEnd, where in BaseQuickAdapter it hides the end footer.
        if (size < page.getPageSize()) {
            videoMoreAdapter.loadMoreEnd(isRefresh);
        } else {
            videoMoreAdapter.loadMoreComplete();
        }
    }

    @Override
    protected void initEvent() {
        screening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup drops down under the host activity's divider.
                showSelectorPopWindow(mVideoMainActivity.getLineView());
            }
        });
        srlVideoMore.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the filtered first page while labels are chosen,
                // otherwise the plain list.
                if (!TextUtils.isEmpty(lableIds)) {//若筛选的ids不为空时，则进行筛选刷新
                    loadModelLableByIds();
                } else {
                    //下拉进行刷新
                    refresh();
                }

            }
        });

        // The path is chosen from lableIds at the moment more rows are requested, so it follows
        // the filter that is currently set.
        videoMoreAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (!TextUtils.isEmpty(lableIds)) {
                    //加载更多筛选后的数据
                    loadMoreModelLableByIds();
                } else {
                    //加载更多所有视频数据
                    loadMore();
                }
            }
        }, rvVideoMore);
    }

    @Override
    public void onClickListener(Content content) {
        // Only the content id is passed on to the detail screen.
        VideoDetailActivity.lounch(mActivity, content.getId());
    }

    @Override
    public void onSelectorItemClickListenrt(List<Column> mItemBeanList) {//点击之后的结果回调
        // popupWindow is null if the popup was never opened, for example when this method is
        // reached from a chip tap.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // Chips are rebuilt from scratch on every call.
        naviLayout.removeAllViews();
        // Keeps a reference to the passed list, so removing a chip changes this same list.
        this.mItemBeanList = mItemBeanList;
        for (int i = 0; i < mItemBeanList.size(); i++) {
            Column itemBean = mItemBeanList.get(i);
            View selectorView = LayoutInflater.from(mActivity).inflate(R.layout.folk_select_top_list_item, null);
            TextView tvSelector = (TextView) selectorView.findViewById(R.id.title);
            tvSelector.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tvSelector.setText(itemBean.getName());
            // The tag holds the Column so the click handler removes that exact label;
            // List.remove(Object) matches by equals.
            tvSelector.setTag(itemBean);
            tvSelector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoMoreFragment.this.mItemBeanList.remove(v.getTag());
                    onSelectorItemClickListenrt(VideoMoreFragment.this.mItemBeanList);
                    // Needed when the last chip was removed: the rebuild loop above then does not
                    // run, and without this lableIds would keep the old ids.
                    getLabelIds();
                    loadModelLableByIds();
                }
            });

            naviLayout.addView(selectorView);
            srlVideoMore.setRefreshing(true);
            // Must run before the load, because the load reads the lableIds field instead of
            // taking ids from this list.
            getLabelIds();
            loadModelLableByIds();
        }
    }

    private void loadModelLableByIds() {
        // Uses the shared page field, so filtered and plain paging share one counter, and each
        // first-page load resets it.
        loadModelLableByIds(lableIds, page);
    }

    private void loadMoreModelLableByIds() {
        loadMoreModelLableByIds(lableIds, page);
    }

    private void getLabelIds() {
        // Ids 12 and 40 build "12,40,", and the trailing comma is then dropped to give "12,40";
        // one id 5 gives "5"; an empty or null list gives "".
        StringBuilder ids = new StringBuilder();
        if (mItemBeanList != null && mItemBeanList.size() > 0) {
            Iterator<Column> iterator = mItemBeanList.iterator();
            while (iterator.hasNext()) {
                Column itemBean = iterator.next();
                ids.append(String.valueOf(itemBean.getId()));
                ids.append(",");
            }
            if (ids.length() > 1) {
                ids.deleteCharAt(ids.length() - 1);
            }
            lableIds = ids.toString();
        } else {
            lableIds = "";
        }
    }

    /**
     * 抽取数组形成选择器的ppwindow
     */
    private void showSelectorPopWindow(View view) {
        View popView = LayoutInflater.from(mActivity).inflate(R.layout.popwindow_video_more_selector, null);
        // Both specs are 0, which is MeasureSpec.UNSPECIFIED, so the view takes its natural size
        // before the popup is created.
        popView.measure(0, 0);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);

        rvPopVideoMore = (RecyclerView) popView.findViewById(R.id.rv_pop_video_more);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mActivity);
        rvPopVideoMore.setLayoutManager(mLinearLayoutManager);
        // A new adapter per opening, backed by the shared popList.
        popWindowVideoMoreAdapter = new PopWindowVideoMoreAdapter(popList);
        if (mItemBeanList != null && mItemBeanList.size() > 0) {
            popWindowVideoMoreAdapter.setSelectorItem(mItemBeanList);
        }
        popWindowVideoMoreAdapter.setVideoMoreOnclickListener(this);
        rvPopVideoMore.setAdapter(popWindowVideoMoreAdapter);

        // A background is set so that the outside-touchable setting can dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the popup's normal handling.
                return false;
            }
        });
        popupWindow.showAsDropDown(view);
        // Labels are fetched after the popup is shown, so the previous popList is visible until
        // the request succeeds.
        loadModellableFromNet();
    }

    private void loadModellableFromNet() {
        // Only success is handled; on error the popup keeps whatever popList already held.
        Api.get_model_lable(3, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                popList.clear();
                List<Column> labelColumns = JsonParser.get_model_lable(result);
                int size = labelColumns.size();//一级目录的数量
                for (int i = 0; i < size; i++) {
                    Column columnBean = labelColumns.get(i);
                    String name = columnBean.getName();//一级目录的普通item
                    // Each label group becomes two rows, a header with its name and a grid of its
                    // children; two groups plus the save row give five rows.
                    popList.add(new PopWindowMultipleItem(PopWindowMultipleItem.TYPE_POPWINDOW_NORMAL, name));
                    List<Column> childInfo = columnBean.getChildColumns();//二级目录的grid布局item
                    popList.add(new PopWindowMultipleItem(PopWindowMultipleItem.TYPE_POPWINDOW_GRIDVIEW, childInfo));
                }
                popList.add(new PopWindowMultipleItem(PopWindowMultipleItem.TYPE_POPWINDOW_SAVE, ""));
                popWindowVideoMoreAdapter.setNewData(popList);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 根据传下来的ids进行数据加载
     */
    private void loadModelLableByIds(String ids, PageOne page) {
        // Empty ids fall back to the plain refresh, so clearing every label shows the full list
        // again.
        if (!TextUtils.isEmpty(ids)) {
            // Filtered loads also start from page one of the shared counter.
            page.setFirstPage();
            Api.get_lableforcontent_lists(ids, page, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    List<Content> list = new ArrayList<Content>();
                    list = JsonParser.get_lableforcontent_lists(result);
                    setData(true, list);
                    videoMoreAdapter.setEnableLoadMore(true);
                    srlVideoMore.setRefreshing(false);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    videoMoreAdapter.setEnableLoadMore(true);
                    srlVideoMore.setRefreshing(false);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        } else {
            refresh();
        }
    }

    private void loadMoreModelLableByIds(String ids, PageOne page) {
        if (!TextUtils.isEmpty(ids)) {
            // As in loadMore, the page is advanced before the request and rolled back on error.
            page.nextPage();
            Api.get_lableforcontent_lists(ids, page, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    List<Content> list = JsonParser.get_lableforcontent_lists(result);
                    setData(false, list);

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    page.rollBackPage();
                    videoMoreAdapter.loadMoreFail();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }
    @Override
    public void onResume() {
        // onPageStart and onPageEnd use the same page name, so MobclickAgent can pair them.
        super.onResume();
       /**友盟*/
        MobclickAgent.onPageStart("草原音画更多");
    }
    @Override
    public void onPause() {
        super.onPause();
       /**友盟*/
        MobclickAgent.onPageEnd("草原音画更多");

    }

}
