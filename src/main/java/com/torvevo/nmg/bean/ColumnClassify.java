/*
 * Serves both as a label in the server's label tree, through its nested classifyList, and as a row
 * of the local column_classify table for the labels the user keeps. Sorting uses the sort value,
 * while equality and hashing use only the id. Two labels with the same id but different sort
 * values are therefore equal, yet they do not compare as equal.
 */
package com.torvevo.nmg.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import java.util.List;

/**
 * A content label (classify). The ones the user picks are kept in the local table, ordered by "order".
 * Two labels are equal when their ids are.
 */
@Table(name = "column_classify")
public class ColumnClassify implements Comparable<ColumnClassify> {

    /**
     * autoGen is false, so the id must be set before saving, and two labels with the same id map
     * to one row.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private int id;
    @Column(name = "name")
    private String name;
    @Column(name = "imageUrl")
    private String imageUrl;
    @Column(name = "type")
    private int type;
    /**
     * Stored in a column named order, which is an SQL keyword; in Java the field is sort, and only
     * a setter exists for it.
     */
    @Column(name = "order")
    private int sort;
    @Column(name = "nodeCode")
    private String nodeCode;
    /** The section an old-screen category opens, or its web address (type 7). */
    @Column(name = "sid")
    private int sid;
    @Column(name = "url")
    private String url;
    private List<ColumnClassify> classifyList;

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public List<ColumnClassify> getClassifyList() {
        return classifyList;
    }

    public void setClassifyList(List<ColumnClassify> classifyList) {
        this.classifyList = classifyList;
    }

    @Override
    public int compareTo(ColumnClassify other) {
        // Compares instead of subtracting, so very large values cannot overflow: sort 5 against 9
        // gives -1, 9 against 5 gives 1, and equal values give 0.
        return sort < other.sort ? -1 : (sort == other.sort ? 0 : 1);
    }

    @Override
    public boolean equals(Object o) {
        // Ignores name, sort and every other field, so List.contains or remove finds a label by
        // its id alone; null gives false through instanceof.
        return o instanceof ColumnClassify && ((ColumnClassify) o).id == id;
    }

    @Override
    public int hashCode() {
        // The id itself serves as the hash, which agrees with equals.
        return id;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
