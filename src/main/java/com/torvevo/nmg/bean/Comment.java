/*
 * Holds one comment for a comment list: its id, text, author name and picture, creation time, a
 * topCounts value kept as text and an ifTop flag kept as a boolean. Replies use the same class in
 * childComments, so a thread is a tree of Comment objects. Every field has a plain getter and
 * setter, and nothing is derived or checked.
 */
package com.torvevo.nmg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A user comment on a content, with its replies.
 */
public class Comment implements Serializable {

    private int id;
    private String text;
    private String memberImg;
    private String memberName;
    private String createTime;
    private String topCounts;
    private boolean ifTop;
    /**
     * Each reply can hold its own childComments, so the depth is not fixed. The field stays null
     * until setChildComments is called, so callers must check it before iterating.
     */
    private List<Comment> childComments;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMemberImg() {
        return memberImg;
    }

    public void setMemberImg(String memberImg) {
        this.memberImg = memberImg;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTopCounts() {
        return topCounts;
    }

    public void setTopCounts(String topCounts) {
        this.topCounts = topCounts;
    }

    public boolean isIfTop() {
        return ifTop;
    }

    public void setIfTop(boolean ifTop) {
        this.ifTop = ifTop;
    }

    public List<Comment> getChildComments() {
        return childComments;
    }

    public void setChildComments(List<Comment> childComments) {
        this.childComments = childComments;
    }
}
