/*
 * Binds the rows of a video detail list, using a layout chosen by row type: section headers,
 * related items, comments with nested replies, a horizontal episode strip, a
 * collect/comment/share/download bar, and a collapsible title block with its introduction. Most
 * taps are forwarded to a VideoDetailOnClickListener. It is dereferenced without a null check, so
 * it must be set before any such row can be tapped. The chosen episode lives in selectItemPosition
 * and is pushed into a fresh VideoSelectionAdapter on every bind of the episode row. Collect taps
 * go through CollectHandler with a GetSuccess callback that updates the Content and the row.
 * Comment likes go through addTop and CommentHandler, and a success redraws the whole list.
 */
package com.torvevo.nmg.ui.video.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.ContentPlayerUrl;
import com.torvevo.nmg.bean.RelatedAndComment;
import com.torvevo.nmg.ui.base.CallbackInterface1;
import com.torvevo.nmg.ui.comment.CommentHandler;
import com.torvevo.nmg.ui.handle.CollectHandler;
import com.torvevo.nmg.ui.shortVideo.VideoZanEvent;
import com.torvevo.nmg.ui.video.itemtype.Level1Item;
import com.torvevo.nmg.ui.video.itemtype.VideoMultipleItem;
import com.torvevo.nmg.ui.video.itemtype.VideoSelectionItem;
import com.torvevo.nmg.ui.video.listener.VideoDetailOnClickListener;
import com.torvevo.nmg.utils.EventBusUtil;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.utils.ToastUtils;
import com.torvevo.nmg.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private Context mContext;
    /**
     * Index of the highlighted episode in the strip. It defaults to 0 and changes through
     * setSelectItemPosition or a tap on the strip. It is read each time the episode row binds.
     */
    int selectItemPosition;
    private VideoDetailOnClickListener mVideoDetailOnClickListener;

    /**
     * Only stores the index and notifies nothing. The strip shows the new highlight the next time
     * convert binds the episode row.
     */
    public void setSelectItemPosition(int selectItemPosition) {
        this.selectItemPosition = selectItemPosition;
    }

    /**
     * Each addItemType pairs a VideoMultipleItem type constant with its layout, and convert has a
     * case for each of these seven types. A new row type needs both a registration here and a case
     * there.
     */
    public VideoDetailAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        this.mContext = context;
        addItemType(VideoMultipleItem.VIDEO_DETAIL_IMG_TEXT_SECTION, R.layout.item_video_main_section_head);
        addItemType(VideoMultipleItem.VIDEO_DETAIL_IMG_TEXT, R.layout.item_left_img_right_text);
        addItemType(VideoMultipleItem.VIDEO_DETAIL_COMMENT, R.layout.comment_parent_list_item);
        addItemType(VideoMultipleItem.VIDEO_DETAIL_SELECTIONS, R.layout.item_selections);
        addItemType(VideoMultipleItem.VIDEO_DETAIL_FUNCTION, R.layout.item_function);
        addItemType(VideoMultipleItem.VIDEO_DETAIL_EXPANDABLE_LEVEL0, R.layout.item_expand_head);
        addItemType(VideoMultipleItem.VIDEO_DETAIL_EXPANDABLE_LEVEL1, R.layout.item_expand_introduction);
    }

    public void setmVideoDetailOnClickListener(VideoDetailOnClickListener mVideoDetailOnClickListener) {
        this.mVideoDetailOnClickListener = mVideoDetailOnClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case VideoMultipleItem.VIDEO_DETAIL_SELECTIONS: // 选集栏
                final VideoMultipleItem itemSelection = (VideoMultipleItem) item;
                // The count is the size of the play URL list, so 12 URLs give the header "更新至12集".
                helper.setText(R.id.tv_selections_num, "更新至" + itemSelection.getmContent().getPlayUrl().size() + "集");
                // One VideoSelectionItem is built per play URL, in list order. A position in the
                // strip is therefore the same as an index into getPlayUrl(), which is what
                // onClickSelectorItemListener receives.
                final List<MultiItemEntity> mData = new ArrayList<>();
                for (int i = 0; i < itemSelection.getmContent().getPlayUrl().size(); i++) {
                    ContentPlayerUrl mContentPlayerUrl = itemSelection.getmContent().getPlayUrl().get(i);
                    mData.add(new VideoSelectionItem(mContentPlayerUrl));
                }
                /**
                 *  选集
                 */
                RecyclerView mRecyclerView = helper.getView(R.id.rv_selections);

                RelativeLayout mRelativeLayout = helper.getView(R.id.rl_video_detail_selector);
                // Tapping the header area hands the whole Content, not an episode, to
                // onClickListener.
                mRelativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mVideoDetailOnClickListener.onClickListener(itemSelection.getmContent());
                    }
                });

                // A new adapter and layout manager are built on every bind, so the strip keeps no
                // state of its own between binds. Only the highlight survives, because it is
                // stored on this outer adapter.
                final VideoSelectionAdapter videoSelectionAdapter = new VideoSelectionAdapter(mContext, mData);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mRecyclerView.setLayoutManager(layoutManager);
                mRecyclerView.setAdapter(videoSelectionAdapter);
                // Applies the stored index after the adapter is attached, so a rebound strip shows
                // the same highlight as before.
                videoSelectionAdapter.setSelectItem(selectItemPosition);
                videoSelectionAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Stores the position on the outer adapter first, so a later rebind
                        // restores it. Then the inner highlight is updated and the listener gets
                        // the episode index.
                        selectItemPosition = position;
                        videoSelectionAdapter.setSelectItem(selectItemPosition);
                        mVideoDetailOnClickListener.onClickSelectorItemListener(position);
                    }
                });

                break;
            case VideoMultipleItem.VIDEO_DETAIL_FUNCTION: // 功能（收藏 评论 分享 下载）
                VideoMultipleItem itemFunction = (VideoMultipleItem) item;

                final Content content = itemFunction.getmContent();
                // Without a Content the counts, the icon and all four click handlers are skipped.
                if (null != content) {

                    helper.setText(R.id.tv_collect_num, itemFunction.getmContent().getCollectTotal());
                    helper.setText(R.id.tv_comment_num, itemFunction.getmContent().getCommentCount());
                    helper.setText(R.id.iv_share_num, itemFunction.getmContent().getShareTotal());
                    final ImageView iv_collect = (ImageView) helper.getView(R.id.iv_collect);

                    // The icon follows content.isCollect(). GetSuccess later redraws it with the
                    // same two drawables through isCollectState.
                    if (content.isCollect()) {
                        iv_collect.setImageResource(R.mipmap.icon_collect_select_red);

                    } else {
                        iv_collect.setImageResource(R.mipmap.icon_collect_normal_hui);
                    }


                    helper.setOnClickListener(R.id.ll_video_collection, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When video_type is exactly "1", the overload with an extra parsed
                            // resource type is used, which can then only be 1. A null or any other
                            // value uses the shorter overload. The flag argument is 1 when the
                            // content is not collected and 0 when it is, so each tap asks for the
                            // opposite of the current state.
                            if (getVideo_type() != null && getVideo_type().equals("1")) {
                                String resource_type = getVideo_type();
                                // GetSuccess keeps the icon, the Content and the holder, so it can
                                // update all three when the request answers.
                                CollectHandler.setCollect(mContext, content.getId(), 3, Integer.parseInt(resource_type),!content.isCollect() ? 1 : 0 , new GetSuccess(iv_collect, content, helper));
                            }else {
                                CollectHandler.setCollect(mContext, content.getId(), 3, !content.isCollect() ? 1 : 0 , new GetSuccess(iv_collect, content, helper));
                            }
                        }
                    });
                    // Comment, share and download taps pass no arguments to the listener.
                    helper.setOnClickListener(R.id.ll_video_comment, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mVideoDetailOnClickListener.onClickCommentListener();
                        }
                    });

                    /**
                     * 分享
                     */
                    helper.setOnClickListener(R.id.ll_video_share, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mVideoDetailOnClickListener.onClickShareListener();
                        }
                    });

                    /**
                     * 下载
                     */
                    helper.setOnClickListener(R.id.ll_video_download, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mVideoDetailOnClickListener.onClickDownloadListener();
                        }
                    });
                }
                break;
            case VideoMultipleItem.VIDEO_DETAIL_IMG_TEXT: // 推荐
                // The same RelatedLists object that fills the row is handed to
                // onClickRecommendListener on tap.
                final RelatedAndComment.RelatedLists relatedLists = ((VideoMultipleItem) item).getmRelatedLists();
                ImageView imageView1 = helper.getView(R.id.iv_cover);
                GlideUtils.loaderImage(mContext, relatedLists.getImage_url(), imageView1);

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
            case VideoMultipleItem.VIDEO_DETAIL_COMMENT: // 评论
                final RelatedAndComment.CommentLists commentLists = ((VideoMultipleItem) item).getmCommentLists();
                // The created value is shown after Utils.cutDate formats it.
                helper.setText(R.id.time, Utils.cutDate(commentLists.getCreated()));
                helper.setText(R.id.name, commentLists.getNick());
                helper.setText(R.id.comment, commentLists.getComment());

                GlideUtils.loaderImage(mContext, commentLists.getUser_photo(), (ImageView) helper.getView(R.id.user_photo));

                // Kept final so the like handler can capture it and pass it to addTop.
                final TextView topTv = helper.getView(R.id.top_tv);
                topTv.setText(commentLists.getTopCounts());

                // Both lookups use R.id.child_view and so return the same RecyclerView. The
                // replies get a vertical LinearLayoutManager and a ChildeCommentAdapter over
                // commentLists.getComments().
                RecyclerView childrenRecycleView = helper.getView(R.id.child_view);
                childrenRecycleView.setLayoutManager(new LinearLayoutManager(mContext));

                RecyclerView commentRecycleView = helper.getView(R.id.child_view);
                childrenRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
                commentRecycleView.setAdapter(new ChildeCommentAdapter(mContext, R.layout.comment_child_list_item, commentLists.getComments()));

                // 回复
                helper.setOnClickListener(R.id.comment_icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getLayoutPosition is read when the reply icon is tapped, not at bind
                        // time, so it reflects where the row sits at that moment.
                        mVideoDetailOnClickListener.onChildeCommentListener(commentLists, helper.getLayoutPosition());
                    }
                });

                // 点赞功能
                helper.setOnClickListener(R.id.top_img, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addTop(commentLists, topTv);
                    }
                });

                break;
            case VideoMultipleItem.VIDEO_DETAIL_IMG_TEXT_SECTION:
                VideoMultipleItem mVideoMultipleItem = (VideoMultipleItem) item;
                helper.setText(R.id.tv_section_head, mVideoMultipleItem.getTypeContent());
                // In BaseViewHolder, setGone shows the view when the flag is true and sets it GONE
                // otherwise, so the "more" link appears only when isMore() is true.
                helper.setGone(R.id.tv_more, mVideoMultipleItem.isMore());

                TextView mTextView = helper.getView(R.id.tv_more);
                // Every section header's "more" link calls the same onCommentMoreClickListener,
                // whatever section it heads.
                mTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mVideoDetailOnClickListener.onCommentMoreClickListener();
                    }
                });
                break;
            case VideoMultipleItem.VIDEO_DETAIL_EXPANDABLE_LEVEL0:

                final VideoMultipleItem itemExpandable = (VideoMultipleItem) item;

                helper.setText(R.id.tv_expand_title, itemExpandable.getmContent().getTitle());
                TextView tv_expand_singer = (TextView) helper.getView(R.id.tv_expand_singer);
                // TextUtils.isEmpty covers both null and "", and in either case the singer line is
                // removed from the layout.
                if (TextUtils.isEmpty(itemExpandable.getmContent().getSinger())) {
                    tv_expand_singer.setVisibility(View.GONE);
                } else {
                    tv_expand_singer.setVisibility(View.VISIBLE);
                    tv_expand_singer.setText("歌手:" + itemExpandable.getmContent().getSinger());
                }
                helper.setText(R.id.tv_expand_play_num, " 播放: " + itemExpandable.getmContent().getHits());
                helper.setText(R.id.tv_version_number, itemExpandable.getmContent().getPlateNumber());
                final ImageView iv_expand_arrow = (ImageView) helper.getView(R.id.iv_expand_arrow);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is taken when the row is tapped, because rows above may
                        // have expanded or collapsed since bind. The item's isExpanded() decides
                        // the direction. The arrow image is swapped just before the base adapter's
                        // collapse or expand inserts or removes the child rows below pos.
                        int pos = helper.getAdapterPosition();
                        if (itemExpandable.isExpanded()) {
                            iv_expand_arrow.setImageResource(R.mipmap.icon_arrow_below);
                            collapse(pos);
                        } else {
                            iv_expand_arrow.setImageResource(R.mipmap.icon_arrow_top);
                            expand(pos);
                        }
                    }
                });
                break;

            case VideoMultipleItem.VIDEO_DETAIL_EXPANDABLE_LEVEL1:
                Level1Item itemExpandContent = (Level1Item) item;

                TextView tv = helper.getView(R.id.tv_expand_introduction);
                // The introduction is parsed as HTML, so markup in it is rendered as styled text.
                tv.setText(Html.fromHtml(itemExpandContent.getIntroduction()));
                break;
        }
    }

    /**
     * Toggles the like on a comment. An ifTop of "1" means already liked, so the count drops by
     * one, ifTop becomes "0" and request type 2 is sent. Otherwise the count rises by one, ifTop
     * becomes "1" and type 1 is sent. For example, topCounts "5" with ifTop "0" sends type 1 and,
     * on success, becomes "6" with ifTop "1". topCounts and the id must parse as ints or parseInt
     * throws, and ifTop must be non-null.
     */
    public void addTop(final RelatedAndComment.CommentLists childeComment, final TextView textView) {
        int top = Integer.parseInt(childeComment.getTopCounts());
        final String ifTopc;
        int type;
        final int topCount;
        if (childeComment.getIfTop().equals("1")) {
            topCount = top - 1;
            ifTopc = "0";
            type = 2;
        } else {
            topCount = top + 1;
            ifTopc = "1";
            type = 1;
        }
        // The new values are written to the comment only when the callback reports success.
        // notifyDataSetChanged then rebinds every row, so the count text comes from the updated
        // model. On failure nothing changes.
        CommentHandler.setTop(mContext, Integer.parseInt(childeComment.getId()), 2, type, new CallbackInterface1() {
            @Override
            public void onComplete(boolean value, int count) {
                if (value) {
                    childeComment.setTopCounts(topCount + "");
                    childeComment.setIfTop(ifTopc);
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Callback for one collect request, holding the icon, Content and holder of the tapped row. On
     * success, count becomes the new collect flag, with 1 meaning collected. collectTotal is moved
     * by one in the matching direction, so "7" becomes "8" after collecting. The row is redrawn, a
     * toast is shown, and a VideoZanEvent is posted. On failure only a toast is shown, worded by
     * count.
     */
    private class GetSuccess implements CallbackInterface1 {

        private ImageView iv_collect;
        private Content content;
        private BaseViewHolder helper;

        public GetSuccess(ImageView iv_collect, Content content, BaseViewHolder helper) {
            this.iv_collect = iv_collect;
            this.content = content;
            this.helper = helper;
        }

        @Override
        public void onComplete(boolean value, int count) {
            if (value) {
                content.setCollect(count + "");
                // collectTotal must parse as an int, or the success path throws before any redraw.
                int collectTotal = Integer.parseInt(content.getCollectTotal());
                if (count == 1) {
                    content.setCollectTotal((collectTotal + 1) + "");
                    // The total is updated before isCollectState, because that method reads the
                    // count text from the Content.
                    isCollectState(true, iv_collect, helper, content);
                    ToastUtils.showToast("添加收藏" + "成功");
                } else {
                    content.setCollectTotal((collectTotal - 1) + "");
                    isCollectState(false, iv_collect, helper, content);
                    ToastUtils.showToast("取消收藏" + "成功");
                }

                //发送zan事件
                VideoZanEvent videoZanEvent = new VideoZanEvent();
                // The event is posted only after a successful change, whether it added or removed
                // the collect.
                videoZanEvent.setStart(100);
                EventBusUtil.postZanStart(videoZanEvent);
            } else {
                if (count == 1) {
                    ToastUtils.showToast("添加收藏" + "失败");
                } else {
                    ToastUtils.showToast("取消收藏" + "失败");
                }
            }
        }
    }

    /**
     * Picks the same filled or plain drawable as the bind code, then writes the Content's current
     * total into tv_collect_num. Callers must update the total first.
     */
    public void isCollectState(boolean isCollect, ImageView iv_collect, BaseViewHolder helper, Content content) {
        if (isCollect) {
            iv_collect.setImageResource(R.mipmap.icon_collect_select_red);
        } else {
            iv_collect.setImageResource(R.mipmap.icon_collect_normal_hui);
        }
        helper.setText(R.id.tv_collect_num, content.getCollectTotal());
    }

    /**
     * Null until setVideo_type is called. Only the value "1" changes which collect request is
     * sent.
     */
    private String video_type;

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String type) {
        video_type = type;
    }
}
