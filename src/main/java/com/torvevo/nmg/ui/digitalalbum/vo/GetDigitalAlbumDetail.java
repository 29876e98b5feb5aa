/*
 * Result type for the album detail request: it extends BaseRequest and adds two lists, sections of
 * DigitalAlbumDetailSections and content_lists of DigitalAlbumDetailContentListsBean. Both start
 * as null and are only stored and returned, so every caller must handle null.
 */
package com.torvevo.nmg.ui.digitalalbum.vo;

import com.torvevo.nmg.bean.BaseRequest;

import java.util.List;

/**
 * content_lists:[]
 * 专辑详情
 */

public class GetDigitalAlbumDetail extends BaseRequest {
    private List<DigitalAlbumDetailSections> sections;

    public List<DigitalAlbumDetailSections> getSections() {
        return sections;
    }

    public void setSections(List<DigitalAlbumDetailSections> sections) {
        this.sections = sections;
    }

    /**
     * Declared after the sections accessors. Field order in Java has no effect on access, so the
     * field is usable from every method above.
     */
    private List<DigitalAlbumDetailContentListsBean> content_lists;

    public List<DigitalAlbumDetailContentListsBean> getContent_lists() {
        return content_lists;
    }

    public void setContent_lists(List<DigitalAlbumDetailContentListsBean> content_lists) {
        this.content_lists = content_lists;
    }

}
