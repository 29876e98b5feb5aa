/*
 * Holds one entry sent in to an event with plain get/set properties. It records who sent it
 * (memberId, nickname, profile), its title, profile text, send-in time and share link, and its
 * like count and review status. It also holds a list of custom fields whose value type depends on
 * each field's customType.
 */
package com.torvevo.nmg.ui.activity.bean;

import java.util.List;

/**
 * An entry (work) sent in to an event; topTimes counts its likes, checkStatus 1 means approved.
 */
public class ContentDetailBean {

    private int id;
    private int memberId;
    /**
     * Stored as an int with a setter, so the count can be changed locally after parsing.
     */
    private int topTimes;
    private String title;
    private String profile;
    private String applyTime;
    private String memberNickName;
    private String memberProfile;
    private String shareUrl;
    /**
     * Only 1 is described as approved; an unset field reads 0.
     */
    private int checkStatus;
    /**
     * Each element's value is a String for customType 1-3 or a List for 4 and 5, so callers must
     * check customType before casting getValue(). The list is null when unset.
     */
    private List<CustomeItem> custom;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getTopTimes() {
        return topTimes;
    }

    public void setTopTimes(int topTimes) {
        this.topTimes = topTimes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getMemberNickName() {
        return memberNickName;
    }

    public void setMemberNickName(String memberNickName) {
        this.memberNickName = memberNickName;
    }

    public String getMemberProfile() {
        return memberProfile;
    }

    public void setMemberProfile(String memberProfile) {
        this.memberProfile = memberProfile;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public List<CustomeItem> getCustom() {
        return custom;
    }

    public void setCustom(List<CustomeItem> custom) {
        this.custom = custom;
    }
}
