package com.torvevo.nmg.ambean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A like the user gave to a comment, kept locally so a comment is liked once.
 */
@Table(name = "top_comment")
public class TopComment {

    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "commentId")
    private String commentId;
    @Column(name = "contentType")
    private int contentType;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
}
