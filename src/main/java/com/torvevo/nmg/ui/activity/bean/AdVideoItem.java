/*
 * Holds one promotion video of an event as plain properties: a resource id, the video url, its
 * transcode status and a cover image url. HuodongDetail carries a list of these as adVideo.
 */
package com.torvevo.nmg.ui.activity.bean;

/**
 * A promotion video of an event.
 */
public class AdVideoItem {

    private int resourceId;
    private String url;
    /**
     * Kept as a raw int; nothing here interprets its values.
     */
    private int transcodeStatus;
    private String coverUrl;

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTranscodeStatus() {
        return transcodeStatus;
    }

    public void setTranscodeStatus(int transcodeStatus) {
        this.transcodeStatus = transcodeStatus;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
