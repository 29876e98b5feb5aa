/*
 * Holds the data of one content item, and of groups of items through nested lists and a single
 * playContent of the same class, so one object can stand for a track, an article, a section or a
 * whole list. Most members are plain get/set pairs. The logic sits in small derived readers.
 * String flags count as true only when they equal "1", and id strings that are empty or "0" mean
 * absent. Numeric strings are parsed to int, and several counters are passed through
 * Utils.changeNumStyle on read while the raw text stays stored. The int type and the Type enum sit
 * side by side and are updated together by either setType overload, with unknown codes falling
 * back to NEWS in the enum.
 */
package com.torvevo.nmg.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torvevo.nmg.utils.Utils;

import java.io.Serializable;
import java.util.List;

/**
 * Serves Shareable by handing on the title, image, url, subtitle, id and summary it inherits from
 * BaseContent. Serves MultiItemEntity through an itemType that is kept apart from the content
 * type.
 */
public class Content extends BaseContent implements  Shareable,MultiItemEntity {
    /**
     * First set of category codes. Its values overlap the TYPE_ set below: VIDEO and TYPE_ABLUM
     * are both 3, and LIBRARY and TYPE_EDUCATION are both 10. A number only has meaning against
     * the field it is compared with.
     */
    public static final int NEWS = 0;
    public static final int AUDIO = 2;
    public static final int VIDEO = 3;
    public static final int LIBRARY = 10;

    /**
     * Within this set, TYPE_FOLKTALE and FOLKTAL are both 7, and TYPE_LYREPLAYING and MUSICICIAN
     * are both 9, so either name matches the same item. Of these, only 2, 3, 5 and 6 map to a Type
     * constant of their own in Type.valueOf(int).
     */
    public static final int TYPE_VOID = 5;
    public static final int TYPE_MUSIC = 4;//音乐
    public static final int TYPE_ABLUM = 3;//专辑
    public static final int TYPE_SINGER = 2;//音乐人
    public static final int TYPE_NEWS = 8;//资讯 新闻
    public static final int TYPE_LIBRARY = 6;//曲库
    public static final int TYPE_FOLKTALE = 7;
    public static final int FOLKTAL = 7;
    public static final int TYPE_LYREPLAYING = 9;
    public static final int MUSICICIAN = 9;
    public static final int TYPE_EDUCATION = 10;

    private String anchor;
    private int play_type;
    private List<Content> playList;
    private Content playContent;
    /**
     * Kept apart from anchor, author and anchorName; each has its own accessors, and none falls
     * back to another when empty.
     */
    private String anthor;
    private String plateNumber;
    private String videoTime;
    private List<Comment> hotComments;
    private List<Content> commend_lists;
    private int number;
    private List<Content> subscribe_lists;
    private int updateTotal;
    private String subscribe;
    private String subscribeTotal;
    private String historyTime;
    private boolean ifPayPackage;
    private boolean ifAutoPay;
    private boolean commend;
    private String effectiveTime;
    private boolean isDataHistory;//作为收藏播放历史暂存数据
    private boolean isDataCollect;
    private int contentId;//作为stream audio 类 内部多普通类
    private String duration;
    private String commentCount;
    private String collect;

    /**
     * The share getters read the inherited base fields directly, so setting a new title or image
     * changes what is shared without any extra call.
     */
    public String getShareTitle() {
        return getTitle();
    }

    public String getShareImg() {
        return getImgUrl();
    }

    public String getShareUrl() {
        return super.getShareUrl();
    }

    public String getSubtitle() {
        return super.getSubtitle();
    }

    /**
     * Returns the int code exactly as set. This can differ from getmType() when the code has no
     * enum constant: after setType(4), this returns 4 while the enum is NEWS.
     */
    public int getShareType() {
        return type;
    }

    public int getShareId() {
        return getId();
    }

    public String getSummary() {
        return super.getSummary();
    }


    /**
     * mType and type describe the same category and must change together. Within this class only
     * the two setType overloads write them, and getmType() returns null until one of them has been
     * called.
     */
    private Type mType;
    private int type;
    private int relateType;

    public int getType() {
        return type;
    }

    /**
     * Stores the code unchanged and derives the enum from it. Codes without a constant, such as 1,
     * 4, 7, 8, 9 or 10, give NEWS, so the int keeps more detail than the enum.
     */
    public void setType(int type) {
        this.type = type;
        mType = Type.valueOf(type);
    }

    public Type getmType() {
        return mType;
    }

    /**
     * Takes the code from the enum, so the pair always agrees afterwards. A null argument throws
     * NullPointerException when value() is called on it.
     */
    public void setType(Type mType) {
        this.mType = mType;
        this.type = mType.value();
    }

    public int getRelateType() {
        return relateType;
    }

    public void setRelateType(int relateType) {
        this.relateType = relateType;
    }

    private int section_id;
    private String section_title;
    private int section_type;
    private List<Content> recommendList;
    private String author;
    /**
     * Prices are split across types: original_price and digitalalbumPrice are doubles, while price
     * and accompanyPrice are kept as text and never parsed here.
     */
    private double original_price;

    public double getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(double original_price) {
        this.original_price = original_price;
    }

    public double getDigitalalbumPrice() {
        return digitalalbumPrice;
    }

    public void setDigitalalbumPrice(double digitalalbumPrice) {
        this.digitalalbumPrice = digitalalbumPrice;
    }

    private double digitalalbumPrice;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }


    public int getPlay_type() {
        return play_type;
    }

    public void setPlay_type(int play_type) {
        this.play_type = play_type;
    }

    /**
     * The nested lists hold further Content objects, each with lists of its own, so the structure
     * can be several levels deep. The getters return the stored list itself, so changes made
     * through a returned list show up in this object.
     */
    public List<Content> getPlayList() {
        return playList;
    }

    public void setPlayList(List<Content> playList) {
        this.playList = playList;
    }

    public Content getPlayContent() {
        return playContent;
    }

    public void setPlayContent(Content playContent) {
        this.playContent = playContent;
    }

    public String getAnthor() {
        return anthor;
    }

    public void setAnthor(String anthor) {
        this.anthor = anthor;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }


    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public List<Comment> getHotComments() {
        return hotComments;
    }

    public void setHotComments(List<Comment> hotComments) {
        this.hotComments = hotComments;
    }

    public List<Content> getCommend_lists() {
        return commend_lists;
    }

    public void setCommend_lists(List<Content> commend_lists) {
        this.commend_lists = commend_lists;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public List<Content> getSubscribe_lists() {
        return subscribe_lists;
    }

    public void setSubscribe_lists(List<Content> subscribe_lists) {
        this.subscribe_lists = subscribe_lists;
    }

    public int getDigitalalbumPayTotal() {
        return digitalalbumPayTotal;
    }

    public void setDigitalalbumPayTotal(int digitalalbumPayTotal) {
        this.digitalalbumPayTotal = digitalalbumPayTotal;
    }

    private int digitalalbumPayTotal;

    public int getUpdateTotal() {
        return updateTotal;
    }

    public void setUpdateTotal(int updateTotal) {
        this.updateTotal = updateTotal;
    }

    public String getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(String subscribe) {
        this.subscribe = subscribe;
    }

    /**
     * Returns the stored text passed through Utils.changeNumStyle, not the raw value. Feeding this
     * result back into setSubscribeTotal would store the formatted text in place of the original.
     */
    public String getSubscribeTotal() {
        return Utils.changeNumStyle(subscribeTotal);
    }

    public void setSubscribeTotal(String subscribeTotal) {
        this.subscribeTotal = subscribeTotal;
    }

    public String getHistoryTime() {
        return historyTime;
    }

    public void setHistoryTime(String historyTime) {
        this.historyTime = historyTime;
    }

    public boolean isIfPayPackage() {
        return ifPayPackage;
    }

    public void setIfPayPackage(boolean ifPayPackage) {
        this.ifPayPackage = ifPayPackage;
    }

    public boolean isIfAutoPay() {
        return ifAutoPay;
    }

    public void setIfAutoPay(boolean ifAutoPay) {
        this.ifAutoPay = ifAutoPay;
    }

    public boolean isCommend() {
        return commend;
    }

    public void setCommend(boolean commend) {
        this.commend = commend;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public boolean isDataHistory() {
        return isDataHistory;
    }

    public void setIsDataHistory(boolean isDataHistory) {
        this.isDataHistory = isDataHistory;
    }

    public boolean isDataCollect() {
        return isDataCollect;
    }

    public void setIsDataCollect(boolean isDataCollect) {
        this.isDataCollect = isDataCollect;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCommentCount() {

        // Formatted on every read like getSubscribeTotal. The raw commentCount stays untouched.
        return Utils.changeNumStyle(commentCount);
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    /**
     * True only when collect equals "1". collect has no default, so it must be set before this is
     * called, or equals() is called on null.
     */
    public boolean isCollect() {
        return getCollect().equals("1");
    }

    /**
     * Same "1" rule as isCollect, read straight from the field. subscribe must also be set first,
     * since it starts out null.
     */
    public boolean isSubcribe() {
        return subscribe.equals("1");
    }

    private String hits;
    private String topCounts;

    public String getHits() {

        // hits and topCounts are also kept raw and formatted through Utils.changeNumStyle only
        // when read.
        return Utils.changeNumStyle(hits);
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getTopCounts() {
        return Utils.changeNumStyle(topCounts);
    }

    public void setTopCounts(String topCounts) {
        this.topCounts = topCounts;
    }

    private List<Content> contents;
    private List<Integer> cIdList;

    public List<Content> getContents() {
        return contents;
    }

    public void setContents(List<Content> contents) {
        this.contents = contents;
    }

    public List<Integer> getcIdList() {
        return cIdList;
    }

    public void setcIdList(List<Integer> cIdList) {
        this.cIdList = cIdList;
    }

    private String imgUrlTop;

    public String getImgUrlTop() {
        return imgUrlTop;
    }

    public void setImgUrlTop(String imgUrlTop) {
        this.imgUrlTop = imgUrlTop;
    }

    private String price;//音乐收费

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    private String takeUrl;

    public String getTakeUrl() {
        return takeUrl;
    }

    public void setTakeUrl(String takeUrl) {
        this.takeUrl = takeUrl;
    }

    private String optimes;
    private String edtimes;
    private String fulltext;
    private String source;

    public String getOptimes() {
        return optimes;
    }

    public void setOptimes(String optimes) {
        this.optimes = optimes;
    }

    public String getEdtimes() {
        return edtimes;
    }

    public void setEdtimes(String edtimes) {
        this.edtimes = edtimes;
    }


    public String getFulltext() {
        return fulltext;
    }

    public void setFulltext(String fulltext) {
        this.fulltext = fulltext;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Counts null, the empty string and the four letters "null" as empty. The is... flag readers
     * in this class check only TextUtils.isEmpty, so for them "null" is simply not "1".
     */
    protected boolean isEmptyText(String text) {
        return TextUtils.isEmpty(text) || "null".equals(text);
    }

    private String lyricInternetUrl;

    public String getLyricInternetUrl() {
        return lyricInternetUrl;
    }

    public void setLyricInternetUrl(String lyricInternetUrl) {
        this.lyricInternetUrl = lyricInternetUrl;
    }

    private List<ContentPlayerUrl> playUrl;

    public List<ContentPlayerUrl> getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(List<ContentPlayerUrl> playUrl) {
        this.playUrl = playUrl;
    }

    private ContentPlayerUrl AudioPlayUrl;

    public ContentPlayerUrl getAudioPlayUrl() {
        return AudioPlayUrl;
    }

    public void setAudioPlayUrl(ContentPlayerUrl audioPlayUrl) {
        AudioPlayUrl = audioPlayUrl;
    }

    private List<Stream> streamList;

    public List<Stream> getStreamList() {
        return streamList;
    }

    public void setStreamList(List<Stream> streamList) {
        this.streamList = streamList;
    }

    private int actVotestate;

    public int getActVotestate() {
        return actVotestate;
    }

    public void setActVotestate(int actVotestate) {
        this.actVotestate = actVotestate;
    }

    private String rootJson;

    public String getRootJson() {
        return rootJson;
    }

    public void setRootJson(String rootJson) {
        this.rootJson = rootJson;
    }

    /**
     * With these defaults, isIfPay, isToDetail and isIfTop return false before any setter is
     * called, rather than failing on null.
     */
    private boolean isPushFlag = false;
    private String ifPay = "";
    private String toDetail = "";
    private String isTop = "";

    public boolean isPushFlag() {
        return isPushFlag;
    }

    public void setIsPushFlag(boolean pushFlag) {
        isPushFlag = pushFlag;
    }

    public String getIfPay() {
        return ifPay;
    }

    public void setIfPay(String ifPay) {
        this.ifPay = ifPay;
    }

    public String getToDetail() {
        return toDetail;
    }

    public void setToDetail(String toDetail) {
        this.toDetail = toDetail;
    }

    /**
     * Only the exact text "1" counts as true. null, empty, "0", "01" and " 1" all give false.
     * isToDetail and isIfTop below follow the same rule.
     */
    public boolean isIfPay() {
        if (TextUtils.isEmpty(getIfPay())) return false;
        if (getIfPay().equals("1")) return true;
        else return false;
    }

    public boolean isToDetail() {
        if (TextUtils.isEmpty(getToDetail())) return false;
        if (getToDetail().equals("1")) return true;
        else return false;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String istop) {
        this.isTop = istop;
    }

    public boolean isIfTop() {
        if (TextUtils.isEmpty(getIsTop())) return false;
        if (getIsTop().equals("1")) return true;
        else return false;
    }

    private String url;//视频的URL list接口 和 weburl 不一致

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private int newType;//真实的type;type为mixnew 时;

    public int getNewType() {
        return newType;
    }

    public void setNewType(int newType) {
        this.newType = newType;
    }

    private int commendId;//点赞的评论id;

    public int getCommendId() {
        return commendId;
    }

    public void setCommendId(int commendId) {
        this.commendId = commendId;
    }

    private int likeType;//点赞

    public int getLikeType() {
        return likeType;
    }

    public void setLikeType(int likeType) {
        this.likeType = likeType;
    }

    /**
     * A public field that also has accessors. The setter does nothing extra, so writing the field
     * directly gives the same result, and the same holds for introduce and image_gsurl.
     */
    public boolean ifBook;//是否被收藏

    public boolean isIfBook() {
        return ifBook;
    }

    public void setIfBook(boolean ifBook) {
        this.ifBook = ifBook;
    }

    public String introduce;//gs专用,

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    private int payTotal;

    public int getPayTotal() {
        return payTotal;
    }

    public void setPayTotal(int payTotal) {
        this.payTotal = payTotal;
    }

    /**
     * Overload for text input. null or empty stores 0, otherwise Integer.parseInt is used, so "12"
     * stores 12. "1.5" or "abc" throws NumberFormatException before the assignment, which leaves
     * the old value in place.
     */
    public void setPayTotal(String payTotal) {
        if (TextUtils.isEmpty(payTotal)) this.payTotal = 0;
        else this.payTotal = Integer.parseInt(payTotal);
    }

    private int contentTotal;

    public int getContentTotal() {
        return contentTotal;
    }

    public void setContentTotal(int contentTotal) {
        this.contentTotal = contentTotal;
    }

    private String applePayId;

    public String getApplePayId() {
        return applePayId;
    }

    public void setApplePayId(String applePayId) {
        this.applePayId = applePayId;
    }

    private String downloadTotal;

    /**
     * downloadTotal and shareTotal are formatted on read through Utils.changeNumStyle, like the
     * other counters.
     */
    public String getDownloadTotal() {
        return Utils.changeNumStyle(downloadTotal);
    }

    public void setDownloadTotal(String downloadTotal) {
        this.downloadTotal = downloadTotal;
    }

    private String shareTotal;

    public String getShareTotal() {
        return Utils.changeNumStyle(shareTotal);
    }

    public void setShareTotal(String shareTotal) {
        this.shareTotal = shareTotal;
    }

    private String collectTotal;

    /**
     * Unlike the other counters, this getter returns the raw text without formatting.
     */
    public String getCollectTotal() {
        return collectTotal;
    }

    /**
     * Parses the raw collect total: null or empty gives 0, "25" gives 25, and text that is not a
     * plain integer throws NumberFormatException.
     */
    public int getCollectTotalNum() {
        if (TextUtils.isEmpty(getCollectTotal())) return 0;
        else return Integer.parseInt(getCollectTotal());
    }

    public void setCollectTotal(String collectTotal) {
        this.collectTotal = collectTotal;
    }

    private String ifLossless;

    public String getIfLossless() {
        return ifLossless;
    }

    public void setIfLossless(String ifLossless) {
        this.ifLossless = ifLossless;
    }

    /**
     * Same "1" rule as isIfPay: only "1" gives true, and an unset ifLossless gives false.
     */
    public boolean isLossless() {
        if (TextUtils.isEmpty(getIfLossless())) return false;
        else {
            if (getIfLossless().equals("1")) {
                return true;
            } else {
                return false;
            }
        }
    }

    //粉丝数，收藏数，浏览数
    private String counts;

    /**
     * Returned raw, without going through Utils.changeNumStyle.
     */
    public String getCounts() {
        return counts;
    }

    public void setCounts(String counts) {
        this.counts = counts;
    }

    private String mvId;

    public String getMvId() {
        return mvId;
    }

    /**
     * An id that is null, empty or "0" means no linked MV. For example, mvId "0" gives false and
     * "57" gives true. Any other text, even non-numeric, counts as present.
     */
    public boolean hasMV() {
        return !(TextUtils.isEmpty(mvId) || mvId.equals("0"));
    }

    /**
     * Same test applied to accompanyId, which is declared further down. It is checked as text, not
     * parsed, so "00" counts as present.
     */
    public boolean hasAccompany() {
        return !(TextUtils.isEmpty(accompanyId) || accompanyId.equals("0"));
    }

    public void setMvId(String mvId) {
        this.mvId = mvId;
    }

    private String accompanyId;

    public String getAccompanyId() {
        return accompanyId;
    }

    public void setAccompanyId(String accompanyId) {
        this.accompanyId = accompanyId;
    }

    private int accompanyPay;

    public int getAccompanyPay() {
        return accompanyPay;
    }

    public void setAccompanyPay(int accompanyPay) {
        this.accompanyPay = accompanyPay;
    }

    /**
     * Text overload with the same parse rule as setPayTotal(String): null or empty gives 0, and
     * non-numeric text throws NumberFormatException.
     */
    public void setAccompanyPay(String accompanyPay) {
        if (TextUtils.isEmpty(accompanyPay)) this.accompanyPay = 0;
        else this.accompanyPay = Integer.parseInt(accompanyPay);
    }

    /**
     * Only code 1 counts. The default 0, the 0 stored for an empty string, and any other number
     * all give false.
     */
    public boolean IsAccompanyPay() {
        return accompanyPay == 1;
    }

    private String accompanyPrice;

    public String getAccompanyPrice() {
        return accompanyPrice;
    }

    public void setAccompanyPrice(String accompanyPrice) {
        this.accompanyPrice = accompanyPrice;
    }

    private String singerId;

    public String getSingerId() {
        return singerId;
    }

    public void setSingerId(String singerId) {
        this.singerId = singerId;
    }

    private String singer;

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    private String anchorName;

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    private String anchorInfo;

    public String getAnchorInfo() {
        return anchorInfo;
    }

    public void setAnchorInfo(String anchorInfo) {
        this.anchorInfo = anchorInfo;
    }

    private String anchorImage;

    public String getAnchorImage() {
        return anchorImage;
    }

    public void setAnchorImage(String anchorImage) {
        this.anchorImage = anchorImage;
    }

    private String modified;

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    /**
     * The download flags differ in type: ifVideoDownload is an int and ifMusicDownload a String,
     * and neither has a boolean reader here.
     */
    private int ifVideoDownload;

    public int getIfVideoDownload() {
        return ifVideoDownload;
    }

    public void setIfVideoDownload(int ifVideoDownload) {
        this.ifVideoDownload = ifVideoDownload;
    }

    private String pId;

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    private String pictureUrl;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    private boolean isSelect;

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public boolean IsSelect() {
        return isSelect;
    }

    private boolean isDataDown;


    public boolean isDataDown() {
        return isDataDown;
    }

    public void setIsDataDown(boolean isDataDown) {
        this.isDataDown = isDataDown;
    }

    private String downurl;

    public String getDownurl() {
        return downurl;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    private String fileurl;

    public String getFileurl() {
        return fileurl;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    private int listId;

    public int getListId() {
        return listId;
    }

    public void setListId(int listId) {
        this.listId = listId;
    }

    public String image_gsurl;

    public String getImage_gsurl() {
        return image_gsurl;
    }

    public void setImage_gsurl(String image_gsurl) {
        this.image_gsurl = image_gsurl;
    }

    private String recommendPicUrl;

    public String getRecommendPicUrl() {
        return recommendPicUrl;
    }

    public void setRecommendPicUrl(String recommendPicUrl) {
        this.recommendPicUrl = recommendPicUrl;
    }

    public int getSection_id() {
        return section_id;
    }

    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }

    public String getSection_title() {
        return section_title;
    }

    public void setSection_title(String section_title) {
        this.section_title = section_title;
    }

    public int getSection_type() {
        return section_type;
    }

    public void setSection_type(int section_type) {
        this.section_type = section_type;
    }

    public List<Content> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<Content> recommendList) {
        this.recommendList = recommendList;
    }

    private List<Content> dynamicContenLists;

    public List<Content> getDynamicContenLists() {
        return dynamicContenLists;
    }

    public void setDynamicContenLists(List<Content> dynamicContenLists) {
        this.dynamicContenLists = dynamicContenLists;
    }

    private int auditionType;

    /**
     * Only code 1 counts; the default 0 and any other value give false.
     */
    public boolean IsAuditionType() {
        return auditionType == 1;
    }

    public int getAuditionType() {
        return auditionType;
    }

    public void setAuditionType(int auditionType) {
        this.auditionType = auditionType;
    }

    private int videoContentType;

    public int getVideoContentType() {
        return videoContentType;
    }

    public void setVideoContentType(int videoContentType) {
        this.videoContentType = videoContentType;
    }

    private int storyContentType;

    public int getStoryContentType() {
        return storyContentType;
    }

    public void setStoryContentType(int storyContentType) {
        this.storyContentType = storyContentType;
    }

    /**
     * Read by a multi-item list adapter through MultiItemEntity to pick a layout. It is
     * independent of type and newType and stays 0 until set.
     */
    private int itemType;
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    private String ifMusicDownload;

    public String getIfMusicDownload() {
        return ifMusicDownload;
    }

    public void setIfMusicDownload(String ifMusicDownload) {
        this.ifMusicDownload = ifMusicDownload;
    }

    private String ifDigitalalbumIdContent;

    public String getIfDigitalalbumIdContent() {
        return ifDigitalalbumIdContent;
    }

    public void setIfDigitalalbumIdContent(String ifDigitalalbumIdContent) {
        this.ifDigitalalbumIdContent = ifDigitalalbumIdContent;
    }

    private int digitalalbumId;

    public int getDigitalalbumId() {
        return digitalalbumId;
    }

    public void setDigitalalbumId(int digitalalbumId) {
        this.digitalalbumId = digitalalbumId;
    }

    /**
     * Decides from the text flag ifDigitalalbumIdContent with the "1" rule. The int digitalalbumId
     * is not consulted, so a nonzero id with an empty flag still gives false.
     */
    public boolean isIfDigitalAlbum() {
        if (TextUtils.isEmpty(getIfDigitalalbumIdContent())) return false;
        if (getIfDigitalalbumIdContent().equals("1")) return true;
        else return false;
    }

    /**
     * Gives five of the numeric codes a constant with a Chinese label (news, musician, album,
     * video, music library). Only value and label are set by the constructor.
     */
    public enum Type implements Serializable {
        NEWS(0, "资讯"),
        SINGER(2, "音乐人"),
        ALBUMS(3, "专辑"),
        VIDEOS(5, "视频"),
        LIBRARY(6, "曲库");
        private int colorResId;
        private int iconResId;
        private int value;
        private String label;

        public int value() {
            return value;
        }

        public String label() {
            return label;
        }

        Type(int value, String label) {
            this.value = value;
            this.label = label;
        }

        @Override
        public String toString() {
            // Produces text such as Type{value=3, label='专辑'} for ALBUMS; label() returns the
            // label alone.
            return "Type{" +
                    "value=" + value +
                    ", label='" + label + '\'' +
                    '}';
        }

        /**
         * 通过id获取类型
         *
         * @param i :分类id
         */
        public static Type valueOf(int i) {
            // Looks up by numeric code rather than by constant name. This is an overload beside
            // the enum's built-in valueOf(String). Any code outside 0, 2, 3, 5 and 6, negatives
            // included, returns NEWS instead of throwing.
            switch (i) {
                case 0: {
                    return NEWS;
                }
                case 2: {
                    return SINGER;
                }
                case 3: {
                    return ALBUMS;
                }
                case 5: {
                    return VIDEOS;
                }
                case 6: {
                    return LIBRARY;
                }
                // Because of this fallback, an unknown code cannot be told apart from a real code
                // 0 once converted. Only the int kept in Content.type still holds the difference.
                default: {
                    return NEWS;
                }
            }
        }
    }
}
