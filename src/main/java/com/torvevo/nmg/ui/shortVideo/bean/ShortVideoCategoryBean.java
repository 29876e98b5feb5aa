/*
 * Gson fills code and category_lists by matching field names to JSON keys, so renaming a field
 * leaves it null after parsing.
 */
package com.torvevo.nmg.ui.shortVideo.bean;

import java.util.List;

/**
 * Reply of get_category_list (Gson): the short video categories.
 */
public class ShortVideoCategoryBean {

    private String code;
    private List<CategoryListsBean> category_lists;

    public String getCode() {
        return code;
    }

    public List<CategoryListsBean> getCategory_lists() {
        return category_lists;
    }

    public static class CategoryListsBean {

        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
