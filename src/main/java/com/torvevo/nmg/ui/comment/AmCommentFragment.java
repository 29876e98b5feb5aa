/*
 * Shows the paged comments of one AmContent in a LoadMoreRecyclerView, with pull-to-refresh,
 * load-more and a publish button. loadData chooses between two AmApi list calls by isLiveRoom.
 * Both success callbacks clear the adapter on the first page, then append the parsed comments,
 * report the parsed total to an optional listener and end the list's loading state. One shared
 * Page object drives paging: refreshes reset it to the first page and load-more advances it. For
 * live rooms, a Timer posts EVENT_REFRESH to a MyHandler every 30 seconds while the fragment is
 * resumed and the list is not being scrolled, and each message reloads the first page.
 */
package com.torvevo.nmg.ui.comment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.ambean.AmComment;
import com.torvevo.nmg.ambean.AmContent;
import com.torvevo.nmg.api.AmApi;
import com.torvevo.nmg.api.AmJsonParser;
import com.torvevo.nmg.bean.Page;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.base.CallbackInterface1;
import com.torvevo.nmg.ui.handle.CallbackHandle;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.handle.TopCommentHandler;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.utils.Utils;
import com.torvevo.nmg.view.ItemDivider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_ac_amcomment)
public class AmCommentFragment extends BaseFragment {

    /**
     * Message code that the timer posts and MyHandler handles to start a first-page reload.
     */
    private static final int EVENT_REFRESH = 12;
    private static final String TAG = "AmCommentFragment";
    /**
     * Delay before the first timed refresh and the period between later ones, in milliseconds, so
     * 30 seconds.
     */
    private static final int DATA_REFRESH_DEFAULT = 30000;

    private AmContent content;
    /**
     * Id of the content whose comments are listed, taken from getRealId and sent with every list
     * request.
     */
    private int cid;
    private boolean isLiveRoom; // 是否直播 , true为是 , 默认为false
    /**
     * Content type whose value() is sent with every list request.
     */
    private AmContent.Type type;
    private CommentAdapter adapter;

    /**
     * 分页参数
     */
    private Page page = new Page();
    /**
     * Holds only the most recent page parsed by a success callback; the adapter keeps its own
     * accumulated list.
     */
    private List<AmComment> comments;
    /**
     * Cursor for live-room requests: "0" on the first page, otherwise the id of the last comment
     * the adapter holds, so the next request continues after it.
     */
    private String commentIdLiveRoom = "0";
    /**
     * Gate for load-more: it is set by pull-to-refresh and by every successful load, and load-more
     * only advances the page while it is true.
     */
    private boolean isRefresh = false;

    @ViewInject(R.id.loadmore_recycler_view)
    private LoadMoreRecyclerView recyclerView;

    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Live-room refresh timer; it is replaced on every start and cancelled on pause and while the
     * list scrolls.
     */
    private Timer viewTimeoutTimer;
    /**
     * Runs EVENT_REFRESH on the thread that created it; a new MyHandler is assigned on each resume
     * or scroll stop in a live room, before the timer starts.
     */
    private Handler handler;
    private OnCommentTotalListener onCommentTotalListener;
    private int total;

    private void setCid(int cid) {
        this.cid = cid;
    }

    public void setIsLiveRoom(boolean isLiveRoom) {
        this.isLiveRoom = isLiveRoom;
    }

    /**
     * A null type leaves the earlier value in place.
     */
    private void setType(AmContent.Type type) {
        if (type != null) {
            this.type = type;
        }
    }

    public void setContent(AmContent content) {
        this.content = content;
    }

    /**
     * Reads the id and type straight from content, so content must not be null; this factory is
     * what sets cid and type, which loadData uses, and the content the publish button needs.
     */
    public static AmCommentFragment newInstance(AmContent content) {
        AmCommentFragment fragment = new AmCommentFragment();
        fragment.setCid(content.getRealId());
        fragment.setType(content.getType());
        fragment.setContent(content);
        return fragment;
    }

    @Override
    protected void initView() {
    }

    /**
     * init must run before the first load, because the load callbacks use the adapter it creates.
     * For content that is not a live room, onResume then requests the first page once more.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        loadData();
    }

    /**
     * Cancels any running timer first, so that only one timer posts refreshes. It then builds a
     * new Timer, because a cancelled java.util.Timer cannot be scheduled again. The task runs on
     * the Timer's background thread, so it only posts EVENT_REFRESH through handler; the reload
     * itself runs in MyHandler. Example: started at t=0, messages go out at 30 s, 60 s and 90 s
     * until the timer is cancelled.
     */
    private void startRefreshCheckTimer() {
        if (viewTimeoutTimer != null) {
            viewTimeoutTimer.cancel();
        }
        viewTimeoutTimer = new Timer("ViewTimeRefreshTimerComment");
        viewTimeoutTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Message loadMsg = Message.obtain();
                loadMsg.what = EVENT_REFRESH;
                handler.sendMessage(loadMsg);
            }
        }, DATA_REFRESH_DEFAULT, DATA_REFRESH_DEFAULT);
    }

    @Override
    protected void obtainData() {
    }

    /**
     * isLiveRoom must already be set when the view is created, or the scroll listener that pauses
     * timed refreshes is never added. A fresh CommentAdapter starts with no list and reports zero
     * items.
     */
    private void init() {
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        recyclerView.setOnLoadMoreListener(onLoadMoreListener);
        if (isLiveRoom) {
            recyclerView.addOnScrollListener(onScrollListener);
        }
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new ItemDivider(context,
                R.drawable.item_divider));

        adapter = new CommentAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
    }

    /**
     * Bound by xUtils to the publish_comment view; the click does nothing until content has been
     * set.
     */
    @Event(R.id.publish_comment)
    private void onClickPublishComment(View v) {
        if (this.content == null) {
            return;
        }
        OpenHandler.openCommentPublish(getActivity(), this.content);
    }

    public void setOnCommentTotalListener(OnCommentTotalListener listener) {
        this.onCommentTotalListener = listener;
    }

    /**
     * Both branches share one success path. On the first page the adapter is cleared before the
     * new comments are appended, so a refresh replaces the list; later pages append to it. The
     * live-room branch also sends a comment-id cursor, and the other branch sends only the page.
     */
    private void loadData() {
        if (isLiveRoom == true) {
            if (page.isFirstPage()) {
                commentIdLiveRoom = "0";
            } else {
                // For later pages the cursor becomes the id of the adapter's last comment; when
                // the adapter is empty, the previous cursor stays.
                List<AmComment> currentComments = adapter.getComments();
                if (currentComments != null && currentComments.size() > 0) {
                    AmComment currentComment = currentComments.get(currentComments.size() - 1);
                    commentIdLiveRoom = currentComment.getId();
                }
            }
            AmApi.listCommentByContentIdAndTypeAndCommentId(cid, type.value(),
                    commentIdLiveRoom, page,
                    new CallbackHandle(swipeRefreshLayout, recyclerView, page) {
                        @Override
                        public void onSuccess(String result) {
                            comments =
                                    AmJsonParser.listCommentByContentIdAndType(result);
                            // Clearing happens only once the response has arrived, so the old list
                            // stays on screen while a refresh is in flight.
                            if (page.isFirstPage()) {
                                adapter.clear();
                            }
                            adapter.addComments(comments);
                            adapter.notifyDataSetChanged();
                            if (onCommentTotalListener != null) {
                                // The total is parsed from the response itself rather than counted
                                // from the adapter.
                                int total = AmJsonParser.parseCommentTotal(result);
                                onCommentTotalListener.onCommentTotal(total);
                            }
                            isRefresh = true;
                            if (recyclerView != null) {
                                recyclerView.notifyMoreFinish(comments);
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean
                                isOnCallback) {
                            // Runs the base error handling first, then marks the list's load-more
                            // as failed.
                            super.onError(ex, isOnCallback);
                            if (recyclerView != null) {
                                recyclerView.notifyLoadFaild();
                            }
                        }
                    });
        } else {
            AmApi.listCommentByContentIdAndType(cid, type.value(), page,
                    new CallbackHandle(swipeRefreshLayout, recyclerView, page) {
                        @Override
                        public void onSuccess(String result) {
                            comments =
                                    AmJsonParser.listCommentByContentIdAndType(result);
                            if (page.isFirstPage()) {
                                adapter.clear();
                            }
                            adapter.addComments(comments);
                            adapter.notifyDataSetChanged();
                            if (onCommentTotalListener != null) {
                                int total = AmJsonParser.parseCommentTotal(result);
                                onCommentTotalListener.onCommentTotal(total);
                            }
                            isRefresh = true;
                            if (recyclerView != null) {
                                recyclerView.notifyMoreFinish(comments);
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean
                                isOnCallback) {
                            super.onError(ex, isOnCallback);
                            if (recyclerView != null) {
                                recyclerView.notifyLoadFaild();
                            }
                        }
                    });
        }
    }

    /**
     * Advances the shared page and requests it, but only after a refresh or a successful load has
     * set isRefresh. Example: after the first page loads, a scroll to the end calls nextPage, and
     * the success callback appends the new comments because the page is no longer the first.
     */
    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new
            LoadMoreRecyclerView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (isRefresh) {
                        page.nextPage();
                        loadData();
                    }
                }
            };

    /**
     * Holds the activity weakly, so a queued message does not keep it alive. Messages are dropped
     * when no activity was given or it has been collected. As an inner class, it acts on the
     * fragment's page, swipe layout and loadData.
     */
    private class MyHandler extends Handler {
        private WeakReference<Activity> reference;

        public MyHandler(Activity activity) {
            if (activity != null) {
                this.reference = new WeakReference<>(activity);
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
                case EVENT_REFRESH: {
                    // A timed refresh resets to the first page and shows the spinner, so the
                    // reload replaces the list as a pull-to-refresh would.
                    page.setFirstPage();
                    swipeRefreshLayout.setRefreshing(true);
                    loadData();
                    break;
                }
            }
        }
    }

    /**
     * Pauses live refreshes while the user drags or the list settles, so the list is not replaced
     * mid-scroll. When scrolling stops, the refresh restarts with a fresh handler, and the next
     * refresh comes a full 30 s after the stop.
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                if (viewTimeoutTimer != null) {
                    viewTimeoutTimer.cancel();
                }
                // Removes every queued EVENT_REFRESH, so one posted just before the scroll cannot
                // fire during it.
                handler.removeCallbacksAndMessages(null);
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                handler = new MyHandler(getActivity());
                startRefreshCheckTimer();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * Pull-to-refresh sets isRefresh, resets to the first page and reloads, which makes the
     * success callback clear the adapter before it refills it.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new
            SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    isRefresh = true;
                    page.setFirstPage();
                    loadData();
                }
            };

    /**
     * Its views are injected by xUtils from the item layout; setData fills them and wires the
     * topCount click.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.member_img)
        private CircleImageView memberImg;

        @ViewInject(R.id.member_name)
        public TextView memberName;

        @ViewInject(R.id.comment_text)
        public TextView text;

        @ViewInject(R.id.time)
        public TextView time;

        @ViewInject(R.id.top_count)
        public TextView topCount;

        public CommentViewHolder(View itemView) {
            super(itemView);

            x.view().inject(this, itemView);
        }

        /**
         * Returns early for a null comment. Any exception while filling the views is printed, and
         * the rest of that binding is skipped.
         */
        public void setData(final AmComment comment) {
            if (comment == null) {
                return;
            }
            try {
                GlideUtils.loaderImage(context, comment.getMemberImg(),
                        memberImg);
                memberName.setText(comment.getMemberName());
                time.setText("发表于" + Utils.getHumanizationTime(comment
                        .getCreateTime()));
                text.setText(comment.getText());
                topCount.setText(String.valueOf(comment.getTopCount()));
                topCount.setEnabled(true);
                topCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Disabled while the request runs, so repeated taps do not send it again.
                        topCount.setEnabled(false);
                        boolean topSuccess =
                                TopCommentHandler.handleTop(comment, new CallbackInterface1() {
                                    @Override
                                    public void onComplete(boolean success, int
                                            code) {
                                        if (success) {
                                            // The count on the comment object is raised even if
                                            // this holder has since been rebound, so the number is
                                            // right when that comment is shown again.
                                            comment.setTopCount(comment.getTopCount() + 1);
                                        }
                                        int pos = getAdapterPosition();
                                        // The holder may have been recycled for another comment
                                        // while the request ran; its views then show a different
                                        // comment and are left alone.
                                        if (pos == RecyclerView.NO_POSITION || adapter.getItem(pos) != comment) {
                                            return;
                                        }
                                        topCount.setEnabled(true);
                                        if (success) {
                                            topCount.setText(String.valueOf(comment.getTopCount()));
                                        }
                                    }
                                });
                        // A true return from handleTop re-enables the button at once; on false it
                        // stays disabled until onComplete runs.
                        if (topSuccess) {
                            topCount.setEnabled(true);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Owns the accumulated comment list, which is created on the first add. clear empties the list
     * but keeps the instance, and a missing list counts as zero items.
     */
    class CommentAdapter extends RecyclerView.Adapter<CommentViewHolder> {

        private List<AmComment> comments;

        public void addComments(List<AmComment> comments) {
            if (this.comments == null) {
                this.comments = new ArrayList<>();
            }
            // A null page adds nothing but still creates the empty list.
            if (comments != null) {
                this.comments.addAll(comments);
            }
        }

        public void clear() {
            if (this.comments != null) {
                this.comments.clear();
            }
        }

        @Override
        public CommentViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // The item is inflated against the parent but not attached to it, as RecyclerView
            // attaches holders itself.
            View view = getActivity().getLayoutInflater().inflate(R.layout.base_amcomment_item, viewGroup, false);
            CommentViewHolder holder = new CommentViewHolder(view);
            // Every holder this adapter creates shows the avatar and the count.
            holder.memberImg.setVisibility(View.VISIBLE);
            holder.topCount.setVisibility(View.VISIBLE);
            return holder;
        }

        @Override
        public void onBindViewHolder(CommentViewHolder holder, int position) {
            AmComment comment = getItem(position);
            holder.setData(comment);
        }

        public AmComment getItem(int position) {
            if (this.comments != null) {
                // An out-of-range position throws from List.get; null is returned only before the
                // first add.
                return this.comments.get(position);
            }
            return null;
        }

        @Override
        public int getItemCount() {
            if (this.comments != null) {
                return this.comments.size();
            }
            return 0;
        }

        /**
         * Returns the adapter's own list, which loadData reads for the live-room cursor.
         */
        public List<AmComment> getComments() {
            return comments;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A live room restarts its timer, with the first refresh 30 s later; other content reloads
        // from the first page on every resume.
        if (isLiveRoom == true) {
            handler = new MyHandler(getActivity());
            startRefreshCheckTimer();
        } else {
            page.setFirstPage();
            loadData();
        }
    }

    /**
     * Stops live refreshes while paused: it cancels the timer and drops queued messages, so
     * nothing reloads until onResume restarts them.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isLiveRoom == true) {
            if (viewTimeoutTimer != null) {
                viewTimeoutTimer.cancel();
            }
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Notified with the total parsed from each successful load response.
     */
    interface OnCommentTotalListener {
        void onCommentTotal(int total);
    }
}
