/*
 * Gson target for the points shop home page: code, h5Url, the user's points as myIntegral, a
 * banner list and a goods list. The two lists use separate nested types, so a banner entry carries
 * only id and image_url, with no title or integral.
 */
package com.torvevo.nmg.ui.user.bean;

import java.util.List;

/**
 * Reply of get_integralMall_homepage (Gson): points balance, banner goods and one page of goods.
 */
public class IntegralShopHomeBean {

    private String code;
    private String h5Url;
    /**
     * A string; parse it before comparing it with a goods' integral.
     */
    private String myIntegral;
    private List<CommendmallListsBean> commendmall_lists;
    private List<MallListsBean> mall_lists;

    public String getCode() {
        return code;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getMyIntegral() {
        return myIntegral;
    }

    public List<CommendmallListsBean> getCommendmall_lists() {
        return commendmall_lists;
    }

    public List<MallListsBean> getMall_lists() {
        return mall_lists;
    }

    public static class CommendmallListsBean {

        private String id;
        private String image_url;

        public String getId() {
            return id;
        }

        public String getImage_url() {
            return image_url;
        }
    }

    public static class MallListsBean {

        private String id;
        private String title;
        private String image_url;
        private String integral;
        private String introduce;
        private String price;
        /**
         * Text like the other counts, and null when the reply leaves the key out.
         */
        private String payTotal;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getIntegral() {
            return integral;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getPrice() {
            return price;
        }

        public String getPayTotal() {
            return payTotal;
        }
    }
}
