/*
 * Gson target for the user's exchange orders, with a shorter entry than ExChangeMessageBean: it
 * has no order_sn, buyer or courier fields. order_id is the field the two replies share.
 */
package com.torvevo.nmg.ui.user.bean;

import java.util.List;

/**
 * Reply of get_myexchange_lists (Gson): the exchange orders of the user; state as in ExChangeMessageBean.
 */
public class HasGoodsListBean {

    private String code;
    /**
     * Null when the key is absent, so both a missing list and an empty one need handling.
     */
    private List<MyexchangeListsBean> myexchange_lists;

    public String getCode() {
        return code;
    }

    public List<MyexchangeListsBean> getMyexchange_lists() {
        return myexchange_lists;
    }

    public static class MyexchangeListsBean {

        private String order_id;
        private String title;
        private String image_url;
        private String introduce;
        private String price;
        private String number;
        private String integral;
        private String state;

        public String getOrder_id() {
            return order_id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getPrice() {
            return price;
        }

        public String getNumber() {
            return number;
        }

        public String getIntegral() {
            return integral;
        }

        public String getState() {
            return state;
        }
    }
}
