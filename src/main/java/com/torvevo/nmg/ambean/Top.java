package com.torvevo.nmg.ambean;

/**
 * A like of a content: its id and content type.
 */
public class Top {

    private int contentId;
    private int contentType;

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
}
