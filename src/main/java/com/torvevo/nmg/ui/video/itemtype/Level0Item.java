/*
 * Top-level expandable row with Level1Item children and a title; getLevel always returns 0 and
 * getItemType always returns the VIDEO_DETAIL_EXPANDABLE_LEVEL0 type defined in VideoMultipleItem.
 */
package com.torvevo.nmg.ui.video.itemtype;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class Level0Item extends AbstractExpandableItem<Level1Item> implements MultiItemEntity {
    private String title;

    public Level0Item(String title) {
        this.title = title;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return VideoMultipleItem.VIDEO_DETAIL_EXPANDABLE_LEVEL0;
    }
}
