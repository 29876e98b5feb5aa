/*
 * Holds one events-server comment or live-room speech, with its author, text, like count and
 * attached media, and can turn it into a local like record. toTopComment carries over only the
 * comment id; the other fields stay here for display.
 */
package com.torvevo.nmg.ambean;

import java.util.List;

/**
 * A comment of the events server, or a guest speech in a live room (with pictures or a video).
 */
public class AmComment {

    private String id;
    private int memberId;
    private String memberName;
    private String memberImg;
    private String roleName;
    private String text;
    private String createTime;
    /**
     * Like count as received; nothing in this class raises it when the user likes the comment, so
     * a screen showing a new like has to set it itself.
     */
    private int topCount;
    /**
     * May be null when no pictures were set; the getter hands out the held list itself, so changes
     * to it show up in this object.
     */
    private List<String> pictureList;
    private String videoUrl;
    private String videoUrlpicture;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberImg() {
        return memberImg;
    }

    public void setMemberImg(String memberImg) {
        this.memberImg = memberImg;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getTopCount() {
        return topCount;
    }

    public void setTopCount(int topCount) {
        this.topCount = topCount;
    }

    public List<String> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<String> pictureList) {
        this.pictureList = pictureList;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrlpicture() {
        return videoUrlpicture;
    }

    public void setVideoUrlpicture(String videoUrlpicture) {
        this.videoUrlpicture = videoUrlpicture;
    }

    /**
     * Builds a like record with only commentId filled; its contentType and id keep their default
     * 0, so a caller that needs a content type sets it before saving.
     */
    public TopComment toTopComment() {
        TopComment top = new TopComment();
        top.setCommentId(id);
        return top;
    }
}
