/*
 * Gson target for one points-shop goods under contents; ContentsBean is Serializable, so the
 * parsed goods can be handed on whole by Java serialization.
 */
package com.torvevo.nmg.ui.user.bean;

import java.io.Serializable;

/**
 * Reply of get_integralMall_contents (Gson): one goods of the points shop; integral is its price in points.
 */
public class GoodsMessageBean {

    private String code;
    private ContentsBean contents;

    public String getCode() {
        return code;
    }

    public ContentsBean getContents() {
        return contents;
    }

    public static class ContentsBean implements Serializable {

        private String id;
        private String title;
        private String image_url;
        /**
         * Kept as text, so compare it with a balance only after parsing both: as strings, "90"
         * sorts after "150".
         */
        private String integral;
        private String introduce;
        private String fulltext;
        private String ref_url;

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

        public String getFulltext() {
            return fulltext;
        }

        public String getRef_url() {
            return ref_url;
        }
    }
}
