/*
 * Holds one content entry of the digital album data, with every descriptive field kept as a
 * String, prices and the paid flag included. It also implements MultiItemEntity. itemType starts
 * at 0, and setItemType lets the same bean be shown under another of the layouts listed in the
 * field comment. GetDigitalAlbumHomePage carries a list of these beans as content_lists, and
 * DigitalAlbumMianEntity wraps one as a list item.
 */
package com.torvevo.nmg.ui.digitalalbum.vo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DigitalAlbumContentListsBean implements MultiItemEntity {
    /**
     * id : 1
     * title : 我的妈妈
     * type : 1
     * singerName : 妈妈
     * payTotal : 20
     * price : 600
     * priceIos : 10
     * original_price : 9
     */

    private String id;
    private String title;
    private String type;
    private String image_url;
    private String singerName;
    /**
     * The totals and prices are Strings, so a caller doing arithmetic must parse them first. The
     * sample record above shows whole numbers such as 600 and 10, so no decimal handling is
     * implied here.
     */
    private String payTotal;
    private String price;
    private String priceIos;
    private String original_price;
    /**
     * The default 0 applies to any bean built without a setItemType call. Such a bean reports the
     * broadcaster-home layout until the caller changes it, for example to 2 for a history list.
     */
    private   int itemType=0; // 0 是播音员主页 1 是数字资源主页 2 是历史列表数字资源
    private String p_id;
    private String ifPay;
    private String image_gsurl;
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getPayTotal() {
        return payTotal;
    }

    public void setPayTotal(String payTotal) {
        this.payTotal = payTotal;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceIos() {
        return priceIos;
    }

    public void setPriceIos(String priceIos) {
        this.priceIos = priceIos;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getP_id() {
        return p_id;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public String getIfPay() {
        return ifPay;
    }

    public void setIfPay(String ifPay) {
        this.ifPay = ifPay;
    }

    public String getImage_gsurl() {
        return image_gsurl;
    }

    public void setImage_gsurl(String image_gsurl) {
        this.image_gsurl = image_gsurl;
    }

    /**
     * Returns the current itemType unchanged. A multi-type adapter uses this value to pick the
     * view layout.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
