/*
 * Wraps one comment list entry with a row type so a multi-type adapter can pick its layout from
 * getItemType.
 */
package com.torvevo.nmg.ui.video.itemtype;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torvevo.nmg.bean.RelatedAndComment;

public class VideoCommentItem implements MultiItemEntity {
    /**
     * The type passed to the constructor is stored as given; this constant is one value callers
     * can pass.
     */
    public static final int VIDEO_DETAIL_COMMENT = 1;
    private int itemType;
    private RelatedAndComment.CommentLists mCommentLists;

    public VideoCommentItem(int type, RelatedAndComment.CommentLists list) {
        this.itemType = type;
        mCommentLists = list;
    }

    public RelatedAndComment.CommentLists getmCommentLists() {
        return mCommentLists;
    }

    public void setmCommentLists(RelatedAndComment.CommentLists mCommentLists) {
        this.mCommentLists = mCommentLists;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
