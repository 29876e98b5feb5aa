/*
 * Holds one banner entry parsed from JSON with key-matching field names; it has no setters, and
 * its ids and type are numbers while ifPay stays text.
 */
package com.torvevo.nmg.ui.digitalalbum.vo;

/**
 * A banner entry of the album home (Gson).
 */
public class RecommendListsBean {

    private int id;
    private String title;
    private int type;
    private String img_url;
    private String ifPay;
    private int commendId;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getIfPay() {
        return ifPay;
    }

    public int getCommendId() {
        return commendId;
    }
}
