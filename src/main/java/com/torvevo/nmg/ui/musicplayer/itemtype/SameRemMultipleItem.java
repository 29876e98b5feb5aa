/*
 * List entry for a multi-type expandable list in which the item type number picks the layout. Each
 * constructor fills only the payload that its form uses: a title for a header, one Content, or a
 * list of Content. The other payload fields stay null, so the type decides which getter is
 * meaningful.
 */
package com.torvevo.nmg.ui.musicplayer.itemtype;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.video.itemtype.Level1Item;

import java.util.List;

/**
 * 同时热播广播实体
 */

public class SameRemMultipleItem extends AbstractExpandableItem<Level1Item> implements MultiItemEntity {
    /**
     * Not checked against the constants below, so any int passed in is returned as given by
     * getItemType.
     */
    private int itemTypes;
    //头文件
    public static final int SAME_HEAD_TITLE = 1;
    //同时播放歌曲
    private List<Content> contentList;
    private String title;
    //同时聆听歌曲
    public static final int SAME_SONG_ITEM = 2;
    //同时聆听听听
    public static final int SAME_MUSIC_ITEM = 3;
    private Content mContent;
    //同时看看内容
    public static final int SAME_VIDEO_ITEM=4;

    /**
     * Header form: mContent and contentList stay null.
     */
    public SameRemMultipleItem(int itemTypes, String title) {
        super();
        this.itemTypes = itemTypes;
        this.title = title;
    }

    /**
     * Single-content form: title and contentList stay null.
     */
    public SameRemMultipleItem(int itemTypes,Content contentList){
        super();
        this.itemTypes = itemTypes;
        this.mContent=contentList;

    }

    public Content getmContent() {
        return mContent;
    }

    public void setmContent(Content mContent) {
        this.mContent = mContent;
    }

    public int getItemTypes() {
        return itemTypes;
    }

    public void setItemTypes(int itemTypes) {
        this.itemTypes = itemTypes;
    }

    @Override
    public int getItemType() {
        return itemTypes;
    }

    @Override
    public int getLevel() {
        // Level 0 for every item type, so each entry counts as top level in the expandable
        // hierarchy.
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * List form: title and mContent stay null.
     */
    public SameRemMultipleItem( int itemTypes, List<Content> contentList) {
        this.itemTypes =itemTypes;
        this.contentList = contentList;
    }

    public List<Content> getContentList() {
        return contentList;
    }

    public void setContentList(List<Content> contentList) {
        this.contentList = contentList;
    }
}
