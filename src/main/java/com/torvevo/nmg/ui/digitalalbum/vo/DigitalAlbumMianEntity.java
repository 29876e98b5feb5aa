/*
 * Pairs a list item type and a grid span size with one of two payloads, a
 * DigitalAlbumContentListsBean or a DigitalAlbumOrderBy, for the digital album home page. Each
 * constructor fills only its own payload and leaves the other one null. Readers therefore need
 * getItemType to know which getter returns data.
 */
package com.torvevo.nmg.ui.digitalalbum.vo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 数字专辑主页 adapter
 */

public class DigitalAlbumMianEntity implements MultiItemEntity {

    private int itemType;
    /**
     * Stored and returned as is; this class does no layout with the value, so its meaning comes
     * from whatever grid code reads getSpanSize.
     */
    private int spanSize;
    private DigitalAlbumContentListsBean mDigitalAlbumContentListsBean;
    private DigitalAlbumOrderBy mDigitalAlbumOrderBy;

    public DigitalAlbumMianEntity(int itemType, int spanSize, DigitalAlbumContentListsBean mDigitalAlbumContentListsBean) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.mDigitalAlbumContentListsBean = mDigitalAlbumContentListsBean;
    }

    /**
     * Example: new DigitalAlbumMianEntity(type, 3, orderBy) stores span 3, and
     * getmDigitalAlbumContentListsBean then returns null.
     */
    public DigitalAlbumMianEntity(int itemType, int spanSize, DigitalAlbumOrderBy mDigitalAlbumOrderBy) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.mDigitalAlbumOrderBy = mDigitalAlbumOrderBy;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public DigitalAlbumContentListsBean getmDigitalAlbumContentListsBean() {
        return mDigitalAlbumContentListsBean;
    }

    public void setmDigitalAlbumContentListsBean(DigitalAlbumContentListsBean mDigitalAlbumContentListsBean) {
        this.mDigitalAlbumContentListsBean = mDigitalAlbumContentListsBean;
    }

    public DigitalAlbumOrderBy getmDigitalAlbumOrderBy() {
        return mDigitalAlbumOrderBy;
    }

    public void setmDigitalAlbumOrderBy(DigitalAlbumOrderBy mDigitalAlbumOrderBy) {
        this.mDigitalAlbumOrderBy = mDigitalAlbumOrderBy;
    }
}
