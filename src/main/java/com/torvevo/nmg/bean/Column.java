/*
 * Models one node of the column tree. A node holds its contents, its child columns (of the same
 * type, so the tree can go to any depth) and a list of event rows. The fields after the javadoc
 * block further down serve older screens. Because the class is Serializable, a Column put into an
 * Intent or Bundle takes its whole subtree along, which only works if Content and HuodongListItem
 * are Serializable too.
 */
package com.torvevo.nmg.bean;

import com.torvevo.nmg.ui.activity.HuodongListItem;
import java.io.Serializable;
import java.util.List;

/**
 * A column (section, category or label) with its contents or child columns.
 * style picks the row layout of a home or course section; isSelectGridId is the 1-based label group.
 */
public class Column implements Serializable {

    private int id;
    private String name;
    /**
     * Read by the screens to choose a row layout; nothing here checks it against a known set of
     * values.
     */
    private int style;
    private int videoShowType;
    private String imageUrl;
    private int itemType;
    /**
     * A plain flag; nothing here clears it on other columns, so a screen that selects one column
     * unselects the rest itself.
     */
    private boolean isSelect;
    /**
     * Write-only in this class, since there is no getter. Groups count from 1, so the first group
     * is 1, and a fresh Column holds 0, which is no group.
     */
    private int isSelectGridId;
    /**
     * Null unless set, like every list in this class.
     */
    private List<Content> contents;
    /**
     * Null unless set, so code walking the tree checks it before recursing into the children.
     */
    private List<Column> childColumns;
    private List<HuodongListItem> huodongListItemList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getVideoShowType() {
        return videoShowType;
    }

    public void setVideoShowType(int videoShowType) {
        this.videoShowType = videoShowType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * Only a setter exists; the value can be stored but not read back through this class.
     */
    public void setIsSelectGridId(int isSelectGridId) {
        this.isSelectGridId = isSelectGridId;
    }

    public List<Content> getContents() {
        return contents;
    }

    public void setContents(List<Content> contents) {
        this.contents = contents;
    }

    public List<Column> getChildColumns() {
        return childColumns;
    }

    public void setChildColumns(List<Column> childColumns) {
        this.childColumns = childColumns;
    }

    public List<HuodongListItem> getHuodongListItemList() {
        return huodongListItemList;
    }

    public void setHuodongListItemList(List<HuodongListItem> huodongListItemList) {
        this.huodongListItemList = huodongListItemList;
    }

    /**
     * Read by the older screens: whether a category has sub-sections, its hit count, its image
     * when selected, a section's sub-sections and its item ids, a video section's top video and
     * a talk section's item ids.
     */
    private boolean isleaf;
    /**
     * The hit count is kept as text, so sorting by it needs a parse: as strings, "100" sorts
     * before "99".
     */
    private String hits;
    private String newimage;
    /**
     * Holds Content objects rather than Columns, even though it lists sub-sections.
     */
    private List<Content> sectionList;
    /**
     * Boxed Integers, so an element may be null, and unboxing a null element into an int throws.
     */
    private List<Integer> cIdList;
    private Content contentVideoTop;
    private List<Integer> cIdListTalk;

    public boolean isleaf() {
        return isleaf;
    }

    public void setIsleaf(boolean isleaf) {
        this.isleaf = isleaf;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getNewimage() {
        return newimage;
    }

    public void setNewimage(String newimage) {
        this.newimage = newimage;
    }

    public List<Content> getSectionList() {
        return sectionList;
    }

    public void setSectionList(List<Content> sectionList) {
        this.sectionList = sectionList;
    }

    public List<Integer> getcIdList() {
        return cIdList;
    }

    public void setcIdList(List<Integer> cIdList) {
        this.cIdList = cIdList;
    }

    public Content getContentVideoTop() {
        return contentVideoTop;
    }

    public void setContentVideoTop(Content contentVideoTop) {
        this.contentVideoTop = contentVideoTop;
    }

    public List<Integer> getcIdListTalk() {
        return cIdListTalk;
    }

    public void setcIdListTalk(List<Integer> cIdListTalk) {
        this.cIdListTalk = cIdListTalk;
    }
}
