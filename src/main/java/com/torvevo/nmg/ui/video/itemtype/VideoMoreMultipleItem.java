/*
 * Pairs a Content entry with a row type, either VIDEO_MORE_16_9 or VIDEO_MORE_SELECTOR, for a
 * multi-type list.
 */
package com.torvevo.nmg.ui.video.itemtype;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torvevo.nmg.bean.Content;

/**
 * desc :更多节目的item
 */
public class VideoMoreMultipleItem implements MultiItemEntity {
    public static final int VIDEO_MORE_16_9 = 1;
    public static final int VIDEO_MORE_SELECTOR = 2;
    private Content mContent;
    private int itemType;

    /**
     * Builds a row with no content; getmContent returns null until setmContent is called.
     */
    public VideoMoreMultipleItem(int type) {
        this.itemType = type;
    }

    /**
     * Changing the type changes the layout the adapter picks when the row is next bound.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public VideoMoreMultipleItem(int type, Content content) {
        this.itemType = type;
        this.mContent = content;
    }

    public Content getmContent() {
        return mContent;
    }

    public void setmContent(Content mContent) {
        this.mContent = mContent;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
