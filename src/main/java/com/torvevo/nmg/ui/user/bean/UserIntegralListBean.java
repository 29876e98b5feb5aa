/*
 * Data holder for one page of a user's integral list: a status code and message, the user's own
 * myIntegral value, a PageBean with paging counts and a list of ContentListsBean rows. The class
 * has no logic; every value is read and written only through plain getters and setters.
 */
package com.torvevo.nmg.ui.user.bean;

import java.util.List;

public class UserIntegralListBean {

    private String code;
    private String message;
    /**
     * myIntegral is a String rather than a number, so callers get the value as it was set and must
     * parse it themselves before doing any arithmetic.
     */
    private String myIntegral;
    private PageBean page;
    private List<ContentListsBean> content_lists;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMyIntegral() {
        return myIntegral;
    }

    public void setMyIntegral(String myIntegral) {
        this.myIntegral = myIntegral;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public List<ContentListsBean> getContent_lists() {
        return content_lists;
    }

    public void setContent_lists(List<ContentListsBean> content_lists) {
        this.content_lists = content_lists;
    }

    /**
     * Paging block for the list. The two counts are ints and read as 0 until they are set.
     */
    public static class PageBean {

        private int       total_contents;
        private int       total_page;
        /**
         * cur_page is a String while total_page is an int, so cur_page must be parsed before it
         * can be compared with total_page, for example to decide whether page "3" of 3 is the last
         * one.
         */
        private String cur_page;

        public int getTotal_contents() {
            return total_contents;
        }

        public void setTotal_contents(int total_contents) {
            this.total_contents = total_contents;
        }

        public int getTotal_page() {
            return total_page;
        }

        public void setTotal_page(int total_page) {
            this.total_page = total_page;
        }

        public String getCur_page() {
            return cur_page;
        }

        public void setCur_page(String cur_page) {
            this.cur_page = cur_page;
        }
    }

    /**
     * One row of the list, made of three Strings: integralMessage, integralInfo and time.
     * integralInfo is declared below the first accessors but is an ordinary field of the same row.
     */
    public static class ContentListsBean {

        private String integralMessage;
        private String time;

        public String getIntegralMessage() {
            return integralMessage;
        }

        public void setIntegralMessage(String integralMessage) {
            this.integralMessage = integralMessage;
        }

        private String integralInfo;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getIntegralInfo() {
            return integralInfo;
        }

        public void setIntegralInfo(String integralInfo) {
            this.integralInfo = integralInfo;
        }
    }
}
