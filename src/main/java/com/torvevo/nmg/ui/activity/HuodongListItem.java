package com.torvevo.nmg.ui.activity;

import com.torvevo.nmg.ui.activity.bean.SponsorUrlListItem;
import java.util.List;

/**
 * An event in a list. status: "1" not started, "2" running, "3" over; checkStatus is the review state of
 * the sign-up of the user (0 pending, 1 passed, 2 refused).
 */
public class HuodongListItem {

    private int id;
    private String activityName;
    private String startTime;
    private String endTime;
    private String subject;
    private String form;
    private String pictureUrl;
    private String status;
    private int participantsNumber;
    private String description;
    private List<SponsorUrlListItem> sponsorUrlList;
    private int checkStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getParticipantsNumber() {
        return participantsNumber;
    }

    public void setParticipantsNumber(int participantsNumber) {
        this.participantsNumber = participantsNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<SponsorUrlListItem> getSponsorUrlList() {
        return sponsorUrlList;
    }

    public void setSponsorUrlList(List<SponsorUrlListItem> sponsorUrlList) {
        this.sponsorUrlList = sponsorUrlList;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public boolean isPre() {
        return "1".equals(status);
    }

    public boolean isLiving() {
        return "2".equals(status);
    }

    public boolean isReview() {
        return "3".equals(status);
    }
}
