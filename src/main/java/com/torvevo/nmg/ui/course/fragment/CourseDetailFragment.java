/*
 * Shows a program video's detail page: an intro row, related items and comments in one
 * RecyclerView, plus an edit box to publish a comment or reply to one. newInstance stores the
 * content id and Content in the arguments and the two listeners in fields. obtainData reads the
 * arguments and calls setVideoDetailData, whose callback needs the adapter built in initView.
 * Tapping a child comment stores it, so the next publish through replyOrPublish becomes a reply. A
 * successful publish reloads the whole list and passes the new comment count to
 * OnCommentNumListener.
 */
package com.torvevo.nmg.ui.course.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.RelatedAndComment;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.base.CallbackInterfaceNum;
import com.torvevo.nmg.ui.comment.CommentHandler;
import com.torvevo.nmg.ui.course.adapter.CourseMutilDetailAdapter;
import com.torvevo.nmg.ui.course.listener.CourseVideoDetailOnClickListener;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.video.itemtype.Level1Item;
import com.torvevo.nmg.ui.video.itemtype.VideoMultipleItem;
import com.torvevo.nmg.utils.ToastUtils;
import com.torvevo.nmg.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * description:节目合集的视频详情页
 */
@ContentView(R.layout.fragment_course_detail)
public class CourseDetailFragment extends BaseFragment implements
		CourseMutilDetailAdapter.CourseVideoCommmentlOnClickListener {

	@ViewInject(R.id.rv_video_detail)
	private RecyclerView recycler_view;

	@ViewInject(R.id.comment_edit)
	private EditText comment_edit;// 回复的

	@ViewInject(R.id.comment_pub)
	private TextView comment_pub;// 发表

	/**
	 * Handed to the adapter in initView, so it must be set before initView runs to reach the
	 * adapter.
	 */
	private CourseVideoDetailOnClickListener mvideoDetailListener;
	private CourseMutilDetailAdapter videoDetailAdapter;
	private List<MultiItemEntity> list = new ArrayList<>();
	private int mVideoContentId;// 视频点击 传递的id
	private Content contentDetail;// 内容的详细实体
	/**
	 * Passed unchanged to CommentHandler.add_commentNum with every comment.
	 */
	private int type = 0;
	/**
	 * Comment chosen as the reply target; while it is null, a publish sends comment id 0.
	 */
	private RelatedAndComment.CommentLists childeComment;
	private int childePostion;
	private OnCommentNumListener onCommentNumlListener;

	public void setVideoDetailListener(CourseVideoDetailOnClickListener mvideoDetailListener) {
		this.mvideoDetailListener = mvideoDetailListener;
	}

	/**
	 * Only the id and Content go into the Bundle; the listeners are set directly on the new
	 * instance.
	 */
	public static CourseDetailFragment newInstance(int id, Content content,
												   CourseVideoDetailOnClickListener videoDetailListener, OnCommentNumListener commentNumlListener) {
		CourseDetailFragment fragment = new CourseDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("video_content_id", id);
		bundle.putSerializable("video_content_detail", content);
		fragment.setVideoDetailListener(videoDetailListener);
		fragment.setOnCommentNumListener(commentNumlListener);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void initView() {
		/**
		 * 各种文本框颜色设置
		 */
		ViewUtils.setDrawableBgColor(comment_edit, getResources().getColor(R.color.div_gray),
				1, getResources().getColor(R.color.white), 0);
		ViewUtils.setDrawableBgColor(comment_pub,
				getResources().getColor(R.color.btn_public_color), 1,
				getResources().getColor(R.color.btn_public_color), 0);

		videoDetailAdapter = new CourseMutilDetailAdapter(mActivity, list);
		videoDetailAdapter.setmVideoDetailOnClickListener(mvideoDetailListener);
		videoDetailAdapter.setCommmentlOnClickListener(this);
		recycler_view.setLayoutManager(new LinearLayoutManager(context));
		recycler_view.setAdapter(videoDetailAdapter);
		recycler_view.setHasFixedSize(true);
		// With nested scrolling off, the list does not dispatch nested scroll events to a
		// scrolling parent.
		recycler_view.setNestedScrollingEnabled(false);
	}

	@Override
	protected void obtainData() {
		// 获取传递的参数
		Bundle bundle = getArguments();
		// getArguments() must be non-null, so the fragment needs to come from newInstance.
		// contentDetail must also be present, because setVideoDetailData reads its introduce text.
		mVideoContentId = bundle.getInt("video_content_id");
		contentDetail = (Content) bundle.getSerializable("video_content_detail");
		// 加载简介、相关推荐、评论的数据
		setVideoDetailData();
	}

	/**
	 * description:发表按钮的点击事件
	 */
	@Override
	protected void initEvent() {
		comment_pub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 发表评论
				replyOrPublish();
			}
		});
	}

	/**
	 * Rebuilds the whole list in this order: the intro item (type 7) with the introduce text as
	 * its child, then a header (1), related items (4), a second header, and comments (5). The
	 * adapter data is replaced on success. An error on the first load shows the intro alone; on
	 * a later error, cancel or finish, the previous list stays.
	 */
	private void setVideoDetailData() {
		// 简介数据
		final List<MultiItemEntity> res = new ArrayList<>();
		// The intro row is built before the request so that onSuccess and onError can both show it
		// through the captured res.
		VideoMultipleItem videoMultipleItem = new VideoMultipleItem(VideoMultipleItem.VIDEO_DETAIL_EXPANDABLE_LEVEL0, contentDetail);
		Level1Item level1Item = new Level1Item(contentDetail.getIntroduce());
		videoMultipleItem.addSubItem(level1Item);
		res.add(videoMultipleItem);
		Api.get_content_relatedAndcomment(mVideoContentId,
				new Callback.CommonCallback<String>() {
					// 推荐分类<对象>实体
					List<RelatedAndComment.RelatedLists> related_lists;
					// 请求成功返回
					@Override
					public void onSuccess(String result) {
						RelatedAndComment relatedAndComment = JsonParser.get_content_relatedAndcomment(result);
						related_lists = relatedAndComment.getRelated_lists();

						// 相关推荐
						res.add(new VideoMultipleItem(VideoMultipleItem.VIDEO_DETAIL_IMG_TEXT_SECTION, "相关推荐", false));
						// Both lists must be non-null; with empty lists only the two section
						// headers follow the intro.
						for (int i = 0; i < related_lists.size(); i++) {
							res.add(new VideoMultipleItem(VideoMultipleItem.VIDEO_DETAIL_IMG_TEXT, related_lists.get(i)));
						}
						// 评论
						res.add(new VideoMultipleItem(VideoMultipleItem.VIDEO_DETAIL_IMG_TEXT_SECTION, "精彩评论", true));
						List<RelatedAndComment.CommentLists> comment_lists = relatedAndComment.getComment_lists();// 评论的集合
						for (int i = 0; i < comment_lists.size(); i++) {
							RelatedAndComment.CommentLists relatedAndCommentDtail = comment_lists.get(i);
							res.add(new VideoMultipleItem(VideoMultipleItem.VIDEO_DETAIL_COMMENT, relatedAndCommentDtail));
						}
						videoDetailAdapter.setNewData(res);
						// expandAll opens the intro row so its introduce child is shown.
						videoDetailAdapter.expandAll();
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						// Only a first load shows the intro alone; a failed reload keeps the rows shown.
						if (videoDetailAdapter.getData().isEmpty()) {
							videoDetailAdapter.setNewData(res);
							videoDetailAdapter.expandAll();
						}
					}

					@Override
					public void onCancelled(Callback.CancelledException cex) {
					}

					@Override
					public void onFinished() {
					}
				});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * description:评论 发表或回复
	 */
	public void replyOrPublish() {
		// A selected comment turns the next publish into a reply to its id. The selection is
		// cleared only once the reply is sent. With an empty id nothing is sent and the
		// selection stays.
		if (childeComment != null) {
			String reply_publish_comment_id = childeComment.getId();

			if (!TextUtils.isEmpty(reply_publish_comment_id)) {
				// The id must be a decimal integer string, or parseInt throws.
				setVideoComment(Integer.parseInt(reply_publish_comment_id));
			}
		} else {
			// Zero marks a new comment with no parent.
			setVideoComment(0);
		}
	}

	// 添加评论接口
	private void setVideoComment(final int comment_id) {
		// A logged-out user is sent to the login screen, and the selected reply target is kept.
		if (User.getInstance().isLogined()) {
			final String comment_text = comment_edit.getEditableText().toString();
			// Spaces are removed only for the emptiness check. For input "  ", the stripped text
			// is empty, so a toast is shown and nothing is sent.
			String comment = comment_text.replace(" ","");
			if (TextUtils.isEmpty(comment)) {
				ToastUtils.showToast("评论内容不能为空~");
				return;
			}
			// The handler gets the edit box itself. The reply target is reset right after this
			// call starts the request, before its result arrives.
			CommentHandler.add_commentNum(mVideoContentId, type, comment_id,
					comment_edit, getActivity(), new CallbackInterfaceNum() {

						@Override
						public void onComplete(boolean isSuccse, int i, String comment_num) {
							if (isSuccse) {
								//评论成功后刷新评论列表
								setVideoDetailData();
								if (onCommentNumlListener != null) {
									onCommentNumlListener.onCommentReshNum(comment_num);
								}
							}
						}
					});
			/*完成之后将bean置位null 以免下次回复错乱*/
			childeComment = null;
		} else {
			OpenHandler.openUserLogin(context);
		}
	}

	/**
	 * Gets the comment count string from a successful publish, so the host can update its own
	 * counter.
	 */
	public static interface OnCommentNumListener {
		public void onCommentReshNum(String commentNum);
	}

	public void setOnCommentNumListener( OnCommentNumListener onCommentNumlListener) {
		this.onCommentNumlListener = onCommentNumlListener;
	}

	/**
	 * description: 子评论的点击事件回调
	 */
	@Override
	public void onChildeCommentListener(RelatedAndComment.CommentLists commentLists, int chilePostion) {
		ToastUtils.showToast("添加自评论的接口");
		// Stores the tapped comment and its position, then focuses the edit box and opens the
		// keyboard so the reply can be typed at once.
		childeComment=commentLists;
		childePostion=chilePostion;
		comment_edit.requestFocus();
		//获取焦点ShowInput；
		InputMethodManager inputManager =(InputMethodManager) comment_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard up until it is explicitly hidden.
		inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED) ;
	}
}
