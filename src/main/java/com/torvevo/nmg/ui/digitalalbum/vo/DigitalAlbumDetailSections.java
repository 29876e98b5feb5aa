/*
 * Holds the album header parsed from JSON; the field names must stay equal to the keys, and since
 * there are no setters the values are read-only after parsing.
 */
package com.torvevo.nmg.ui.digitalalbum.vo;

/**
 * Head of an album (Gson); ifPay "1" means it must be bought.
 */
public class DigitalAlbumDetailSections {

    private String id;
    private String title;
    private String image_url;
    private String img_gsurl;
    private String singerName;
    /**
     * The sales count and both prices arrive as strings, so any sum or comparison needs parsing
     * first.
     */
    private String payTotal;
    private String original_price;
    private String price;
    private String ifPay;
    private String intext;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getImg_gsurl() {
        return img_gsurl;
    }

    public String getSingerName() {
        return singerName;
    }

    public String getPayTotal() {
        return payTotal;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public String getPrice() {
        return price;
    }

    public String getIfPay() {
        return ifPay;
    }

    public String getIntext() {
        return intext;
    }
}
