/*
 * A serializable content bean that extends BaseContent with lottery, vote, live-stream, backer and
 * media fields, most of them held as plain getter/setter pairs. The nested Type enum maps integer
 * codes to kinds of content, and setType and setContentType keep the enum and the raw contentType
 * code in step. getId chooses between the inherited id and contentId according to that Type, while
 * getRealId and toTop always use the inherited id. The image getters fall back from the inherited
 * image URL to the first entry of images, and the share methods reuse those getters. The lookup
 * helpers scan topComments and relatedContents linearly and return the first match or null.
 */
package com.torvevo.nmg.ambean;

import android.text.TextUtils;

import com.torvevo.nmg.bean.BaseContent;
import com.torvevo.nmg.bean.Comment;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.Image;
import com.torvevo.nmg.bean.Shareable;

import java.io.Serializable;
import java.util.List;

public class AmContent extends BaseContent implements Shareable, Serializable {

    /**
     * Content kinds keyed by an integer code; each constant stores whether getId should use the
     * inherited id, plus icon and colour values that are 0 for every constant shown.
     */
    public enum Type implements Serializable {
        ACTIVITY(1, "活动", true, 0, 0),

        LOTTERY(2, "抽奖", true, 0, 0),

        VOTE(3, "投票", true, 0, 0),

        LIVEROOM(4, "直播间", true, 0, 0);

        // Value 值
        private int value;
        // 文字描述
        private String label;
        // 详细页面初始化是否使用内容的ID或者是消息的ID, false:使用content id, true:使用message id
        private boolean isUseRealId = false;

        private int iconResId;
        private int colorResId;


        /**
         * The third argument, named onTop, is stored as isUseRealId; all four constants pass true
         * here.
         */
        private Type(int value, String label, boolean onTop, int iconResId, int colorResId) {
            this.value = value;
            this.label = label;
            this.isUseRealId = onTop;
            this.iconResId = iconResId;
            this.colorResId = colorResId;
        }

        public int value() {
            return this.value;
        }

        public String label() {
            return this.label;
        }

        public boolean isUseRealId() {
            return isUseRealId;
        }

        public int getIconResId() {
            return iconResId;
        }

        public int getColorResId() {
            return colorResId;
        }

        /**
         * Prints only value and label; isUseRealId and the two resource values are left out.
         */
        @Override
        public String toString() {
            return "Type{" +
                    "value=" + value +
                    ", label='" + label + '\'' +
                    '}';
        }

        /**
         * Linear search over values() by code that returns null when no constant matches, e.g.
         * valueOf(7), whereas the built-in valueOf(String) throws instead; callers that store the
         * result must accept a null type.
         */
        public static Type valueOf(int value) {
            Type[] types = Type.values();
            for (Type item : types) {
                if (item.value() == value) {
                    return item;
                }
            }
            return null;
        }
    }

    //摇一摇节目的种类
    public static final int SHAKE = 3;
    //直播里面专题节目的种类
    public static final int EVEN_SQUARE = 2;
    //零钱里面节目的种类
    public static final int EC = 1;
    //点点乐多
    public static final int LOTTERY_LIST = 1;
    //一元免费领奖
    public static final int LOTTERY_FREE = 2;
    //领取奖励方式-砸
    public static final int RAFFlEFORM_ZA = 4;
    //领取奖励方式-抽
    public static final int RAFFlEFORM_ZHUAN = 3;
    //领取奖励方式-刮
    public static final int RAFFlEFORM_GUA = 2;
    //领取奖励方式-摇
    public static final int RAFFlEFORM_YAOYAO = 1;
    /**
     * Together with the private statusNotStart (1) and statusLive (2), this is one of the three
     * codes that the iSLive methods compare status against; the constant groups here reuse
     * numbers, e.g. EC and LOTTERY_LIST are both 1, so a value only means something within its own
     * group.
     */
    public static final int statusComplete = 3;
    //直播状态,未开始
    private static final int statusNotStart = 1;
    //直播中
    private static final int statusLive = 2;
    //绑定大转盘
    public static final int LOTTRY_BIND = 3;
    //点点积分商城
    public static final int POINT_SHOP = 4;
    //我要出行
    public static final int TRIP = 5;
    //违章查询
    public static final int WEIZHANG_CHECK = 6;

    /* 抽奖项目id */
    private String awardId;
    /* 是否是抽奖专区 */
    private boolean isSpecialContent;
    // 根据type 来决定唯一id
    private Type type;

    @Override
    public String getShareTitle() {
        return getTitle();
    }

    /**
     * Goes through this class's getImgUrl, so an item without its own image URL shares its first
     * image's URL instead.
     */
    @Override
    public String getShareImg() {
        return getImgUrl();
    }

    @Override
    public String getShareUrl() {
        return super.getShareUrl();
    }

    /**
     * Share type and share id are fixed at 0 for every item of this class.
     */
    @Override
    public int getShareType() {
        return 0;
    }

    @Override
    public int getShareId() {
        return 0;
    }

    /**
     * Prefers the big URL of the first image; if images is null or empty, or that big URL is null
     * or empty, it falls back to getImgUrl, which may in turn take the first image's normal URL.
     * For example, images [A] where A has no big URL and the item has no URL of its own yields A's
     * normal URL.
     */
    public String getImgUrlBig() {
        String bigUrl = null;
        List<Image> images = null;
        if (nonEmptyList(getImages())) {
            images = getImages();
            bigUrl = images.get(0).getImgUrlBig();
        }
        return TextUtils.isEmpty(bigUrl) ? getImgUrl() : bigUrl;
    }

    /**
     * True only for a non-null list with at least one element; every get(0) on images below is
     * guarded by this check.
     */
    private boolean nonEmptyList(List<?> list) {
        return list != null && list.size() > 0;
    }

    private List<Image> images;

    public AmContent() {
        super();
    }


    /**
     * Returns the inherited URL unless it is null or empty, in which case the first image's normal
     * URL is used; with no images the inherited value is returned as it is.
     */
    @Override
    public String getImgUrl() {
        String imgUrl = super.getImgUrl();
        if (TextUtils.isEmpty(imgUrl)
                && nonEmptyList(getImages())) {
            imgUrl = getImages().get(0).getImgUrl();
        }
        return imgUrl;
    }

    // ====4:3小图
    public String getImgUrl4_3() {
        // Applies the same rule as getImgUrl, inherited URL first and then the first image's
        // normal URL, but reads the inherited URL directly instead of calling getImgUrl.
        String Url = super.getImgUrl();
        if (TextUtils.isEmpty(Url) && nonEmptyList(getImages())) {
            Url = getImages().get(0).getImgUrl();
        }
        return Url;
    }

    /**
     * Uses the same inherited-URL-then-first-image rule as getImgUrl4_3, so both return the same
     * value for the same item.
     */
    public String getImgUrl16_9() {
        String Url = super.getImgUrl();
        if (TextUtils.isEmpty(Url) && nonEmptyList(getImages())) {
            Url = getImages().get(0).getImgUrl();
        }
        return Url;
    }

    /**
     * Bounds-checked lookup that returns null for a null or empty list, a negative index, or an
     * index at or beyond size; e.g. with two images, index 1 gives the second URL and index 2
     * gives null.
     */
    public String getImgUrl(int index) {
        if (getImages() != null && !getImages().isEmpty()
                && getImages().size() > index && index >= 0) {
            return getImages().get(index).getImgUrl();
        }
        return null;
    }

    /**
     * Fills the new Top from getRealId rather than getId, so the inherited id is used whatever the
     * Type, together with the raw contentType code.
     */
    public Top toTop() {
        Top top = new Top();
        top.setContentId(getRealId());
        top.setContentType(getContentType());
        return top;
    }

    /**
     * 合买ID
     */
    private int backerResourceId;
    /**
     * backerURL
     */
    private String backerURL;
    /**
     * 合买名称
     */
    private String backerName;
    /**
     * 合买图片地址
     */
    private String backerThumbnail;
    /* 抽奖内容 */
    /**
     * 计算结果使用的开奖方式0: 设定开奖时间开奖；1：按人数开奖
     */
    private int drawtimeFlag;
    /**
     * 规则
     */
    private String awardRule;
    /**
     * 奖励方式-摇1、刮2、抽3、砸4
     */
    private int lottery_type;


    public String getAwardRule() {
        return awardRule;
    }

    public void setAwardRule(String awardRule) {
        this.awardRule = awardRule;
    }

    /**
     * Codes 1 to 4 as listed on the field; these coincide with the values of the RAFFlEFORM_*
     * constants.
     */
    public int getLottery_type() {
        return lottery_type;
    }

    public void setLottery_type(int lottery_type) {
        this.lottery_type = lottery_type;
    }

    public int getDrawtimeFlag() {
        return drawtimeFlag;
    }

    public void setDrawtimeFlag(int drawtimeFlag) {
        this.drawtimeFlag = drawtimeFlag;
    }

    public String getBackerName() {
        return backerName;
    }

    public void setBackerName(String backerName) {
        this.backerName = backerName;
    }

    public String getBackerURL() {
        return backerURL;
    }

    public void setBackerURL(String backerURL) {
        this.backerURL = backerURL;
    }

    public int getBackerResourceId() {
        return backerResourceId;
    }

    public void setBackerResourceId(int backerResourceId) {
        this.backerResourceId = backerResourceId;
    }

    public String getBackerThumbnail() {
        return backerThumbnail;
    }

    public void setBackerThumbnail(String backerThumbnail) {
        this.backerThumbnail = backerThumbnail;
    }

    // ========获取ID
    @Override
    public int getId() {
        // A set type whose isUseRealId is true returns the inherited id; otherwise, including a
        // null type left by an unknown code in setContentType, contentId is returned. Since all
        // four constants have isUseRealId true, type VOTE with inherited id 10 and contentId 20
        // gives 10, while no type gives 20.
        if (getType() != null) {
            if (getType().isUseRealId()) {// 根据类型返回不同的类型
                return super.getId();
            } else {
                return getContentId();
            }
        } else {
            return getContentId();
        }
    }

    /**
     * 某些情况下, 需要取到真正的ID
     */
    public int getRealId() {
        // Skips the Type check in getId and always returns the inherited id.
        return super.getId();
    }


    /**
     * The id getId falls back to when type is null or isUseRealId is false.
     */
    private int contentId;

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    private int imgCount;

    public int getImgCount() {
        return imgCount;
    }

    public void setImgCount(int imgCount) {
        this.imgCount = imgCount;
    }

    private String source;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /*
     * 播放地址
	 */

    private String relatedVideoPlayUrl;

    public String getRelatedVideoPlayUrl() {
        return relatedVideoPlayUrl;
    }

    public void setRelatedVideoPlayUrl(String relatedVideoPlayUrl) {
        this.relatedVideoPlayUrl = relatedVideoPlayUrl;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    private String duration;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    private int playCount;

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    private int topCount;

    public int getTopCount() {
        return topCount;
    }

    public void setTopCount(int topCount) {
        this.topCount = topCount;
    }

    /**
     * 零钱新增,评论数
     */
    private int commentCount;

    /**
     * 评论数
     */
    public int getCommentCount() {
        return this.commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    private List<Vote> votes;

    public List<Vote> getVotes() {
        return votes;
    }

    public void setVotes(List<Vote> votes) {
        this.votes = votes;
    }

    private String focusResourceUrl;

    public String getFocusResourceUrl() {
        return focusResourceUrl;
    }

    public void setFocusResourceUrl(String focusResourceUrl) {
        this.focusResourceUrl = focusResourceUrl;
    }

    private String smallResourceUrl;

    public String getSmallResourceUrl() {
        return smallResourceUrl;
    }

    public void setSmallResourceUrl(String smallResourceUrl) {
        this.smallResourceUrl = smallResourceUrl;
    }


    /**
     * 热评
     */

    private List<Comment> topComments;


    /**
     * Returns null at once for a null or empty id; otherwise returns the first top comment whose
     * id equals it, or null if topComments is null or has no match. equals is called on the
     * argument, so a comment with a null id is skipped rather than matched.
     */
    public Comment getCommentById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        List<Comment> comments = getTopComments();
        if (comments != null) {
            for (int i = 0; i < comments.size(); i++) {
                Comment topComment = comments.get(i);
                if (id.equals(topComment.getId())) {
                    return topComment;
                }
            }
        }

        return null;
    }

    public List<Comment> getTopComments() {
        return topComments;
    }

    public void setTopComments(List<Comment> topComments) {
        this.topComments = topComments;
    }

    /**
     * 相关内容
     */

    private List<Content> relatedContents;

    /**
     * Returns the first related content whose id equals the given int, or null when
     * relatedContents is null or has no match; it compares against Content.getId, so the result
     * follows that class's own id rule.
     */
    public Content getRelatedContentById(int id) {

        if (relatedContents != null) {
            for (int i = 0; i < relatedContents.size(); i++) {
                Content relatedContent = relatedContents.get(i);
                if (relatedContent.getId() == id) {
                    return relatedContent;
                }
            }

        }
        return null;
    }

    public List<Content> getRelatedContents() {
        return relatedContents;
    }

    public void setRelatedContents(List<Content> relatedContents) {
        this.relatedContents = relatedContents;
    }

    /**
     * 零钱里面的新增专区节目类型
     */
    @Deprecated
    private int contentType;

    /**
     * Still read by toTop despite the field being deprecated; it may hold a code that has no
     * matching Type.
     */
    public int getContentType() {
        return contentType;
    }

    public Type getType() {
        return type;
    }

    /**
     * Sets both the enum and the raw code at once; the argument must not be null, since its
     * value() is read to fill contentType.
     */
    public void setType(Type type) {
        this.type = type;
        this.contentType = type.value();
    }

    /**
     * Stores the raw code and resolves the enum from it; an unknown code such as 9 leaves
     * contentType at 9 and type null, which sends getId to contentId.
     */
    public void setType(int type) {
        this.contentType = type;
        this.type = Type.valueOf(contentType);
    }

    /**
     * Same effect as setType(int): both fields are updated from the one code.
     */
    public void setContentType(int contentType) {
        this.contentType = contentType;
        this.type = Type.valueOf(contentType);
    }

    /**
     * 原始数据json
     */
    private String rootJson;

    public String getRootJson() {
        return rootJson;
    }

    public void setRootJson(String rootJson) {
        this.rootJson = rootJson;
    }

    public boolean isSpecialContent() {
        return isSpecialContent;
    }

    public void setIsSpecialContent(boolean isSpecialContent) {
        this.isSpecialContent = isSpecialContent;
    }

    /**
     * Reads awardId, which is a different field from awardid behind getAwardid; setting one leaves
     * the other unchanged.
     */
    public String getAwardId() {
        return awardId;
    }

    public void setAwardId(String awardId) {
        this.awardId = awardId;
    }

    /**
     * 开始时间
     */
    private String startTime;

    /**
     * 开始时间
     */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * 直播状态,1未开始,2直播中,3已结束
     */
    private int status;

    /**
     * 直播状态
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 当前课程的子内容数量，当partCount大于1时，内容就是一个课程，否则就是一个小节。
     */
    private int partCount;

    /**
     * 当前课程的子内容数量，当partCount大于1时，内容就是一个课程，否则就是一个小节。
     */
    public int getPartCount() {
        return partCount;
    }

    public void setPartCount(int partCount) {
        this.partCount = partCount;
    }


    /**
     * The three status checks compare against codes 1, 2 and 3; any other value, such as the
     * default 0, makes all three return false.
     */
    public boolean iSLiveNotStart() {
        return status == statusNotStart;
    }

    public boolean iSLivePlay() {
        return status == statusLive;
    }

    public boolean iSLiveComplete() {
        return status == statusComplete;
    }

    private String endDate;

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    private int raffleType;
    private int raffleForm;
    private String nodeCode;
    private int nodeUserId;
    private String description;

    /* 抽奖 */
    private int resourceId;
    private String resourceUrl;
    private int backgroundMusicId;
    /* 参与用户 */
    private String details;
    /* 用户剩余抽奖机会 */
    private int surplusTimes;
    /* 服务器返回最终结果 1中奖,0未中奖 */
    private int result;
    private String awardid;
    private String awardName;
    private int awardNum;
    /* 1实物；2虚拟物品 */
    private int awardType;
    private String award;


    public int getRaffleType() {
        return raffleType;
    }

    public void setRaffleType(int raffleType) {
        this.raffleType = raffleType;
    }

    public int getRaffleForm() {
        return raffleForm;
    }

    public void setRaffleForm(int raffleForm) {
        this.raffleForm = raffleForm;
    }

    public String getNodeCode() {
        return nodeCode;
    }

    public void setNodeCode(String nodeCode) {
        this.nodeCode = nodeCode;
    }

    public int getNodeUserId() {
        return nodeUserId;
    }

    public void setNodeUserId(int nodeUserId) {
        this.nodeUserId = nodeUserId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public int getBackgroundMusicId() {
        return backgroundMusicId;
    }

    public void setBackgroundMusicId(int backgroundMusicId) {
        this.backgroundMusicId = backgroundMusicId;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public int getSurplusTimes() {
        return surplusTimes;
    }

    public void setSurplusTimes(int surplusTimes) {
        this.surplusTimes = surplusTimes;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getAwardid() {
        return awardid;
    }

    public void setAwardid(String awardid) {
        this.awardid = awardid;
    }

    public String getAwardName() {
        return awardName;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    public int getAwardNum() {
        return awardNum;
    }

    public void setAwardNum(int awardNum) {
        this.awardNum = awardNum;
    }

    public int getAwardType() {
        return awardType;
    }

    public void setAwardType(int awardType) {
        this.awardType = awardType;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    /**
     * Static check that a content list is non-null and non-empty; it reads no state of this
     * object.
     */
    public static boolean notNullContent(List<Content> list) {
        return list != null && list.size() > 0;
    }

    //直播回顾多段视频
    private List<Segment> segments;

    public List<Segment> getSegments() {
        return segments;
    }

    public void setSegments(List<Segment> segments) {
        this.segments = segments;
    }

    /**
     * True only when segments is set and holds at least one entry.
     */
    public boolean hasSegments() {
        return segments != null && segments.size() > 0;
    }

    //合买详情,fragment之间传递合买数据
    private List<AmContent> mBackersList;

    public List<AmContent> getmBackersList() {
        return mBackersList;
    }

    public void setmBackersList(List<AmContent> mBackersList) {
        this.mBackersList = mBackersList;
    }

    //直播的抽奖机会
    private int relatedRaffleChance;
    //点赞id
    private int relatedVoteId;
    //点赞抽奖id
    private int relatedVoteRaffleId;
    //评论抽奖id
    private int relatedRaffleId;


    public int getRelatedRaffleChance() {
        return relatedRaffleChance;
    }

    public void setRelatedRaffleChance(int relatedRaffleChance) {
        this.relatedRaffleChance = relatedRaffleChance;
    }

    public int getRelatedVoteId() {
        return relatedVoteId;
    }

    public void setRelatedVoteId(int relatedVoteId) {
        this.relatedVoteId = relatedVoteId;
    }

    public int getRelatedVoteRaffleId() {
        return relatedVoteRaffleId;
    }

    public void setRelatedVoteRaffleId(int relatedVoteRaffleId) {
        this.relatedVoteRaffleId = relatedVoteRaffleId;
    }

    public int getRelatedRaffleId() {
        return relatedRaffleId;
    }

    public void setRelatedRaffleId(int relatedRaffleId) {
        this.relatedRaffleId = relatedRaffleId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
