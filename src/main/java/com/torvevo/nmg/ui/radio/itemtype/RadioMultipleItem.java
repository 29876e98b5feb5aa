/*
 * Holds one row for RadioListAdapter: an item type plus either a single Content or a list of
 * Content, depending on which constructor built it. getItemType is what the adapter uses to choose
 * the layout.
 */
package com.torvevo.nmg.ui.radio.itemtype;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torvevo.nmg.bean.Content;

import java.util.List;

public class RadioMultipleItem implements MultiItemEntity{
    public static final int RADIO_TOP_BANER = 1;
    public static final int RADIO_LIST = 2;
    private int itemType;
    private Content mContent;
    private List<Content> recommendList;
    /**
     * Used for single list rows; recommendList stays null here.
     */
    public RadioMultipleItem(int itemType, Content mContent) {
        this.itemType = itemType;
        this.mContent=mContent;
    }

    /**
     * Used for the banner row; mContent stays null, so getmContent returns null for items built
     * this way.
     */
    public RadioMultipleItem(int itemType, List<Content> list) {
        this.itemType = itemType;
        this.recommendList=list;
    }

    public Content getmContent() {
        return mContent;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public List<Content> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<Content> recommendList) {
        this.recommendList = recommendList;
    }
}
