package com.torvevo.nmg.ui.digitalalbum.vo;

/**
 * A track of an album (Gson); auditionType "1" means it may be heard without buying.
 */
public class DigitalAlbumDetailContentListsBean {

    private String id;
    private String title;
    private String type;
    private String auditionType;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getAuditionType() {
        return auditionType;
    }
}
