/*
 * Wraps one DigitalAlbumCommentLists record together with an item type, so a multi-type list
 * adapter can choose a layout from getItemType. Digital_ALBUM_COMMENT (1) is the only type
 * constant defined here. The constructor sets both fields, and the setters can replace either one
 * later.
 */
package com.torvevo.nmg.ui.digitalalbum.vo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 评论列表 adapter
 */

public class DigitalAlbumCommentEntity implements MultiItemEntity {
    public static final int Digital_ALBUM_COMMENT =1;
    private DigitalAlbumCommentLists mDigitalAlbumCommentLists;

    public DigitalAlbumCommentLists getmDigitalAlbumCommentLists() {
        return mDigitalAlbumCommentLists;
    }

    public void setmDigitalAlbumCommentLists(DigitalAlbumCommentLists mDigitalAlbumCommentLists) {
        this.mDigitalAlbumCommentLists = mDigitalAlbumCommentLists;
    }

    public DigitalAlbumCommentEntity(int itemType, DigitalAlbumCommentLists mDigitalAlbumCommentLists){
        this.itemType=itemType;
        this.mDigitalAlbumCommentLists=mDigitalAlbumCommentLists;
    }

    /**
     * This field has no initializer, so it holds whatever the constructor or setItemType last
     * stored.
     */
    private int itemType;
    public void setItemType(int itemType){
        this.itemType=itemType;
    }
    @Override
    public int getItemType() {
        return itemType;
    }
}
