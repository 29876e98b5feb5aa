/*
 * Holds one entry of an event's entry list as read from JSON. It carries the entry's id and title,
 * supportCount, pictures and videos, the member's nickname and profile, the entry's own profile
 * and two forms of the send-in time.
 */
package com.torvevo.nmg.ui.activity.bean;

import java.util.List;

/**
 * An entry in the entry list of an event (Gson); applyTimeStr is the age, e.g. "3小时20分钟".
 */
public class ApplyFormListItem {

    private int applyFormId;
    private String applyFormTitle;
    /**
     * The only field with a setter, so it is the one value that can be changed after parsing.
     */
    private int supportCount;
    /**
     * Lists left out of the JSON stay null rather than empty.
     */
    private List<PicObj> pictures;
    private List<VidObj> video;
    private String memberProfile;
    private String applyFormProfile;
    private String memberNickName;
    private String applyTimeStr;
    private String applyTime;

    public int getApplyFormId() {
        return applyFormId;
    }

    public String getApplyFormTitle() {
        return applyFormTitle;
    }

    public int getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(int supportCount) {
        this.supportCount = supportCount;
    }

    public List<PicObj> getPictures() {
        return pictures;
    }

    public List<VidObj> getVideo() {
        return video;
    }

    public String getMemberProfile() {
        return memberProfile;
    }

    public String getApplyFormProfile() {
        return applyFormProfile;
    }

    public String getMemberNickName() {
        return memberNickName;
    }

    public String getApplyTimeStr() {
        return applyTimeStr;
    }

    public String getApplyTime() {
        return applyTime;
    }
}
