/*
 * Gson target for one page of short videos: code plus content_lists, each entry a set of strings
 * named after the JSON keys. Only collectTotal and collect have setters, so those two can change
 * after parsing; everything else stays as the reply gave it.
 */
package com.torvevo.nmg.ui.shortVideo.bean;

import java.util.List;

/**
 * Reply of get_shortvideocontent_list (Gson): one page of short videos; collect "1" = liked by the user.
 */
public class ShortVideoListBean {

    private String code;
    private List<ContentListsBean> content_lists;

    public String getCode() {
        return code;
    }

    public List<ContentListsBean> getContent_lists() {
        return content_lists;
    }

    /**
     * A key missing from an entry leaves its field null rather than empty.
     */
    public static class ContentListsBean {

        private String id;
        private String title;
        private String sub_title;
        private String type;
        private String hits;
        /**
         * The counts are strings, so a caller changing collectTotal must parse it, adjust it and
         * store the text back.
         */
        private String collectTotal;
        private String shareTotal;
        private String comment_num;
        private String image_url;
        private String collect;
        private String videoContentType;
        private String ref_url;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSub_title() {
            return sub_title;
        }

        public String getType() {
            return type;
        }

        public String getHits() {
            return hits;
        }

        public String getCollectTotal() {
            return collectTotal;
        }

        public void setCollectTotal(String collectTotal) {
            this.collectTotal = collectTotal;
        }

        public String getShareTotal() {
            return shareTotal;
        }

        public String getComment_num() {
            return comment_num;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getCollect() {
            return collect;
        }

        public void setCollect(String collect) {
            this.collect = collect;
        }

        public String getVideoContentType() {
            return videoContentType;
        }

        public String getRef_url() {
            return ref_url;
        }
    }
}
