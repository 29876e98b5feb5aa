/*
 * Row model for a video detail list that is also expandable with Level1Item children and always
 * sits at level 0. Each constructor stores the row type plus one payload (a text with a more flag,
 * a comment list, a related list or a Content) and leaves the other payload fields null.
 * getItemType and getItemTypes both return the same itemTypes field, which setItemTypes may change
 * after creation.
 */
package com.torvevo.nmg.ui.video.itemtype;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.RelatedAndComment;

public class VideoMultipleItem extends AbstractExpandableItem<Level1Item> implements MultiItemEntity {
    /**
     * Eight view types numbered 1 to 8; Level0Item reports VIDEO_DETAIL_EXPANDABLE_LEVEL0 from
     * this set.
     */
    public static final int VIDEO_DETAIL_IMG_TEXT_SECTION = 1;
    public static final int VIDEO_DETAIL_FUNCTION = 2;
    public static final int VIDEO_DETAIL_SELECTIONS = 3;
    public static final int VIDEO_DETAIL_IMG_TEXT = 4;
    public static final int VIDEO_DETAIL_COMMENT = 5;
    public static final int VIDEO_DETAIL_EXPANDABLE = 6;
    public static final int VIDEO_DETAIL_EXPANDABLE_LEVEL0 = 7;
    public static final int VIDEO_DETAIL_EXPANDABLE_LEVEL1 = 8;
    private int itemTypes;
    private String typeContent;
    private Content mContent;
    private RelatedAndComment.CommentLists mCommentLists;
    private RelatedAndComment.RelatedLists mRelatedLists;
    private boolean isMore;


    /**
     * Text row constructor; typeContent and the isMore flag are only read back through their
     * getters.
     */
    public VideoMultipleItem(int itemType, String str, boolean isMore) {
        this.itemTypes = itemType;
        this.typeContent = str;
        this.isMore = isMore;
    }

    public VideoMultipleItem(int itemTypes, RelatedAndComment.CommentLists commentLists) {
        this.itemTypes = itemTypes;
        this.mCommentLists = commentLists;
    }

    public VideoMultipleItem(int type, RelatedAndComment.RelatedLists relatedLists) {
        this.itemTypes = type;
        mRelatedLists = relatedLists;
    }

    public RelatedAndComment.RelatedLists getmRelatedLists() {
        return mRelatedLists;
    }

    public void setmRelatedLists(RelatedAndComment.RelatedLists mRelatedLists) {
        this.mRelatedLists = mRelatedLists;
    }

    public RelatedAndComment.CommentLists getmCommentLists() {
        return mCommentLists;
    }

    public void setmCommentLists(RelatedAndComment.CommentLists mCommentLists) {
        this.mCommentLists = mCommentLists;
    }

    public VideoMultipleItem(int itemType, String s) {

    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public String getTypeContent() {
        return typeContent;
    }

    public void setTypeContent(String typeContent) {
        this.typeContent = typeContent;
    }

    public Content getmContent() {
        return mContent;
    }

    public void setmContent(Content mContent) {
        this.mContent = mContent;
    }

    /**
     * Content row constructor; the comment and related lists stay null.
     */
    public VideoMultipleItem(int itemType, Content mContent) {
        this.itemTypes = itemType;
        this.mContent = mContent;
    }


    public int getItemTypes() {
        return itemTypes;
    }

    public void setItemTypes(int itemTypes) {
        this.itemTypes = itemTypes;
    }

    /**
     * Always 0, so every such row counts as a top-level entry in the expandable list.
     */
    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return itemTypes;
    }
}
