package com.torvevo.nmg.bean;

/**
 * A VIP package of the older purchase screens (ui/product): a package on offer, one the user
 * bought (with its start, end and whether it is in force), or the order placed for one (order
 * number, id, amount and the buyer's phone). Title, price, image, period and introduction are
 * the Content fields the package list also fills.
 */
public class Package extends Content {

    private String startTime;
    private String endTime;
    private int ifEffective;
    private String remainingTime;
    private String order_sn;
    private int order_id;
    private String order_amount;
    private String phoneNumber;

    public String getImg_url() {
        return getImgUrl();
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /** 1 while the bought package is in force. */
    public int getIfEffective() {
        return ifEffective;
    }

    public void setIfEffective(int ifEffective) {
        this.ifEffective = ifEffective;
    }

    public String getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(String remainingTime) {
        this.remainingTime = remainingTime;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
