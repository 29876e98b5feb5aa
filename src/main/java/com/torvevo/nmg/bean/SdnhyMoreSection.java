/*
 * Wraps a Content for a multi-type list adapter. getItemType, which MultiItemEntity requires,
 * picks the cell's view type, and spanSize gives the number of grid columns the cell covers. All
 * three fields are set only in the constructor.
 */
package com.torvevo.nmg.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Cell of the "more" grid: item type, grid span and its content.
 */
public class SdnhyMoreSection implements MultiItemEntity {

    private int itemType;
    private int spanSize;
    private Content mContent;

    public int getSpanSize() {
        return spanSize;
    }

    public Content getmContent() {
        return mContent;
    }

    /**
     * content may be null for cells that show no content, such as headers; getmContent then
     * returns null.
     */
    public SdnhyMoreSection(int itemType, int spanSize, Content content) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.mContent = content;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
