/*
 * Row model for a popup list, where itemType picks the row kind and each constructor fills one
 * payload: a stream list, a title, or child columns, leaving the rest null. The single stream is
 * attached separately through setStream, and getItemType hands itemType back for view-type
 * dispatch.
 */
package com.torvevo.nmg.ui.video.itemtype;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.bean.Stream;

import java.util.List;

public class PopWindowMultipleItem implements MultiItemEntity {
    /**
     * Row kinds 1 to 3; any other int passed to a constructor is still returned by getItemType
     * unchanged.
     */
    public static final int TYPE_POPWINDOW_NORMAL = 1;
    public static final int TYPE_POPWINDOW_GRIDVIEW = 2;
    public static final int TYPE_POPWINDOW_SAVE = 3;
    private int itemType;
    private List<Column> childColumns;
    private String title;
    private Stream stream;
    private List<Stream> streamList;

    public PopWindowMultipleItem(int itemType, List<Stream> mStreamList, String s) {
        this.itemType = itemType;
        this.streamList = mStreamList;
    }

    public PopWindowMultipleItem(int itemType, String s) {
        this.itemType = itemType;
        this.title = s;
    }

    /**
     * Column-list rows carry no title, so getTitle returns null for them until setTitle is called.
     */
    public PopWindowMultipleItem(int itemType, List<Column> mColumns) {
        this.itemType = itemType;
        this.childColumns = mColumns;
    }

    public List<Column> getChildColumns() {
        return childColumns;
    }

    public void setChildColumns(List<Column> childColumns) {
        this.childColumns = childColumns;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setStream(Stream stream) {
        this.stream = stream;
    }

    public Stream getStream() {
        return stream;
    }

    public List<Stream> getStreamList() {
        return streamList;
    }

}
