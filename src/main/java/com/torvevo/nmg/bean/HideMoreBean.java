/*
 * Describes one entry of a "more" options list: a title, an integer type code taken from the
 * moreType constants, the Content the entry acts on, and a DownloadInfo that can be attached
 * later. The constructor sets title, type and content through the setters. Each hasHide...
 * predicate compares getType() with one constant. Every type from 2 to 15 has exactly one
 * predicate that is true for it, and moreTypeTitle (1) or any other value matches none.
 */
package com.torvevo.nmg.bean;

import com.torvevo.nmg.ui.download.DownloadInfo;

public class HideMoreBean {
    private int type;
    private String title;
    private Content content;
    /**
     * Null after construction; only setDownloadInfo fills it.
     */
    private DownloadInfo downloadInfo;
    /**
     * Argument order is title, type, content, so an int in the middle position is the type code.
     */
    public HideMoreBean(String title, int type, Content content) {
        setTitle(title);
        setType(type);
        setContent(content);
    }


    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    /**
     * The codes run from 1 to 15 with no repeats, so a given type satisfies at most one of the
     * predicates below.
     */
    public static final int moreTypeTitle = 1;
    public static final int moreTypeNext = 2;
    public static final int moreTypeDown = 3;
    public static final int moreTypeComment = 4;
    public static final int moreTypeShare = 5;
    public static final int moreTypeMusican = 6;
    public static final int moreTypeDelete = 7;
    public static final int moreTypeCollect = 8;
    public static final int moreTypePlateNumber = 9;
    public static final int moreTypeAddSong = 10;
    public static final int moreTypeCoverChange = 11;
    public static final int moreTypeSongListRename = 12;
    public static final int moreTypeRelativeRecommend = 13;
    public static final int moreTypeStreamSelect = 14;
    public static final int moreTypeTimeClose = 15;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Every predicate reads through getType(), so changing the type with setType switches which
     * predicate is true.
     */
    public boolean hasHideNext() {
        return getType() == moreTypeNext;
    }
    public boolean hasHideDown() {
        return getType() == moreTypeDown;
    }
    public boolean hasHideComment() {
        return getType() == moreTypeComment;
    }
    public boolean hasHideShare() {
        return getType() == moreTypeShare;
    }
    public boolean hasHideMusican() {
        return getType() == moreTypeMusican;
    }
    public boolean hasHideDelete() {
        return getType() == moreTypeDelete;
    }
    public boolean hasHideCollect() {
        return getType() == moreTypeCollect;
    }
    public boolean hasHideTypePlateNumber() {
        return getType() == moreTypePlateNumber;
    }
    public boolean hasHideTypeAddSong() {
        return getType() == moreTypeAddSong;
    }
    public boolean hasHideTypeCoverChange() {
        return getType() == moreTypeCoverChange;
    }
    public boolean hasHideTypeRelativeRecommend() {
        return getType() == moreTypeRelativeRecommend;
    }
    public boolean hasHideTypeStreamSelect() {
        return getType() == moreTypeStreamSelect;
    }
    public boolean hasHideTypeTimeClose() {
        return getType() == moreTypeTimeClose;
    }
    public boolean hasHideTypeSongListRename() {
        return getType() == moreTypeSongListRename;
    }

}
