/*
 * Holds the full details of one event as plain get/set properties. These cover name and times,
 * place and coordinates, picture and share link, status, and flags for applying, voting and
 * signing up. They also cover raffle settings, voting limits, the lists of sponsors, backers,
 * organizers and promotion videos, and a vote object. Every getter returns the stored value
 * unchanged, except IsMultiselect, which turns the int flag into a boolean. Unset fields therefore
 * read null, 0, 0.0 or false.
 */
package com.torvevo.nmg.ui.activity.bean;

import java.util.List;

/**
 * Details of an event. status: "1" not started, "2" running, "3" over; applyFormType 1 two columns, 2 one column.
 */
public class HuodongDetail {

    private int id;
    private String activityName;
    /**
     * applyCount, cardinalNumber and participantsNumber are three independent ints; nothing in
     * this class derives one from another.
     */
    private int applyCount;
    private int cardinalNumber;
    private int participantsNumber;
    /**
     * Start and end times are stored as the strings received; no format is parsed or checked here.
     */
    private String startTime;
    private String endTime;
    private String subject;
    private String form;
    private String address;
    /**
     * Coordinates default to 0.0 when unset, so an event without a location reads as 0.0, 0.0.
     */
    private double longitude;
    private double latitude;
    private String pictureUrl;
    private String shareUrl;
    /**
     * A String, not an int, so compare with "1".equals(status) and so on. That form also lets a
     * null status match none of the three.
     */
    private String status;
    private String description;
    private String activityDetail;
    /**
     * The boolean flags default to false. Each has a getter named like the field (isNeedApply())
     * and a setter with an added Is (setIsNeedApply).
     */
    private boolean isNeedApply;
    private boolean isSupportSignUp;
    private boolean isApplyValid;
    private boolean isVoteValid;
    private boolean isLiveSignUp;
    /**
     * An unset value reads 0, which is neither of the documented layouts 1 and 2.
     */
    private int applyFormType;
    /**
     * The live room id is a String, while the raffle ids below are ints.
     */
    private String liveRoomId;
    /**
     * Raffle ids read 0 when unset; the class keeps them apart and does not relate one to another.
     */
    private int signUpRaffleId;
    private int applyRaffleId;
    private int applyRaffleTimes;
    private int relatedSignedRaffleId;
    private int raffleId;
    private int raffleForm;
    /**
     * Stored as an int and read only through IsMultiselect(), which tests for 1.
     */
    private int isMultiselect;
    /**
     * multiselectNumber and voteTimes are plain ints; no check here ties them to isMultiselect.
     */
    private int multiselectNumber;
    private int voteTimes;
    /**
     * Each list is null when unset rather than empty. SponsorAdapter takes elements of this same
     * type and counts a null list as zero rows.
     */
    private List<SponsorUrlListItem> sponsorUrlList;
    private List<BackerItem> backers;
    private List<Organizers> organizers;
    private List<AdVideoItem> adVideo;
    /**
     * The vote settings sit in a separate HuodongVote object, which is null when unset.
     */
    private HuodongVote vote;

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

    public int getApplyCount() {
        return applyCount;
    }

    public void setApplyCount(int applyCount) {
        this.applyCount = applyCount;
    }

    public int getCardinalNumber() {
        return cardinalNumber;
    }

    public void setCardinalNumber(int cardinalNumber) {
        this.cardinalNumber = cardinalNumber;
    }

    public int getParticipantsNumber() {
        return participantsNumber;
    }

    public void setParticipantsNumber(int participantsNumber) {
        this.participantsNumber = participantsNumber;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getActivityDetail() {
        return activityDetail;
    }

    public void setActivityDetail(String activityDetail) {
        this.activityDetail = activityDetail;
    }

    public boolean isNeedApply() {
        return isNeedApply;
    }

    public void setIsNeedApply(boolean isNeedApply) {
        this.isNeedApply = isNeedApply;
    }

    public boolean isSupportSignUp() {
        return isSupportSignUp;
    }

    public void setIsSupportSignUp(boolean isSupportSignUp) {
        this.isSupportSignUp = isSupportSignUp;
    }

    public boolean isApplyValid() {
        return isApplyValid;
    }

    public void setIsApplyValid(boolean isApplyValid) {
        this.isApplyValid = isApplyValid;
    }

    public boolean isVoteValid() {
        return isVoteValid;
    }

    public void setIsVoteValid(boolean isVoteValid) {
        this.isVoteValid = isVoteValid;
    }

    public boolean isLiveSignUp() {
        return isLiveSignUp;
    }

    public void setIsLiveSignUp(boolean isLiveSignUp) {
        this.isLiveSignUp = isLiveSignUp;
    }

    public int getApplyFormType() {
        return applyFormType;
    }

    public void setApplyFormType(int applyFormType) {
        this.applyFormType = applyFormType;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public int getSignUpRaffleId() {
        return signUpRaffleId;
    }

    public void setSignUpRaffleId(int signUpRaffleId) {
        this.signUpRaffleId = signUpRaffleId;
    }

    public int getApplyRaffleId() {
        return applyRaffleId;
    }

    public void setApplyRaffleId(int applyRaffleId) {
        this.applyRaffleId = applyRaffleId;
    }

    public int getApplyRaffleTimes() {
        return applyRaffleTimes;
    }

    public void setApplyRaffleTimes(int applyRaffleTimes) {
        this.applyRaffleTimes = applyRaffleTimes;
    }

    public int getRelatedSignedRaffleId() {
        return relatedSignedRaffleId;
    }

    public void setRelatedSignedRaffleId(int relatedSignedRaffleId) {
        this.relatedSignedRaffleId = relatedSignedRaffleId;
    }

    public int getRaffleId() {
        return raffleId;
    }

    public void setRaffleId(int raffleId) {
        this.raffleId = raffleId;
    }

    public int getRaffleForm() {
        return raffleForm;
    }

    /**
     * Takes the raw int; IsMultiselect() later reports whether it equals 1.
     */
    public void setIsMultiselect(int isMultiselect) {
        this.isMultiselect = isMultiselect;
    }

    public int getMultiselectNumber() {
        return multiselectNumber;
    }

    public void setMultiselectNumber(int multiselectNumber) {
        this.multiselectNumber = multiselectNumber;
    }

    public int getVoteTimes() {
        return voteTimes;
    }

    public void setVoteTimes(int voteTimes) {
        this.voteTimes = voteTimes;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this object too.
     */
    public List<SponsorUrlListItem> getSponsorUrlList() {
        return sponsorUrlList;
    }

    public void setSponsorUrlList(List<SponsorUrlListItem> sponsorUrlList) {
        this.sponsorUrlList = sponsorUrlList;
    }

    public List<BackerItem> getBackers() {
        return backers;
    }

    public void setBackers(List<BackerItem> backers) {
        this.backers = backers;
    }

    public List<Organizers> getOrganizers() {
        return organizers;
    }

    public void setOrganizers(List<Organizers> organizers) {
        this.organizers = organizers;
    }

    public List<AdVideoItem> getAdVideo() {
        return adVideo;
    }

    public void setAdVideo(List<AdVideoItem> adVideo) {
        this.adVideo = adVideo;
    }

    public HuodongVote getVote() {
        return vote;
    }

    public void setVote(HuodongVote vote) {
        this.vote = vote;
    }

    /**
     * Returns true only for 1: with isMultiselect 1 the result is true, and with 0, 2 or -1 it is
     * false.
     */
    public boolean IsMultiselect() {
        return isMultiselect == 1;
    }
}
