/*
 * Holds one comment parsed from JSON, with field names matching the keys, plus its replies as
 * CommentsBean items. Only the like flag and the like count have setters, so those two can change
 * in place after parsing while everything else stays read-only.
 */
package com.torvevo.nmg.ui.digitalalbum.vo;

import java.util.List;

/**
 * A comment on an album with its replies (Gson); ifTop "1" = liked by the user.
 */
public class DigitalAlbumCommentLists {

    private String id;
    private String nick;
    private String comment;
    private String created;
    private String user_photo;
    /**
     * The count is kept as received, as text, so any arithmetic on it needs parsing first.
     */
    private String topCounts;
    private String ifTop;
    private List<CommentsBean> comments;

    public String getId() {
        return id;
    }

    public String getNick() {
        return nick;
    }

    public String getComment() {
        return comment;
    }

    public String getCreated() {
        return created;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public String getTopCounts() {
        return topCounts;
    }

    public void setTopCounts(String topCounts) {
        this.topCounts = topCounts;
    }

    public String getIfTop() {
        return ifTop;
    }

    public void setIfTop(String ifTop) {
        this.ifTop = ifTop;
    }

    public List<CommentsBean> getComments() {
        return comments;
    }
}
