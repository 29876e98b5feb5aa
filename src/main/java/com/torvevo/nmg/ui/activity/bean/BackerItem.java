/*
 * Holds one backer of an event as get/set properties: id, display name, link URL, a resource id
 * and a thumbnail url. HuodongDetail keeps them in its backers list.
 */
package com.torvevo.nmg.ui.activity.bean;

/**
 * A backer of an event: name, link, logo.
 */
public class BackerItem {

    private int id;
    private String backerName;
    private String backerURL;
    /**
     * The resource id and the thumbnail url are separate fields; nothing here derives one from the
     * other.
     */
    private int backerResourceId;
    private String backerThumbnail;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBackerName() {
        return backerName;
    }

    public void setBackerName(String backerName) {
        this.backerName = backerName;
    }

    public String getBackerURL() {
        return backerURL;
    }

    public void setBackerURL(String backerURL) {
        this.backerURL = backerURL;
    }

    public int getBackerResourceId() {
        return backerResourceId;
    }

    public void setBackerResourceId(int backerResourceId) {
        this.backerResourceId = backerResourceId;
    }

    public String getBackerThumbnail() {
        return backerThumbnail;
    }

    public void setBackerThumbnail(String backerThumbnail) {
        this.backerThumbnail = backerThumbnail;
    }
}
