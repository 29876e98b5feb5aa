/*
 * Fills a course video detail screen from a mixed list of entries, each drawn with the layout
 * registered for its type in the constructor. convert switches on that type to fill a section
 * header with an optional "more" link, a related-video row, a comment with its nested replies, or
 * an expandable course title with an HTML introduction. Taps go to two listeners the caller sets:
 * the detail listener handles "more" and related items, and the comment listener handles replies.
 * Liking a comment runs through addTop, which changes the entry and redraws the list only after
 * the request reports success.
 */
package com.torvevo.nmg.ui.course.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.RelatedAndComment;
import com.torvevo.nmg.ui.base.CallbackInterface1;
import com.torvevo.nmg.ui.comment.CommentHandler;
import com.torvevo.nmg.ui.course.listener.CourseVideoDetailOnClickListener;
import com.torvevo.nmg.ui.video.adapter.ChildeCommentAdapter;
import com.torvevo.nmg.ui.video.itemtype.Level1Item;
import com.torvevo.nmg.ui.video.itemtype.VideoMultipleItem;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.utils.ToastUtils;
import com.torvevo.nmg.utils.Utils;

import java.util.List;

public class CourseMutilDetailAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private CourseVideoDetailOnClickListener mVideoDetailOnClickListener;
    private Context mContext;
    int selectItemPosition;

    private CourseVideoCommmentlOnClickListener courseVideoCommmentlOnClickListener;


    public void setSelectItemPosition(int selectItemPosition) {
        this.selectItemPosition = selectItemPosition;
    }

    /**
     * The five types registered here are the ones convert handles, so each entry's type must be
     * one of them.
     */
    public CourseMutilDetailAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        this.mContext = context;
        addItemType(VideoMultipleItem.VIDEO_DETAIL_IMG_TEXT_SECTION, R.layout.item_video_main_section_head);
        addItemType(VideoMultipleItem.VIDEO_DETAIL_IMG_TEXT, R.layout.item_left_img_right_text);
        addItemType(VideoMultipleItem.VIDEO_DETAIL_COMMENT, R.layout.comment_parent_list_item);
        addItemType(VideoMultipleItem.VIDEO_DETAIL_EXPANDABLE_LEVEL0, R.layout.item_expand_head_course);
        addItemType(VideoMultipleItem.VIDEO_DETAIL_EXPANDABLE_LEVEL1, R.layout.item_expand_introduction_course);

    }

    public void setmVideoDetailOnClickListener(CourseVideoDetailOnClickListener mVideoDetailOnClickListener) {
        this.mVideoDetailOnClickListener = mVideoDetailOnClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case VideoMultipleItem.VIDEO_DETAIL_IMG_TEXT_SECTION:
                final VideoMultipleItem typeContent = (VideoMultipleItem) item;
                helper.setText(R.id.tv_section_head, typeContent.getTypeContent());
                // setGone shows the "more" link when isMore() is true and hides it with GONE
                // otherwise, so a recycled row never keeps the previous header's link.
                helper.setGone(R.id.tv_more, typeContent.isMore());//判断是显示全部评论
                ((TextView) helper.getView(R.id.tv_more)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail listener is called without a null check, so it must be set
                        // before the list can be tapped.
                        mVideoDetailOnClickListener.onCommentMoreClickListener();
                    }
                });
                break;
            case VideoMultipleItem.VIDEO_DETAIL_IMG_TEXT:
                // Kept final so the click listener below reports this row's item even after the
                // holder is rebound.
                final RelatedAndComment.RelatedLists relatedLists = ((VideoMultipleItem) item).getmRelatedLists();
                GlideUtils.loaderImage(mContext, relatedLists.getImage_url(), (ImageView) helper.getView(R.id.iv_cover));
                helper.setText(R.id.tv_title, relatedLists.getTitle());
                helper.setText(R.id.tv_singer, relatedLists.getSinger());
                helper.setText(R.id.play_hits, relatedLists.getHits());
                helper.setOnClickListener(R.id.rl_left_img_right, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mVideoDetailOnClickListener.onClickRecommendListener(relatedLists);
                    }
                });
                break;
            case VideoMultipleItem.VIDEO_DETAIL_COMMENT:
                //评论
                final RelatedAndComment.CommentLists commentLists = ((VideoMultipleItem) item).getmCommentLists();

                helper.setText(R.id.time, Utils.cutDate(commentLists.getCreated()));
                helper.setText(R.id.name, commentLists.getNick());
                helper.setText(R.id.comment, commentLists.getComment());
                GlideUtils.loaderImage(mContext, commentLists.getUser_photo(), ((ImageView) helper.getView(R.id.user_photo)));

                final TextView topTv = ((TextView) helper.getView(R.id.top_tv));
                final ImageView top_img = ((ImageView) helper.getView(R.id.top_img));
                // The like icon and count are taken from the comment on every bind, so after
                // addTop refreshes the list they show the new state.
                setTopState(commentLists.isIfTop(), top_img);
                topTv.setText(commentLists.getTopCounts());


                // Every bind builds a new ChildeCommentAdapter over this comment's replies, so a
                // recycled row never shows another comment's replies.
                RecyclerView child_view = (RecyclerView) helper.getView(R.id.child_view);
                child_view.setLayoutManager(new LinearLayoutManager(mContext));
                RecyclerView childeView = (RecyclerView) helper.getView(R.id.child_view);
                child_view.setLayoutManager(new LinearLayoutManager(mContext));
                ChildeCommentAdapter adapter = new ChildeCommentAdapter(mContext, R.layout.comment_child_list_item, commentLists.getComments());
                childeView.setAdapter(adapter);

                helper.setOnClickListener(R.id.comment_icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (courseVideoCommmentlOnClickListener != null) {
                            // The layout position is read when the icon is tapped, not when the
                            // row is bound, so it matches the row's place at that moment.
                            courseVideoCommmentlOnClickListener.onChildeCommentListener(commentLists, helper.getLayoutPosition());
                        }
                    }
                });

                helper.setOnClickListener(R.id.top_img, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addTop(commentLists, topTv, top_img);
                    }
                });
                break;

            case VideoMultipleItem.VIDEO_DETAIL_EXPANDABLE_LEVEL0:
                // Level-0 entries show only the content title; the introduction is a separate
                // level-1 entry.
                VideoMultipleItem itemExpandable = (VideoMultipleItem) item;
                Content mContent = itemExpandable.getmContent();
                helper.setText(R.id.tv_expand_title, mContent.getTitle());
                break;
            case VideoMultipleItem.VIDEO_DETAIL_EXPANDABLE_LEVEL1:
                Level1Item level1Item = (Level1Item) item;
                String introduction = level1Item.getIntroduction();
                // Html.fromHtml turns the markup in the introduction into styled text before it is
                // shown.
                Spanned spanned = Html.fromHtml(introduction);
                helper.setText(R.id.tv_expand_introduction, spanned);
                break;
            default:
                break;
        }
    }

    /**
     * 点赞功能
     */
    public void addTop(final RelatedAndComment.CommentLists childeComment, final TextView view, final ImageView top_img) {
        // Toggles the like on a comment, working out the new count and flag before the request and
        // storing them only if it succeeds. For example, count "5" with flag "1" gives 4, flag "0"
        // and action 2; with flag "0" it gives 6, flag "1" and action 1. Both the count and the id
        // go through Integer.parseInt, so text that is not a number throws NumberFormatException.
        boolean isTop;
        final String ifTopc;
        final int topCount;
        int currentCount = Integer.parseInt(childeComment.getTopCounts());
        int action = 1;
        // The flag is compared as the string "1", so any other value counts as not liked.
        isTop = childeComment.getIfTop().equals("1");
        if (isTop) {
            topCount = currentCount - 1;
            ifTopc = "0";
            action = 2;
        } else {
            topCount = currentCount + 1;
            ifTopc = "1";
        }

        // The action is 1 to add the like and 2 to remove it.
        CommentHandler.setTop(mContext, Integer.parseInt(childeComment.getId()), 2, action, new CallbackInterface1() {
            @Override
            public void onComplete(boolean isok, int num) {
                // On failure nothing changes, so the row keeps showing the old count and icon.
                if (isok) {
                    childeComment.setTopCounts(topCount + "");
                    childeComment.setIfTop(ifTopc);
                    setTopState(true, top_img);
                    // Rebinds every row, and convert then redraws the icon and count from the
                    // fields set just above.
                    notifyDataSetChanged();
                }
            }
        });
    }


    //收藏请求回调
    private class GetSuccess implements CallbackInterface1 {
        private ImageView iv_collect;
        private Content content;

        public GetSuccess(ImageView iv_collect, Content content) {
            this.iv_collect = iv_collect;
            this.content = content;
        }

        @Override
        public void onComplete(boolean isok, int num) {
            if (isok) {
                // 0不是收藏 1：收藏
                content.setCollect(num + "");
                if (num == 1) {
                    isCollectState(true, iv_collect);
                    ToastUtils.showToast("添加收藏" + "成功");
                } else {
                    isCollectState(false, iv_collect);
                    ToastUtils.showToast("取消收藏" + "成功");
                }
            } else {
                if (num == 1) {
                    ToastUtils.showToast("添加收藏" + "失败");
                } else {
                    ToastUtils.showToast("取消收藏" + "失败");
                }
            }
        }

    }

    /**
     * Shows the red selected icon when iscollect is true and the grey normal icon otherwise.
     */
    public void isCollectState(boolean iscollect, ImageView iv_collect) {
        if (iscollect) {
            iv_collect.setImageResource(R.mipmap.icon_collect_select_red);
        } else {
            iv_collect.setImageResource(R.mipmap.icon_collect_normal_hui);
        }
    }


    /**
     * Picks the liked or the plain like icon; callers pass the comment's liked state.
     */
    private void setTopState(boolean isTop, ImageView iv_top) {
        if (isTop) {
            iv_top.setImageResource(R.mipmap.comment_toped_icon);
        } else {
            iv_top.setImageResource(R.mipmap.comment_top_icon);
        }
    }

    /**
     * Optional listener; convert checks it for null before a reply tap is forwarded.
     */
    public void setCommmentlOnClickListener(CourseVideoCommmentlOnClickListener courseVideoCommmentlOnClickListener) {
        this.courseVideoCommmentlOnClickListener = courseVideoCommmentlOnClickListener;
    }

    /**
     * Called when a comment's reply icon is tapped, with that comment and the row's layout
     * position.
     */
    public interface CourseVideoCommmentlOnClickListener {
        void onChildeCommentListener(RelatedAndComment.CommentLists childCommentLists, int position);
    }
}
