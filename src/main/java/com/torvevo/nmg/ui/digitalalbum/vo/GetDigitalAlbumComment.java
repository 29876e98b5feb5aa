/*
 * Result type for the comment request: it extends BaseRequest and adds comment_list, a list of
 * DigitalAlbumCommentLists records. The list is only stored and returned, so it stays null until
 * set.
 */
package com.torvevo.nmg.ui.digitalalbum.vo;

import com.torvevo.nmg.bean.BaseRequest;

import java.util.List;

/**
 * 评论
 */

public class GetDigitalAlbumComment extends BaseRequest {

    private List<DigitalAlbumCommentLists> comment_list;

    public List<DigitalAlbumCommentLists> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<DigitalAlbumCommentLists> comment_list) {
        this.comment_list = comment_list;
    }


}
