package com.torvevo.nmg.ui.user.bean;

/**
 * A banner picture of the points shop and the goods it opens.
 */
public class BannerPhotoBaseVo {

    private String picUrl;
    private String id;

    public String getPicUrl() {
        return picUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public BannerPhotoBaseVo(String picUrl) {
        this.picUrl = picUrl;
    }
}
