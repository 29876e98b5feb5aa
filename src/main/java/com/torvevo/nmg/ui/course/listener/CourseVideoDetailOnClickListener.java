/*
 * Declares the click callbacks for a course video detail screen: play a content item, open a
 * related recommendation, pick an audition or full episode with its item id, and open more
 * comments; implementers decide what each click does.
 */
package com.torvevo.nmg.ui.course.listener;

import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.ContentPlayerUrl;
import com.torvevo.nmg.bean.RelatedAndComment;

public interface CourseVideoDetailOnClickListener {
    /**
     * 点击我要播放listener
     */
    void onClickListener(Content content);
    /**
     * 点击相关推荐item
     */
    void onClickRecommendListener(RelatedAndComment.RelatedLists relatedList);
    /**
     * 点击课程剧集试听item
     */
    void onClickCoursetAuditionItemListener(ContentPlayerUrl contentPlayerUrl, int itemId);

    /**
     * 点击课程剧集item
     */
    void onClickCourseItemListener(ContentPlayerUrl contentPlayerUrl, int itemId);
    /**
     * 点击评论区 更多item
     */
    void onCommentMoreClickListener();
}
