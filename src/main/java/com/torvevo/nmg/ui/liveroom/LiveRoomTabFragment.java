/*
 * Shows the guest question-and-answer list of one live room in a paged list that supports
 * pull-to-refresh and load-more. The list also reloads its first page every 30 seconds. loadDate
 * sends the room id, a cursor (speechId) and the page to the API, then replaces or appends adapter
 * rows in the callback. The flow runs in a fixed order: the timer thread posts EVENT_REFRESH to
 * MyHandler, which reloads on the handler's thread. The timer is stopped in onPause and while the
 * list scrolls, and restarted in onResume or when scrolling goes idle. Tapping a guest opens two
 * full-screen popups whose text is filled in from a separate detail request.
 */
package com.torvevo.nmg.ui.liveroom;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;
import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.ambean.AmComment;
import com.torvevo.nmg.api.AmApi;
import com.torvevo.nmg.api.AmJsonParser;
import com.torvevo.nmg.bean.Page;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.handle.CallbackHandle;
import com.torvevo.nmg.ui.liveroom.adapter.LiveRoomListAdapter;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描述：直播间内嘉宾问答界面
 */

public class LiveRoomTabFragment extends BaseFragment {
    /**
     * Message code sent by the timer task and matched in MyHandler.handleMessage.
     */
    private static final int EVENT_REFRESH = 11;//刷新列表标志
    /**
     * Value in milliseconds. It is both the first delay and the period, so the first automatic
     * refresh comes 30 seconds after the timer starts.
     */
    private static final int DATA_REFRESH_DEFAULT = 30 * 1000;//每隔30秒刷新一次
    public LiveRoomListAdapter mAdapter;
    @ViewInject(R.id.loadmore_recycler_view)
    private LoadMoreRecyclerView recyclerView;//列表自定义recycleview
    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipeRefreshLayout;//下拉刷新
    /**
     * Stays 0 when the fragment has no arguments or the bundle has no "roomId" key, since getInt
     * returns 0 then.
     */
    private int liveroomid = 0;
    private Timer viewTimeoutTimer;//定时器
    private Handler handler;
    private View contentPopView;
    private PopupWindow pop;
    private PopupWindow popbg;
    private ViewPopHodler viewPopHodler;
    private LayoutInflater mInflater;
    private Page page = new Page();
    /**
     * Paging cursor sent with each request. It is "0" for the first page, otherwise the id of the
     * last row already in the adapter.
     */
    private String speechId = "0";//最新一条问答主键
    /**
     * False until a pull-down or a successful load, so load-more cannot ask for a next page before
     * the first page has arrived.
     */
    private boolean isRefresh = false;
    private View.OnClickListener onClickListenerItemVoid;
    private LiveRoomActivity.OnClickImage onClickListenerBigImage;
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {

            isRefresh = true;
            // Resetting the page makes loadDate send cursor "0" and makes onSuccess clear the
            // adapter before adding rows.
            page.setFirstPage();
            loadDate();
        }
    };
    /**
     * 上拉事件监听器
     */
    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (isRefresh) {
                page.nextPage();
                loadDate();
            }
        }
    };
    /**
     * 滚动时定时刷新器取消
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                // While the user drags or flings, the timer is cancelled and queued refresh
                // messages are dropped, so an automatic reload does not reset the list under the
                // finger.
                case RecyclerView.SCROLL_STATE_DRAGGING:
                case RecyclerView.SCROLL_STATE_SETTLING:
                    if (viewTimeoutTimer != null) {
                        viewTimeoutTimer.cancel();
                    }
                    handler.removeCallbacksAndMessages(null);
                    break;
                case RecyclerView.SCROLL_STATE_IDLE:
                    // A cancelled Timer cannot schedule again, so going idle builds a fresh
                    // handler and a fresh timer.
                    handler = new MyHandler(getActivity());
                    startRefreshCheckTimer();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    public void setOnClickListenerItemVoid(View.OnClickListener onClickListenerItemVoid) {
        this.onClickListenerItemVoid = onClickListenerItemVoid;
    }

    public void setOnClickListenerBigImage(LiveRoomActivity.OnClickImage onClickListenerBigImage) {
        this.onClickListenerBigImage = onClickListenerBigImage;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored here because findview inflates the popups and builds the layout manager from this
        // context.
        context = activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findview must run first, because it creates mAdapter, which loadDate reads and initview
        // configures.
        findview();
        loadDate();
        initview();
    }

    private void findview() {
        swipeRefreshLayout.setBackgroundResource(R.color.white);

        Bundle bundle = getArguments();
        if (bundle != null) {
            liveroomid = bundle.getInt("roomId");
        }
        mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent. The holder fields below are injected from this view, so
        // loadDateGrDetail can write into the popup.
        contentPopView = mInflater.inflate(R.layout.live_room_detail_dialog_layout, null);
        pop = new PopupWindow(contentPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        viewPopHodler = new ViewPopHodler();
        x.view().inject(viewPopHodler, contentPopView);

        // Second full-window popup shown behind the detail popup as a backdrop.
        View v = mInflater.inflate(R.layout.live_room_detail_dialog_bg_layout, null);
        popbg = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popbg.setBackgroundDrawable(new BitmapDrawable());
        popbg.setFocusable(true);
        popbg.setOutsideTouchable(true);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        recyclerView.setOnLoadMoreListener(onLoadMoreListener);
        recyclerView.addOnScrollListener(onScrollListener);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).build());
        mAdapter = new LiveRoomListAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * 加载数据
     */
    private void loadDate() {
        // For a later page the cursor comes from the last row, e.g. rows with ids "12" and "57"
        // give speechId "57". An empty list keeps the previous speechId.
        if (page.isFirstPage()) {
            speechId = "0";
        } else {
            List<AmComment> list = mAdapter.getmList();
            if (list != null && list.size() > 0) {
                speechId = list.get(list.size() - 1).getId();
            }
        }
        try {
            CallbackHandle callbackHandle = new CallbackHandle(swipeRefreshLayout, recyclerView, page) {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    List<AmComment> list = AmJsonParser.listGuestReviewByLiveroomid(result);
                    // The first page replaces the rows, and later pages append to them.
                    if (page.isFirstPage()) {
                        mAdapter.clear();
                    }
                    mAdapter.addContents(list);
                    mAdapter.notifyDataSetChanged();
                    // Marks that data has arrived, which unlocks load-more.
                    isRefresh = true;
                    // The fetched list is passed so the load-more view can end its loading state.
                    if (recyclerView != null)
                        recyclerView.notifyMoreFinish(list);

                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    super.onError(throwable, isOnCallback);

                }

                @Override
                public void onCancelled(Callback.CancelledException e) {
                    super.onCancelled(e);
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    // Stops the pull-down spinner in the finish step, which also covers the timer
                    // refresh that set it spinning.
                    swipeRefreshLayout.setRefreshing(false);
                }
            };
            // Exceptions thrown while building or sending the request are only printed, so the
            // list keeps its current rows.
            AmApi.listGuestReviewByLiveroomidAndSpeechId(liveroomid, speechId, page, callbackHandle);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * 弹窗紧加载突出人物详细信息
     *
     * @param id
     */
    private void loadDateGrDetail(int id) {
        try {
            AmApi.getGuestInfoByGuestid(id, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    AmComment amComment = AmJsonParser.getGuestInfoByGuestid(result);
                    viewPopHodler.tvGrName.setText(amComment.getMemberName());
                    // The role line is hidden when the role is empty, so no blank row is shown.
                    if (!TextUtils.isEmpty(amComment.getRoleName())) {
                        viewPopHodler.tvGrMake.setText(amComment.getRoleName());
                        viewPopHodler.tvGrMake.setVisibility(View.VISIBLE);
                    } else {
                        viewPopHodler.tvGrMake.setVisibility(View.GONE);
                    }
                    viewPopHodler.tvGrInfo.setText(amComment.getText());
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    protected void initView() {
    }

    private void initview() {
        // The item-video and big-image listeners are read here, so they must be set before
        // onViewCreated runs or null is passed to the adapter.
        mAdapter.setOnClickListener(new OnClickGrDetail(), onClickListenerItemVoid, onClickListenerBigImage);
        popbg.setTouchInterceptor(new OnTuch());
        pop.setTouchInterceptor(new OnTuch());
    }

    /**
     * 触屏事件
     */
    private class OnTuch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            pop.dismiss();
            popbg.dismiss();
            return true;
        }
    }

    /**
     * 启动定时器
     */
    private void startRefreshCheckTimer() {
        if (viewTimeoutTimer != null) {
            viewTimeoutTimer.cancel();
        }
        // A new Timer is needed after each cancel. The task runs on the timer's own thread and
        // only posts a message, so the reload itself runs on the handler's thread.
        viewTimeoutTimer = new Timer("ViewTimeRefreshTimer");
        viewTimeoutTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = EVENT_REFRESH;
                // Reads the handler field when the task fires, so it uses whichever handler was
                // assigned most recently.
                handler.sendMessage(message);
            }
        }, DATA_REFRESH_DEFAULT, DATA_REFRESH_DEFAULT);
    }

    /**
     * 固化handler
     */
    private class MyHandler extends Handler {
        private WeakReference<Activity> reference;

        public MyHandler(Activity activity) {
            if (activity != null) {
                reference = new WeakReference<>(activity);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (reference == null) {
                return;
            }

            Activity activity = reference.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case EVENT_REFRESH:
                    // Repeats a pull-down refresh: back to the first page with the spinner shown.
                    page.setFirstPage();
                    swipeRefreshLayout.setRefreshing(true);
                    loadDate();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.include_loadmore_recyclerview, container, false);
        x.view().inject(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //刷新handler
        handler = new MyHandler(getActivity());
        //启动定时器
        startRefreshCheckTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        //取消定时任务
        if (viewTimeoutTimer != null) {
            viewTimeoutTimer.cancel();
        }
        //移除所有消息和未执行的回调
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 点击查看嘉宾详情监听
     */
    class OnClickGrDetail implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // A second tap while the details are showing closes both popups instead of reopening
            // them.
            if (pop.isShowing()) {
                pop.dismiss();
                popbg.dismiss();
            } else {
                // The adapter is expected to tag each view with an Integer guest id. The popups
                // open at once, and their text fills in when the response arrives.
                loadDateGrDetail((int) view.getTag());

                popbg.showAtLocation(view, Gravity.TOP, 0,
                        0);
                // On API 24 and above the height is set to the space below the tapped view, e.g. a
                // 1920-pixel screen and a view bottom of 600 give a height of 1320.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Rect visibleFrame = new Rect();
                    view.getGlobalVisibleRect(visibleFrame);
                    int height = view.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                    pop.setHeight(height);
                    pop.showAsDropDown(view, 0, 0);
                } else {
                    pop.showAsDropDown(view, 0, 0);
                }
            }
        }
    }

    /**
     * Fields are injected from contentPopView in findview and are written by loadDateGrDetail.
     */
    class ViewPopHodler {
        @ViewInject(R.id.linear_live_room_detail_all)
        private LinearLayout linearLiveDetalAll;
        @ViewInject(R.id.tv_live_room_detail_info)
        private TextView tvGrInfo;
        @ViewInject(R.id.tv_live_room_detail)
        private TextView tvGrName;
        @ViewInject(R.id.tv_live_room_detail_gr_make)
        private TextView tvGrMake;
    }

    @Override
    protected void obtainData() {

    }

    @Override
    protected void initEvent() {

    }
}
