/*
 * Holds one uploaded file of an entry, the element type of a type-5 custom field. It carries a
 * resource id, transcode status, file url, cover url and a fileType code that tells video, audio
 * and image apart.
 */
package com.torvevo.nmg.ui.activity.bean;

/**
 * A file uploaded with an entry; fileType 1 video, 2 audio, 3 image.
 */
public class CustomeItemFile {

    private int resourceId;
    private int transcodeStatus;
    private String url;
    private String coverUrl;
    /**
     * An unset value reads 0, which matches none of the listed codes 1-3.
     */
    private int fileType;

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getTranscodeStatus() {
        return transcodeStatus;
    }

    public void setTranscodeStatus(int transcodeStatus) {
        this.transcodeStatus = transcodeStatus;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }
}
