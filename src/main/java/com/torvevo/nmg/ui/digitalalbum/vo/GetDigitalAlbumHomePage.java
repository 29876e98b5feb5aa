/*
 * Result type for the digital resource home page: it extends BaseRequest and adds recommend_lists
 * of RecommendListsBean and content_lists of DigitalAlbumContentListsBean. Neither list is filled
 * here, so either getter returns null until its setter runs.
 */
package com.torvevo.nmg.ui.digitalalbum.vo;

import com.torvevo.nmg.bean.BaseRequest;

import java.util.List;

/**
  数字资源
 */

public class GetDigitalAlbumHomePage extends BaseRequest{


    private List<RecommendListsBean> recommend_lists;

    public List<RecommendListsBean> getRecommend_lists() {
        return recommend_lists;
    }

    public void setRecommend_lists(List<RecommendListsBean> recommend_lists) {
        this.recommend_lists = recommend_lists;
    }

    public List<DigitalAlbumContentListsBean> getContent_lists() {
        return content_lists;
    }

    public void setContent_lists(List<DigitalAlbumContentListsBean> content_lists) {
        this.content_lists = content_lists;
    }

    /**
     * Declared after its own getter and setter. Java resolves fields by name regardless of
     * position, so those accessors work unchanged.
     */
    private List<DigitalAlbumContentListsBean> content_lists;


}
