/*
 * Declares click callbacks for download, share, collection, related items, positions, content and
 * comments, with no behavior of its own; the implementer decides what each does.
 */
package com.torvevo.nmg.ui.video.listener;

import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.RelatedAndComment;

public interface VideoDetailOnClickListener {
    void onClickDownloadListener();

    void onClickShareListener();

    void onClickCollectionListener();

    void onClickRecommendListener(RelatedAndComment.RelatedLists related);

    void onClickSelectorItemListener(int position);

    void onClickListener(Content content);

    void onClickCommentListener();

    void onCommentMoreClickListener();

    /**
     * Both comment callbacks receive the comment entry together with an int position.
     */
    void onChildeCommentListener(RelatedAndComment.CommentLists commentLists,int position);

    void onChildeTopListener(RelatedAndComment.CommentLists commentLists, int position);
}
