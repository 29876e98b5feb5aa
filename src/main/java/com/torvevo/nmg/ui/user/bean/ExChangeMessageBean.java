/*
 * Gson target for one exchange order's details: the reply's code and message, and the order under
 * myexchange_contents, all as strings named after the JSON keys. There are only getters, so an
 * order is read as parsed and not changed here.
 */
package com.torvevo.nmg.ui.user.bean;

/**
 * Reply of get_myexchangecontents (Gson): one exchange order; state "1" to ship, "2" shipped, "3" done.
 */
public class ExChangeMessageBean {

    private String code;
    private String message;
    /**
     * Left null when the key is absent, so check it before reading the order even when code is
     * present.
     */
    private MyexchangeContentsBean myexchange_contents;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public MyexchangeContentsBean getMyexchange_contents() {
        return myexchange_contents;
    }

    public static class MyexchangeContentsBean {

        private String order_id;
        private String order_sn;
        private String title;
        private String image_url;
        private String introduce;
        private String price;
        /**
         * price, number and integral are strings, so any total must parse them first: number 2 at
         * integral 150 gives 300 only as numbers.
         */
        private String number;
        private String integral;
        private String state;
        private String buyer_name;
        private String buyer_phone;
        private String courierName;
        private String courierNumber;

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_sn() {
            return order_sn;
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

        public String getBuyer_name() {
            return buyer_name;
        }

        public String getBuyer_phone() {
            return buyer_phone;
        }

        public String getCourierName() {
            return courierName;
        }

        public String getCourierNumber() {
            return courierNumber;
        }
    }
}
