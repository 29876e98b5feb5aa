/*
 * Shows a paged, pull-to-refresh list of short videos for one column and releases the playing
 * video once its row scrolls off screen. onViewCreated registers with the event bus, reads
 * column_id, wires the layout manager, adapter and listeners, then starts the first request.
 * listDate is the only fetch path: pull-to-refresh, load-more and a VideoZanEvent whose start is
 * 100 each reset or advance the shared PageOne before calling it, and its callback appends each
 * page to the adapter. The bus registration made in onViewCreated is undone in onDestroy.
 */
package com.torvevo.nmg.ui.shortVideo.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.shortVideo.ScrollCalculatorHelper;
import com.torvevo.nmg.ui.shortVideo.VideoZanEvent;
import com.torvevo.nmg.ui.shortVideo.adapter.ShortVideoListAdapter;
import com.torvevo.nmg.ui.shortVideo.bean.ShortVideoListBean;
import com.torvevo.nmg.ui.shortVideo.viewHolder.ShortVideoPlayerViewHolder;
import com.torvevo.nmg.utils.EventBusUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_short_video)
public class ShortVideoFragment extends BaseFragment {
    private static final String TAG = ShortVideoFragment.class.getSimpleName();
    @ViewInject(R.id.loadmore_recycler_view)
    private LoadMoreRecyclerView loadmore_recycler_view;
    @ViewInject(R.id.bar)
    private ProgressBar bar;
    @ViewInject(R.id.loading_layout)
    private RelativeLayout loading_layout;
    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipe_refresh_layout;
    private ShortVideoListAdapter shortVideoListAdapter;
    private PageOne page;
    /**
     * Gates load-more: onLoadMore does nothing until a fetch has succeeded or a refresh has
     * started, both of which set this to true.
     */
    private boolean isRefresh = false;
    private LinearLayoutManager linearLayoutManager;
    public int firstVisible = 0;
    public int visibleCount = 0;
    public int totalCount = 0;
    private String column_id;
    private boolean mFull;
    /**
     * Holds only the most recent page, because each successful response clears it first; the
     * adapter keeps the accumulated rows.
     */
    private List<ShortVideoListBean.ContentListsBean> listDate = new ArrayList<>();
    private ArrayList<String> videoUrlList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void obtainData() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBusUtil.register(this);
        Bundle arguments = getArguments();
        // Without a column_id nothing is set up and no request is made. Registration already
        // happened above, so the unregister in onDestroy still has a matching register.
        if (arguments.getString("column_id")==null){
            return;
        }
        column_id = arguments.getString("column_id");
        // This one PageOne instance is shared by every fetch: refresh and VideoZanEvent reset it
        // to the first page, and load-more advances it.
        page = new PageOne(10);
        linearLayoutManager = new LinearLayoutManager(getContext());
        loadmore_recycler_view.setLayoutManager(linearLayoutManager);
        loading_layout.setVisibility(View.VISIBLE);
        swipe_refresh_layout.setOnRefreshListener(onRefreshListener);
        loadmore_recycler_view.setOnLoadMoreListener(onLoadMoreListener);
        shortVideoListAdapter = new ShortVideoListAdapter(getContext());
        loadmore_recycler_view.setAdapter(shortVideoListAdapter);
        shortVideoListAdapter.setOnClistener(new VideoListClickListener());
        // Builds a vertical band of 180dp on each side of the screen's centre. For example, a
        // 1920px-tall screen at density 3 gives 180dp = 540px, so start = 960 - 540 = 420 and dend
        // = 960 + 540 = 1500.
        int start = CommonUtil.getScreenHeight(getContext()) / 2 - CommonUtil.dip2px(getContext(), 180);
        int dend = CommonUtil.getScreenHeight(getContext()) / 2 + CommonUtil.dip2px(getContext(), 180);
        new ScrollCalculatorHelper(R.id.video_item_player,start,dend);

        loadmore_recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int firstVisibleItem,lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                 // Recomputed on every scroll event so the playing position is compared against
                 // the rows visible right now.
                 firstVisibleItem =  linearLayoutManager.findFirstVisibleItemPosition();
                 lastVisibleItem =  linearLayoutManager.findLastVisibleItemPosition();

                Log.e("TAG", "onScrolled: firstVisibleItem=" + firstVisibleItem);
                Log.e("TAG", "onScrolled: lastVisibleItem=" + lastVisibleItem);
                // A negative play position means no list video is playing, so there is nothing to
                // release.
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = GSYVideoManager.instance().getPlayPosition();
                    Log.e("TAG", "当前播放的位置position=" + position);
                    //对应的播放列表TAG
                    String playTag = GSYVideoManager.instance().getPlayTag();
                    String tag = ShortVideoPlayerViewHolder.TAG;
                    Log.e("TAG", "playTag=" + playTag);
                    Log.e("TAG", "tag=" + tag);
                    // Matching the play tag limits this to videos started from this list's view
                    // holders. A playing row counts as gone only when it lies wholly before the
                    // first or after the last visible position.
                    if (playTag.equals(tag)
                            && (position < firstVisibleItem || position > lastVisibleItem)) {
                        // Full-screen playback is left running even though its row is off screen.
                        if (GSYVideoManager.isFullState(getActivity())) {
                            return;
                        }
                        // Release the video once it scrolls out of view above or below
                        GSYVideoManager.releaseAllVideos();
                        Log.e(TAG, "回收视频=");
                        // Rebinds the released row so its player view is redrawn after the
                        // release.
                        shortVideoListAdapter.notifyItemChanged(position);
                    }
                }
            }
        });
        initData();
    }

    private void initData() {
        listDate();
    }

    private void listDate() {
        Api.get_shortvideocontent_list(column_id, page, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Cleared before parsing, so a failed or non-"000" response leaves this list
                // empty, while the adapter keeps its rows.
                listDate.clear();
                ShortVideoListBean bean = new Gson().fromJson(result, ShortVideoListBean.class);
                // Only code "000" updates the list. Any other code skips the update, but
                // onFinished still hides the spinners.
                if (bean.getCode().equals("000")) {
                    List<ShortVideoListBean.ContentListsBean> content_lists = bean.getContent_lists();
                    listDate.addAll(content_lists);
                    // Appends rather than replaces. A refresh reloads correctly only because the
                    // adapter was cleared before the request.
                    shortVideoListAdapter.addContents(content_lists);
                    shortVideoListAdapter.notifyDataSetChanged();
                    // Enables load-more once at least one page has arrived.
                    isRefresh = true;
                    if (loadmore_recycler_view != null) {
                        // Null-checked because the response can arrive after the view is gone. It
                        // signals that the load-more request finished, passing the page just
                        // received.
                        loadmore_recycler_view.notifyMoreFinish(content_lists);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Error and cancellation both stop the pull-to-refresh spinner and hide the
                // full-screen loading layer.
                swipe_refresh_layout.setRefreshing(false);
                loading_layout.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                swipe_refresh_layout.setRefreshing(false);
                loading_layout.setVisibility(View.GONE);
            }

            @Override
            public void onFinished() {
                swipe_refresh_layout.setRefreshing(false);
                loading_layout.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        //如果旋转了就全屏
        if (configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            mFull = false;
        } else {
            mFull = true;
        }
    }

    @Override
    protected void initEvent() {

    }

    /**
     * Runs when the list nears its end. The page is advanced before the request so the next page's
     * rows are appended below the existing ones.
     */
    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (isRefresh) {
                page.nextPage();
                listDate();
            }
        }
    };

    /**
     * Resets to the first page and empties the adapter before fetching, so the response fills the
     * list from the top.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            page.setFirstPage();
            if (shortVideoListAdapter != null) {
                shortVideoListAdapter.clear();
                shortVideoListAdapter.notifyDataSetChanged();
            }
            listDate();
            // Set before the response arrives, so load-more is allowed even if this refresh then
            // fails.
            isRefresh = true;
        }
    };
    /**
     * Casts each clicked view's tag to Content, so a view whose tag is another type throws
     * ClassCastException here.
     */
    public class VideoListClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Content tag = (Content) view.getTag();
            int id = view.getId();
        }
    }

    private LoadMoreRecyclerView.OnItemClickListener onItemClickListener = new LoadMoreRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
        }
    };

    /**
     * Delivered on the main thread because it touches the adapter. A start value of 100 reloads
     * the list from page one like a pull-to-refresh, but the page is reset only when the adapter
     * exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VideoZanEvent event) {
        if (event.getStart()==100){
            if (shortVideoListAdapter != null) {
                page.setFirstPage();
                shortVideoListAdapter.clear();
                shortVideoListAdapter.notifyDataSetChanged();
            }
            listDate();
        }
    }

    /**
     * Pairs with the register in onViewCreated so the bus stops delivering VideoZanEvent to a
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }
}
