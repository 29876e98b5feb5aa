/*
 * Shared base for contents that are passed between screens as Serializable. Besides plain fields,
 * it accepts the id either as an int or as text, and it reports whether a picture is set.
 */
package com.torvevo.nmg.bean;

import android.text.TextUtils;
import java.io.Serializable;

/**
 * Fields every content shares: id, titles, summary, pictures, publish time and share link.
 */
public class BaseContent implements Serializable {

    private int id;
    private String title;
    private String subtitle;
    private String summary;
    private String imgUrl;
    private String img_gsurl;
    private String logoUrl;
    private String publishTime;
    private String shareUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImg_gsurl() {
        return img_gsurl;
    }

    public void setImg_gsurl(String img_gsurl) {
        this.img_gsurl = img_gsurl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /** Takes a decimal id string; an empty one leaves the id unchanged. */
    public void setId(String id) {
        // Skips null and empty strings, so a missing id keeps the previous one, which is 0 for a
        // new object.
        if (!TextUtils.isEmpty(id)) {
            // Trims first, so " 42 " becomes 42; text that is not a decimal int, such as "4a" or
            // only spaces, throws NumberFormatException.
            this.id = Integer.parseInt(id.trim());
        }
    }

    /**
     * Looks only at imgUrl; a content that has only img_gsurl or logoUrl counts as having no
     * image.
     */
    public boolean hasImage() {
        return !TextUtils.isEmpty(imgUrl);
    }
}
