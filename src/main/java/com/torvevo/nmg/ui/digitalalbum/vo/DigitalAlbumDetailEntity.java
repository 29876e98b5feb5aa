/*
 * Wraps one row for a multi-type list adapter: the title constructor makes the introduction row,
 * the bean constructor makes a track row, and getItemType tells the adapter which layout to use.
 * The field of the other kind stays null.
 */
package com.torvevo.nmg.ui.digitalalbum.vo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Row of an album page: type 0 the introduction text, type 2 a track.
 */
public class DigitalAlbumDetailEntity implements MultiItemEntity {

    private int itemType;
    private String title;
    private DigitalAlbumDetailContentListsBean mDigitalAlbumDetailContentListsBean;

    public String getTitle() {
        return title;
    }

    public DigitalAlbumDetailContentListsBean getmDigitalAlbumDetailContentListsBean() {
        return mDigitalAlbumDetailContentListsBean;
    }

    public DigitalAlbumDetailEntity(int itemType, String title) {
        this.itemType = itemType;
        this.title = title;
    }

    /**
     * Used for track rows; getTitle returns null for these.
     */
    public DigitalAlbumDetailEntity(int itemType, DigitalAlbumDetailContentListsBean bean) {
        this.itemType = itemType;
        this.mDigitalAlbumDetailContentListsBean = bean;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
