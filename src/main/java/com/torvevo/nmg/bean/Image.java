/*
 * Describes one picture, with a normal and a large address and an optional link. Its display time
 * is stored in seconds and handed out in milliseconds.
 */
package com.torvevo.nmg.bean;

import java.io.Serializable;

/**
 * Picture with an optional link; duration is the display time in seconds (start ads).
 */
public class Image implements Serializable {

    private String imgUrl;
    private String imgUrlBig;
    private String linkUrl;
    private int duration;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrlBig() {
        return imgUrlBig;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Multiplies seconds by 1000. For example, 5 gives 5000, and an unset duration gives 0.
     */
    public int getDurationMS() {
        return duration * 1000;
    }
}
