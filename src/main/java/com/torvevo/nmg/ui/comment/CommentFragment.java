/*
 * Shows a paged comment list for one object id and lets a logged-in user like a comment, reply to
 * one, or post a new comment. The factory methods set id, type, isVideo and the listeners before
 * the view exists. onViewCreated then wires the recycler, swipe refresh and adapter, and loads the
 * first page. Every load goes through get_comment_list, which requests the page held in the shared
 * pageOne, clears the adapter when that page is the first, and passes the parsed list to the
 * adapter and to the recycler's load-more state. commentId carries a reply target from a
 * comment-icon tap to the next publish tap.
 */
package com.torvevo.nmg.ui.comment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Comment;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.base.CallbackInterface1;
import com.torvevo.nmg.ui.comment.adapter.ComentListAdapter;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.video.VideoDetailActivity;
import com.torvevo.nmg.utils.ViewUtils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_comment_list)
public class CommentFragment extends BaseFragment {
    @ViewInject(R.id.base_loadrecycler_view)
    private LoadMoreRecyclerView recyclerView;
    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipe_refresh_layout;
    @ViewInject(R.id.comment_edit)
    private EditText comment_edit;
    @ViewInject(R.id.comment_pub)
    private TextView comment_pub;
    /**
     * Shared page cursor: refresh and a successful post reset it, load-more advances it, and
     * get_comment_list reads it both to build the request and to decide whether to clear the
     * adapter.
     */
    private PageOne pageOne;
    private ComentListAdapter adapter;
    private List<Comment> commentList;
    /**
     * Id of the comment being replied to, or 0 for a top-level comment; set by a comment-icon tap
     * and set back to 0 after every publish tap.
     */
    private int commentId;
    /**
     * Object whose comments are listed and which new comments are attached to; it is public and
     * also set through setId.
     */
    public int id;
    private boolean isVideo;
    /**
     * Passed through unchanged to CommentHandler.add_comment when publishing.
     */
    private int type;
    @ViewInject(R.id.top_view)
    private RelativeLayout top_view;
    /**
     * Both listeners stay null unless the five-argument factory is used; closeClick and
     * get_comment_list check for null before calling them.
     */
    private OnCommentTopListener onCommentToplListener;
    private OnCommentBackListener onCommentBacklListener;

    /**
     * Leaves isVideo false, so the top bar is hidden, and leaves both listeners null.
     */
    public static CommentFragment newInstance(int id, int type) {
        CommentFragment fragment = new CommentFragment();
        fragment.setId(id);
        fragment.setType(type);
        return fragment;
    }

    public static CommentFragment newInstance(int id, int type, boolean isVideo) {
        CommentFragment fragment = new CommentFragment();
        fragment.setId(id);
        fragment.setType(type);
        fragment.setIsVideo(isVideo);
        return fragment;
    }

    public static CommentFragment newInstance(int id, int type, boolean isVideo, OnCommentBackListener listener, OnCommentTopListener topListener) {
        CommentFragment fragment = new CommentFragment();
        fragment.setId(id);
        fragment.setType(type);
        fragment.setIsVideo(isVideo);
        fragment.setOnCommentBacklListener(listener);
        fragment.setOnCommentToplListener(topListener);
        return fragment;
    }

    public void setId(int id) {
        this.id = id;
    }


    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void obtainData() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pageOne = new PageOne();
        // The top bar holding the close control is shown only when the fragment was created for a
        // video.
        if (isVideo)
            top_view.setVisibility(View.VISIBLE);
        else
            top_view.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setOnLoadMoreListener(onLoadMoreListener);
        recyclerView.setLoadingMore(true);
        adapter = new ComentListAdapter(getActivity());
        adapter.setBtnClickListener(new BtnClickListener());
        recyclerView.setAdapter(adapter);
        swipe_refresh_layout.setOnRefreshListener(onRefreshListener);
        ViewUtils.setDrawableBgColor(comment_edit, getResources().getColor(R.color.div_gray), 1,
                getResources().getColor(R.color.white), 0);
        ViewUtils.setDrawableBgColor(comment_pub, getResources().getColor(R.color.btn_public_color),
                1,
                getResources().getColor(R.color.btn_public_color), 0);
        // The first load runs with a freshly created pageOne.
        get_comment_list();

    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout

            .OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The page is reset before loading, so the success branch sees the first page and
            // clears the old rows instead of keeping them.
            pageOne.setFirstPage();
            get_comment_list();
        }
    };

    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new
            LoadMoreRecyclerView
                    .OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // The page is advanced before the request, so the request asks for the
                    // following page and the existing rows are not cleared.
                    pageOne.nextPage();
                    get_comment_list();
                }
            };

    private void get_comment_list() {
        Api.get_comment_list(id, pageOne, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The adapter receives only this response's list; clearing on the first page is
                // what stops rows from before a refresh or post from staying in the list.
                commentList = JsonParser.get_comment_list(result);
                if (pageOne.isFirstPage()) {
                    adapter.clear();
                }
                // Top content parsed from the same response is forwarded only when both the
                // listener and the parsed value are non-null.
                Content commentTop = JsonParser.getCommentTop(result);
                if (onCommentToplListener != null)
                    if (commentTop != null)
                        onCommentToplListener.onCommentTop(commentTop);
                adapter.setCommentList(commentList);
                adapter.notifyDataSetChanged();
                if (recyclerView != null) {
                    // The load-more view is told the load is done and is given this page's list.
                    recyclerView.notifyMoreFinish(commentList);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // The refresh indicator is turned off here rather than in onSuccess.
                swipe_refresh_layout.setRefreshing(false);
            }
        });
    }


    /**
     * Click handler shared by the adapter's rows; each clicked view must carry its Comment as its
     * tag. Taps from a user who is not logged in open the login screen instead.
     */
    public class BtnClickListener implements View.OnClickListener {


        @Override
        public void onClick(View v) {
            final Comment comment = (Comment) v.getTag();
            if (User.getInstance().isLogined()) {
                //点赞操作
                if (v.getId() == R.id.top_img) {
                    // Requests the opposite of the current state. For example, a liked comment
                    // with TopCounts "5" sends changeTo 2, a successful callback returns newState
                    // 2, ifTop becomes false, and the count becomes "4".
                    CommentHandler.setTop(context, comment.getId(), 2, comment
                                    .isIfTop() ? 2 : 1,
                            new CallbackInterface1() {
                                @Override
                                public void onComplete(boolean success, int
                                        newState) {
                                    if (success) {
                                        comment.setIfTop(newState == 1);
                                        if (comment
                                                .isIfTop()) {
                                            // TopCounts is kept as a string, so it is parsed,
                                            // adjusted by one, and written back as text.
                                            comment.setTopCounts("" + (Integer
                                                    .parseInt(comment
                                                            .getTopCounts()) + 1));
                                        } else {
                                            comment.setTopCounts("" + (Integer
                                                    .parseInt(comment
                                                            .getTopCounts()) - 1));
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });
                } else if (v.getId() == R.id.comment_icon) {
                    // Focuses the input and toggles the soft keyboard so the user can type a
                    // reply; remembering the comment's id makes the next publish a reply to it.
                    comment_edit.requestFocus();
                    InputMethodManager imm = (InputMethodManager) comment_edit
                            .getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    commentId = comment.getId();
                }
            } else {
                OpenHandler.openUserLogin(getActivity());
            }

        }
    }

    /**
     * Uses the back listener when there is one; otherwise it assumes the host activity is a
     * VideoDetailActivity.
     */
    @Event(R.id.close)
    private void closeClick(View view) {
        if (onCommentBacklListener != null)
            onCommentBacklListener.onCommentBack();
        else ((VideoDetailActivity) getActivity()).setDefaultFragmentShowOrHide();
    }

    @Event(R.id.comment_pub)
    private void pubClick(View view) {
        // A commentId of 0 is passed as fatherId 0 for a top-level comment; any other value posts
        // a reply under that comment.
        if (commentId == 0) {
            CommentHandler.add_comment(
                    id, type, 0, comment_edit
                    , getActivity(), new CallbackInterface1() {
                        @Override
                        public void onComplete(boolean success, int num) {
                            if (success) {
                                // Reloads from the first page so the new comment appears in a
                                // rebuilt list.
                                pageOne.setFirstPage();
                                get_comment_list();
                            }
                        }
                    });

        } else {
            CommentHandler.add_comment(
                    id, type, commentId, comment_edit
                    , getActivity(), new CallbackInterface1() {
                        @Override
                        public void onComplete(boolean success, int num) {
                            if (success) {
                                pageOne.setFirstPage();
                                get_comment_list();
                            }
                        }
                    });
        }
        // The reset runs as soon as the request is issued, before any response arrives, so a reply
        // target is used by only one publish tap. This holds even when add_comment returns early
        // on empty text.
        commentId = 0;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOnCommentToplListener(OnCommentTopListener onCommentToplListener) {
        this.onCommentToplListener = onCommentToplListener;
    }

    public void setOnCommentBacklListener(OnCommentBackListener onCommentBacklListener) {
        this.onCommentBacklListener = onCommentBacklListener;
    }

    /**
     * Lets the host reload without resetting pageOne, so it fetches whichever page the cursor
     * currently points to.
     */
    public void get_comment_listResh() {
        get_comment_list();
    }

    /**
     * Receives the top content parsed from each successful comment-list response.
     */
    public interface OnCommentTopListener {
        void onCommentTop(Content content);
    }

    /**
     * Called by the close control instead of the VideoDetailActivity fallback.
     */
    public interface OnCommentBackListener {
        void onCommentBack();
    }
}
