/*
 * Child row holding an HTML introduction string; its item type is the level-1 expandable constant
 * of VideoMultipleItem, which the multi-item adapter uses to pick the row layout.
 */
package com.torvevo.nmg.ui.video.itemtype;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Expanded text (HTML introduction) under a Level0Item / VideoMultipleItem.
 */
public class Level1Item implements MultiItemEntity {

    private String introduction;

    public String getIntroduction() {
        return introduction;
    }

    public Level1Item(String introduction) {
        this.introduction = introduction;
    }

    @Override
    public int getItemType() {
        return VideoMultipleItem.VIDEO_DETAIL_EXPANDABLE_LEVEL1;
    }
}
