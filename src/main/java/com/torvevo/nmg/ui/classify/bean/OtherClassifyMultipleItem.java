/*
 * Holds one row for a multi-type list adapter: getItemType picks the row layout and getSpanSize
 * the number of grid columns the row spans. A header is built with the title and image
 * constructor, a label with the ColumnClassify one, and the fields of the other kind stay null.
 */
package com.torvevo.nmg.ui.classify.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torvevo.nmg.bean.ColumnClassify;

/**
 * Row of the "other labels" grid: type 1 a group header (title, image), type 2 a label.
 */
public class OtherClassifyMultipleItem implements MultiItemEntity {

    private int itemType;
    private int spanSize;
    private String title;
    private String image;
    private ColumnClassify mContentsBean;

    public int getSpanSize() {
        return spanSize;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public ColumnClassify getmContentsBean() {
        return mContentsBean;
    }

    /**
     * Header constructor; getmContentsBean returns null for such a row.
     */
    public OtherClassifyMultipleItem(int itemType, int spanSize, String title, String image) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.title = title;
        this.image = image;
    }

    public OtherClassifyMultipleItem(int itemType, int spanSize, ColumnClassify contentsBean) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.mContentsBean = contentsBean;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
