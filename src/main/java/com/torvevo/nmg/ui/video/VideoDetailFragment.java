/*
 * Shows a video's detail page as one RecyclerView of typed rows: a header with an expandable
 * introduction, a function bar, an episode selector for multi-episode content, related items and
 * comments. The rows come from the Content passed in the arguments plus a related-and-comment
 * request. Row clicks come back through the VideoDetailOnClickListener methods. These open sibling
 * fragments through the host VideoDetailActivity, start collect, share or download flows, or pick
 * a comment to reply to. A successful comment post rebuilds the whole list. VideoSelector events
 * received over EventBus keep the episode highlight in step with the rest of the page.
 */
package com.torvevo.nmg.ui.video;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.bean.RelatedAndComment;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.base.CallbackInterface1;
import com.torvevo.nmg.ui.comment.CommentFragment;
import com.torvevo.nmg.ui.comment.CommentHandler;
import com.torvevo.nmg.ui.handle.CollectHandler;
import com.torvevo.nmg.ui.handle.OpenDialog;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.video.adapter.VideoDetailAdapter;
import com.torvevo.nmg.ui.video.eventbus.VideoSelector;
import com.torvevo.nmg.ui.video.itemtype.Level1Item;
import com.torvevo.nmg.ui.video.itemtype.VideoMultipleItem;
import com.torvevo.nmg.ui.video.listener.VideoDetailOnClickListener;
import com.torvevo.nmg.ui.video.listener.VideoDownOnClickListener;
import com.torvevo.nmg.utils.EventBusUtil;
import com.torvevo.nmg.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;

/**
 * 视频详情集合
 */
public class VideoDetailFragment extends BaseFragment implements VideoDetailOnClickListener {
    /**
     * Passed unchanged as the type argument of every CommentHandler.add_comment call made here.
     */
    private int type = 0;
    private RecyclerView rvVideoDetail;
    private VideoDetailAdapter videoDetailAdapter;
    /**
     * Content id used for the related-and-comment request, the comment fragment, collecting and
     * posting comments.
     */
    private int mVideoContentId;
    /**
     * Empty list handed to the adapter in onCreateView; setVideoDetailData later replaces the
     * adapter's data with its own local list.
     */
    private List<MultiItemEntity> list = new ArrayList<>();
    private Content contentDetail;
    private PageOne pageOne;
    /**
     * Assigned in obtainData; onClickSelectorItemListener, onClickRecommendListener and
     * onMessageEvent use it without a null check.
     */
    private VideoDetailActivity mVideoDetailActivity;
    //选集详情
    private VideoSelectorDetailFragment mVideoSelectorDetailFragment;
    /**
     * Receives download clicks for multi-episode content; newInstance sets it directly on the
     * instance instead of through the arguments.
     */
    private VideoDownOnClickListener mvideoDownListener;
    //评论
    private CommentFragment mCommentFragment;
    private String video_type;
    /**
     * Reply target set by onChildeCommentListener; replyOrPublish posts a reply when it is set and
     * a top-level comment when it is null.
     */
    private RelatedAndComment.CommentLists childeComment;
    private int childePostion;
    private int commentId;

   //视频详情
    /**
     * The activity passes the same Content it gave newInstance, which the rows hold, so a redraw
     * shows its new values.
     */
    public void setContentDetail(Content contentDetail) {
        this.contentDetail = contentDetail;
        if (videoDetailAdapter != null) {
            videoDetailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Id, Content and type go into the arguments, which obtainData reads back.
     */
    public static VideoDetailFragment newInstance(int juji_contentId, Content contentDetail, String video_type,
                                                  VideoDownOnClickListener mvideoDownListener) {
        VideoDetailFragment mVideDetailFragment = new VideoDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("video_content_id", juji_contentId);
        bundle.putSerializable("video_content_detail", contentDetail);
        bundle.putString("video_type", video_type);
        mVideDetailFragment.setMvideoDownListener(mvideoDownListener);
        mVideDetailFragment.setArguments(bundle);
        return mVideDetailFragment;
    }

    @Override
    protected void initView() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container is not used to build the root's layout
        // params.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_video_detail, null);
        rvVideoDetail = (RecyclerView) view.findViewById(R.id.rv_video_detail);
        // The adapter exists from here on, which is why obtainData and setContentDetail check it
        // for null before use.
        videoDetailAdapter = new VideoDetailAdapter(mActivity, list);
        videoDetailAdapter.setmVideoDetailOnClickListener(this);
        rvVideoDetail.setLayoutManager(new LinearLayoutManager(mActivity));
        rvVideoDetail.setAdapter(videoDetailAdapter);
        // Paired with unregister in onDestroyView, so VideoSelector events reach onMessageEvent
        // only while the view exists.
        EventBusUtil.register(this);
        return view;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void obtainData() {
        Bundle bundle = getArguments();
        mVideoContentId = bundle.getInt("video_content_id");
        // Replaces any Content set earlier through setContentDetail with the copy from the
        // arguments.
        contentDetail = (Content) bundle.getSerializable("video_content_detail");
        video_type = bundle.getString("video_type");
        // Throws ClassCastException if the host is any activity other than VideoDetailActivity.
        mVideoDetailActivity = (VideoDetailActivity) mActivity;
        if(videoDetailAdapter!=null){
            videoDetailAdapter.setVideo_type(video_type);
        }
        setVideoDetailData();
    }


    /**
     * Row order: type 7 with the introduction as an expandable child, then type 2, then type 3
     * only for multi-episode content. After the request come a type 1 "相关推荐" title, one type 4 per
     * related item, a type 1 "精彩评论" title, and one type 5 per comment. If the first request fails,
     * only the rows built before it reach the adapter; a failed reload keeps the rows shown.
     * contentDetail must be non-null here.
     */
    private void setVideoDetailData() {
        // Raw local list that shadows the field. Rows built before the request and rows added in
        // onSuccess share it, and the callbacks pass it to the adapter.
        final List list = new ArrayList();
        VideoMultipleItem videoMultipleItem = new VideoMultipleItem(VideoMultipleItem.VIDEO_DETAIL_EXPANDABLE_LEVEL0, contentDetail);
        // The introduction is a child of the header row, so it appears only once expandAll runs in
        // a callback.
        Level1Item level1Item = new Level1Item(contentDetail.getIntroduce());
        videoMultipleItem.addSubItem(level1Item);
        list.add(videoMultipleItem);
        list.add(new VideoMultipleItem(VideoMultipleItem.VIDEO_DETAIL_FUNCTION, contentDetail));
        // For example, 3 play URLs add the selector row and 1 play URL does not.
        if (isVideoMul()) {
            list.add(new VideoMultipleItem(VideoMultipleItem.VIDEO_DETAIL_SELECTIONS, contentDetail));
        }
        // Asynchronous request; the adapter gets no rows until one of the callbacks below runs.
        Api.get_content_relatedAndcomment(mVideoContentId, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                RelatedAndComment relatedAndComment = JsonParser.get_content_relatedAndcomment(result);
                List<RelatedAndComment.RelatedLists> relatedList = relatedAndComment.getRelated_lists();
                list.add(new VideoMultipleItem(VideoMultipleItem.VIDEO_DETAIL_IMG_TEXT_SECTION, "相关推荐", false));
                for (int i = 0; i < relatedList.size(); i++) {
                    list.add(new VideoMultipleItem(VideoMultipleItem.VIDEO_DETAIL_IMG_TEXT, relatedList.get(i)));
                }
                list.add(new VideoMultipleItem(VideoMultipleItem.VIDEO_DETAIL_IMG_TEXT_SECTION, "精彩评论", true));

                List<RelatedAndComment.CommentLists> commentList = relatedAndComment.getComment_lists();
                for (int i = 0; i < commentList.size(); i++) {
                    RelatedAndComment.CommentLists commentLists = commentList.get(i);
                    list.add(new VideoMultipleItem(VideoMultipleItem.VIDEO_DETAIL_COMMENT, commentLists));
                }
                // setNewData replaces every row, so a reload after a comment post rebuilds the
                // page. expandAll then reopens the introduction.
                videoDetailAdapter.setNewData(list);
                videoDetailAdapter.expandAll();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only a first load shows the partial rows; a failed reload keeps the rows shown.
                if (videoDetailAdapter.getData().isEmpty()) {
                    videoDetailAdapter.setNewData(list);
                    videoDetailAdapter.expandAll();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * The selector fragment is built from the detail of the first click and reused on later
     * clicks. It is shown under tag "2".
     */
    @Override
    public void onClickListener(Content detail) {
        VideoDetailActivity activity = (VideoDetailActivity) getActivity();
        if (mVideoSelectorDetailFragment == null) {
            mVideoSelectorDetailFragment = VideoSelectorDetailFragment.newInstance(detail);
        }
        activity.addOrShowFragment(mActivity.getSupportFragmentManager().beginTransaction(), mVideoSelectorDetailFragment, "2");
    }

    @Override
    public void onCommentMoreClickListener() {
        handleComment();
    }

    /**
     * Builds the comment fragment once for this content id and reuses it on every call, showing it
     * under tag "3".
     */
    private void handleComment() {
        VideoDetailActivity activity = (VideoDetailActivity) getActivity();
        if (mCommentFragment == null) {
            mCommentFragment = CommentFragment.newInstance(mVideoContentId, 0, true);
        }
        activity.addOrShowFragment(mActivity.getSupportFragmentManager().beginTransaction(), mCommentFragment, "3");
    }

    @Override
    public void onClickCollectionListener() {
        CollectHandler.setCollect(mActivity, mVideoContentId, 3, 1, null);
    }

    public void onClickCommentListener() {
        handleComment();
    }

    @Override
    public void onClickShareListener() {
        // With no Content loaded, the share click does nothing.
        if (contentDetail != null) {
            OpenHandler.openShareDialog(mActivity, contentDetail);
        }
    }

    /**
     * Single-episode content checks its own download flag and pay state. Multi-episode content is
     * forwarded to the listener, which may be null.
     */
    public void onClickDownloadListener() {
        if (!isVideoMul()) {
            if (contentDetail.getIfVideoDownload() == 1) {  //是否支持下载
                checkPay(contentDetail.getId());
            } else {
                ToastUtils.showToast("当前视频不支持下载");
            }
        } else {
            if (mvideoDownListener != null) {
                mvideoDownListener.onClickDownloadListener();
            }
        }
    }

    /**
     * Pay state comes from a fresh detail request. The local variable shadows the field, so the
     * download uses the field's id. Only "0" (download) and "1" (VIP dialog, or login when logged
     * out) act. Any other value does nothing; a failed request shows a toast.
     */
    private void checkPay(int dataId) {
        Api.get_content_detail(dataId, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Content contentDetail = JsonParser.get_content_detail(result);
                String ifPay = contentDetail.getIfPay();
                if ("0".equals(ifPay)) {
                    OpenHandler.openDown(context, VideoDetailFragment.this.contentDetail.getId());
                } else if ("1".equals(ifPay)) {
                    if (User.isAlreadyLogined()) {
                        OpenDialog.openUerVipDialog(mActivity, "应版权方要求观看此节目需收费，\n开通会员即可畅享", false);
                    } else {
                        OpenHandler.openUserLogin(mActivity);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast("加载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * True only when there are more than one play URL; a null Content or a null play URL list
     * gives false.
     */
    private boolean isVideoMul() {
        return contentDetail != null && contentDetail.getPlayUrl() != null && contentDetail.getPlayUrl().size() > 1;
    }

    /**
     * This fragment is registered too, so it receives its own type-2 event. onMessageEvent then
     * sets the position again and redraws the rows.
     */
    public void onClickSelectorItemListener(int position) {
        mVideoDetailActivity.setSelectorPosition(position);
        EventBusUtil.postVideoSelectorEvent(new VideoSelector(2, position));
    }

    @Override
    public void onClickRecommendListener(RelatedAndComment.RelatedLists recommendDetail) {
        //获取点击推荐id
        int mVideoRecommendId = Integer.parseInt(recommendDetail.getId());
        // The activity reloads its detail for the recommended content id.
        mVideoDetailActivity.loadDataFromNet(mVideoRecommendId);
    }

    @Override
    public void onChildeCommentListener(RelatedAndComment.CommentLists commentLists, int postion) {
        // The target stays stored until setVideoComment runs; childePostion is only recorded.
        childeComment = commentLists;
        childePostion = postion;
        if (mVideoDetailActivity != null) {
            EditText commentEdit = mVideoDetailActivity.getCommentEdit();
            commentEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) commentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * A target with an id sends a reply with that id; the target is cleared only once the reply
     * is sent. A target with an empty id sends nothing and stays set. No target posts a
     * top-level comment with id 0.
     */
    public void replyOrPublish() {
        if (childeComment!=null){
            String id = childeComment.getId();
            if (!TextUtils.isEmpty(id)){
                setVideoComment(Integer.parseInt(id));
            }
        }else{
            setVideoComment(0);
        }
    }

    /**
     * Only spaces are stripped before the emptiness check. For example, "   " shows the empty
     * toast, while text made of tabs or newlines is still sent.
     */
    private void setVideoComment(final int commentId) {
        if (User.getInstance().isLogined()) {
            String commentString = mVideoDetailActivity.getCommentEdit().getEditableText().toString();
            String replace = commentString.replace(" ", "");
            if (TextUtils.isEmpty(replace)) {
                ToastUtils.showToast("评论内容不能为空~");
                return;
            }
            // The activity's EditText is passed so CommentHandler can read its text. On success
            // the list is rebuilt to show the new comment.
            CommentHandler.add_comment(mVideoContentId, type, commentId, mVideoDetailActivity.getCommentEdit(), getActivity(),
                    new CallbackInterface1() {
                        @Override
                        public void onComplete(boolean isSuccess, int i) {
                            if (isSuccess){
                                setVideoDetailData();
                            }
                        }
                    });
            // Runs right after add_comment is called and before its callback, so the next send is
            // top-level unless a new target is picked.
            childeComment = null;
        } else {
            // Logged-out users go to login, and the reply target stays set.
            OpenHandler.openUserLogin(context);
        }
    }

    @Override
    public void onChildeTopListener(RelatedAndComment.CommentLists commentLists, int postion) {
    }

    public void setMvideoDownListener(VideoDownOnClickListener mvideoDownListener) {
        this.mvideoDownListener = mvideoDownListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtil.unregister(this);
    }

    /**
     * Delivered on the main thread because the handler touches the adapter and the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VideoSelector videoSelector) {
        int position = videoSelector.getPosition();
        // Type-1 events leave the activity's position alone; every other type also stores the
        // position there.
        if (videoSelector.getType() != 1) {
            mVideoDetailActivity.setSelectorPosition(position);
        }
        if (videoDetailAdapter != null) {
            videoDetailAdapter.setSelectItemPosition(position);
            videoDetailAdapter.notifyDataSetChanged();
        }
    }
}
