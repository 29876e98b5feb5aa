package com.torvevo.nmg.ui.digitalalbum.vo;

/**
 * A reply to an album comment (Gson).
 */
public class CommentsBean {

    private String nick;
    private String comment;

    public String getNick() {
        return nick;
    }

    public String getComment() {
        return comment;
    }
}
