/*
 * Builds one request per events-server action and sends it through Api. getReqParams fixes the
 * address, timeouts and action and adds the user's id, each method adds its own query parameters,
 * and get signs the request and sends it as a GET. The two upload methods instead sign after their
 * query parameters and then add body fields before a POST, which keeps the body outside the
 * signature. Every reply reaches the caller's callback as a raw string; nothing here parses it.
 */
package com.torvevo.nmg.api;

import com.torvevo.nmg.api.Api.ReqParams;
import com.torvevo.nmg.bean.Page;

import org.xutils.common.Callback;

import java.io.File;

/**
 * Events server: events and sign-ups, entries and their likes, ballots, prize draws, live rooms,
 * radio and comments. Requests go like those of {@link Api} (uid of the logged-in user, sign last)
 * to amservices.php with action = the method name; replies are {suc, message, data}.
 * Paged calls send pageNo (first page 0) and pageSize.
 */
public class AmApi {

    /**
     * Sets the parameters shared by every action; the per-action parameters are added by the
     * caller afterwards.
     */
    private static ReqParams getReqParams(String action) {
        ReqParams params = new ReqParams("http://www.app-service.example/api/amservices.php");
        // No automatic retries, so a like, vote, comment or draw is not sent a second time by the
        // library after a failure.
        params.setMaxRetryCount(0);
        // Connect timeout of 15000 ms; the read timeout is left at the library default.
        params.setConnectTimeout(15000);
        params.addQueryStringParameter("action", action);
        // Added before any action parameter and before signing, so the user's id is part of the
        // signed query.
        Api.setUserInfoId(params);
        return params;
    }

    private static void get(ReqParams params, Callback.CommonCallback<String> callback) {
        // Signs the query as it stands at this moment, so every caller adds all its query
        // parameters before calling get.
        Api.setSign(params);
        Api.get(params, callback);
    }

    /**
     * Page values are sent exactly as given; because the first page is 0, a caller that counts
     * from 1 skips the first page.
     */
    private static void setPage(ReqParams params, Page page) {
        params.addQueryStringParameter("pageNo", page.getPageNo());
        params.addQueryStringParameter("pageSize", page.getPageSize());
    }

    /**
     * Event list, one page per call.
     */
    public static void getHuodongData(Page page, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("getHuodongData");
        setPage(params, page);
        get(params, callback);
    }

    /** Events the logged-in user signed up for. */
    public static void getHuodongDataByMemberId(Callback.CommonCallback<String> callback) {
        get(getReqParams("getHuodongDataByMemberId"), callback);
    }

    /**
     * Detail of one event, picked by activityId.
     */
    public static void getHuodongDetailData(int activityId, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("getHuodongDetailData");
        params.addQueryStringParameter("activityId", activityId);
        get(params, callback);
    }

    /**
     * Sign-up state for one event; the uid added in getReqParams tells the server whose state to
     * return.
     */
    public static void getUserApplyStatus(int activityId, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("getUserApplyStatus");
        params.addQueryStringParameter("activityId", activityId);
        get(params, callback);
    }

    public static void isSignIn(int activityId, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("isSignIn");
        params.addQueryStringParameter("activityId", activityId);
        get(params, callback);
    }

    /**
     * @param sortByWhat 1 newest first, 2 most liked first
     */
    public static void getHuodongJoinListData(int activityId, int sortByWhat, int pageNo, int pageSize,
                                              Callback.CommonCallback<String> callback) {
        // Takes the paging values as two ints rather than a Page; they have the same meaning as in
        // setPage.
        ReqParams params = getReqParams("getHuodongJoinListData");
        params.addQueryStringParameter("activityId", activityId);
        params.addQueryStringParameter("sortByWhat", sortByWhat);
        params.addQueryStringParameter("pageNo", pageNo);
        params.addQueryStringParameter("pageSize", pageSize);
        get(params, callback);
    }

    /**
     * @param applyFormIds entry ids joined by commas, e.g. "3,12,40"
     */
    public static void multiselectTopApplyForm(String applyFormIds, int activityId, Callback.CommonCallback<String> callback) {
        // Likes several entries of one event in one request, instead of calling topApplyForm once
        // per entry.
        ReqParams params = getReqParams("multiselectTopApplyForm");
        params.addQueryStringParameter("applyFormIds", applyFormIds);
        params.addQueryStringParameter("activityId", activityId);
        get(params, callback);
    }

    public static void getApplyFormDetail(int applyFormId, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("getApplyFormDetail");
        params.addQueryStringParameter("applyFormId", applyFormId);
        get(params, callback);
    }

    /**
     * Likes a single entry; any result comes only from the server reply, and nothing is recorded
     * locally.
     */
    public static void topApplyForm(int applyFormId, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("topApplyForm");
        params.addQueryStringParameter("applyFormId", applyFormId);
        get(params, callback);
    }

    /**
     * Form model of an event.
     * @param targetType 1 sign-up form, 2 works form
     */
    public static void getApplyFormModel(int activityId, int targetType, Callback.CommonCallback<String> callback) {
        // Use the same targetType that is later passed to addApplyForm, for example 2 both to
        // fetch and to send a works form.
        ReqParams params = getReqParams("getApplyFormModel");
        params.addQueryStringParameter("activityId", activityId);
        params.addQueryStringParameter("targetType", targetType);
        get(params, callback);
    }

    /**
     * Uploads one file of a form (multipart field "file"); the reply data holds its resourceId and url.
     * @param fileType 1 video, 2 audio, 3 image
     */
    public static void uploadApplyFile(File file, int fileType, Callback.CommonCallback<String> callback) {
        // fileType is sent as a query parameter so that it is included in the signature made on
        // the next line.
        ReqParams params = getReqParams("uploadApplyFile");
        params.addQueryStringParameter("fileType", fileType);
        // Signed before the multipart body is added, so the signature covers only the query string
        // and not the file bytes.
        Api.setSign(params);
        // Multipart is needed to carry the file; apart from the shared 15000 ms connect timeout,
        // no timeout is set for the upload.
        params.setMultipart(true);
        params.addBodyParameter("file", file);
        // Sent as a POST because a file cannot travel in a query string.
        Api.post(params, callback);
    }

    /**
     * Sends a filled form.
     * @param valueList JSON array of {type, customUUID, value}
     */
    public static void addApplyForm(int activityId, int targetType, int modelId, String valueList,
                                    Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("addApplyForm");
        params.addQueryStringParameter("activityId", activityId);
        params.addQueryStringParameter("targetType", targetType);
        params.addQueryStringParameter("modelId", modelId);
        // Signed before valueList is added, so the form values go unsigned in the POST body, and
        // long JSON does not lengthen the URL.
        Api.setSign(params);
        params.addBodyParameter("valueList", valueList);
        Api.post(params, callback);
    }

    /**
     * Ballot detail, picked by voteId.
     */
    public static void ballotDetailed(int voteId, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("ballotDetailed");
        params.addQueryStringParameter("voteId", voteId);
        get(params, callback);
    }

    /**
     * @param itemIds chosen item ids joined by commas
     */
    public static void addBallotData(String ballotId, String itemIds, Callback.CommonCallback<String> callback) {
        // ballotId is a String here, while ballotDetailed takes an int, so a caller holding an int
        // id converts it first, e.g. String.valueOf(12).
        ReqParams params = getReqParams("addBallotData");
        params.addQueryStringParameter("ballotId", ballotId);
        params.addQueryStringParameter("itemIds", itemIds);
        get(params, callback);
    }

    /**
     * @param contentType 1, 3, 4 vote; 6 comment
     */
    public static void getDrawRaffleChance(int drawRaffleId, int contentId, int contentType, Callback.CommonCallback<String> callback) {
        // Asks for a draw chance tied to one content; contentType tells what contentId names, e.g.
        // 6 together with a comment id.
        ReqParams params = getReqParams("getDrawRaffleChance");
        params.addQueryStringParameter("drawRaffleId", drawRaffleId);
        params.addQueryStringParameter("contentId", contentId);
        params.addQueryStringParameter("contentType", contentType);
        get(params, callback);
    }

    /**
     * One prize draw, picked by its id.
     */
    public static void findOneDrawRaffleById(int drawRaffleId, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("findOneDrawRaffleById");
        params.addQueryStringParameter("drawRaffleId", drawRaffleId);
        get(params, callback);
    }

    /**
     * Draws left to the user in this prize draw.
     */
    public static void getDrawRaffleTimes(int drawRaffleId, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("getDrawRaffleTimes");
        params.addQueryStringParameter("drawRaffleId", drawRaffleId);
        get(params, callback);
    }

    /**
     * @param freeFlag 1 for the free draw
     */
    public static void doDrawRaffle(int surplusTimes, int drawRaffleId, int freeFlag, Callback.CommonCallback<String> callback) {
        // surplusTimes is sent as the caller holds it and is not checked here.
        ReqParams params = getReqParams("doDrawRaffle");
        params.addQueryStringParameter("surplusTimes", surplusTimes);
        params.addQueryStringParameter("drawRaffleId", drawRaffleId);
        params.addQueryStringParameter("freeFlag", freeFlag);
        get(params, callback);
    }

    /**
     * Prizes of one prize draw.
     */
    public static void listAwardByDrawRaffleId(int drawRaffleId, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("listAwardByDrawRaffleId");
        params.addQueryStringParameter("drawRaffleId", drawRaffleId);
        get(params, callback);
    }

    /**
     * Sends no page parameters for the radio list.
     */
    public static void getBroadcastList(Callback.CommonCallback<String> callback) {
        get(getReqParams("getBroadcastList"), callback);
    }

    /**
     * One radio channel, picked by broadcastId.
     */
    public static void getBroadcastInfo(int broadcastId, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("getBroadcastInfo");
        params.addQueryStringParameter("broadcastId", broadcastId);
        get(params, callback);
    }

    /**
     * One live room, picked by liveroomId.
     */
    public static void getLiveroomInfo(int liveroomId, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("getLiveroomInfo");
        params.addQueryStringParameter("liveroomId", liveroomId);
        get(params, callback);
    }

    /**
     * @param speechId id of the last speech already shown, "0" for the newest
     */
    public static void listGuestReviewByLiveroomidAndSpeechId(int liveroomId, String speechId, Page page,
                                                             Callback.CommonCallback<String> callback) {
        // The window of speeches is set by speechId together with the page, so the same page
        // values return different speeches once speechId moves on.
        ReqParams params = getReqParams("listGuestReviewByLiveroomidAndSpeechId");
        params.addQueryStringParameter("liveroomId", liveroomId);
        params.addQueryStringParameter("speechId", speechId);
        setPage(params, page);
        get(params, callback);
    }

    /**
     * One guest, picked by guestId.
     */
    public static void getGuestInfoByGuestid(int guestId, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("getGuestInfoByGuestid");
        params.addQueryStringParameter("guestId", guestId);
        get(params, callback);
    }

    /**
     * Comments of one content, paged by page number alone; the variant below also takes the id of
     * the last comment shown.
     */
    public static void listCommentByContentIdAndType(int contentId, int contentType, Page page,
                                                     Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("listCommentByContentIdAndType");
        params.addQueryStringParameter("contentId", contentId);
        params.addQueryStringParameter("contentType", contentType);
        setPage(params, page);
        get(params, callback);
    }

    /**
     * @param commentId id of the last comment already shown, "0" for the newest
     */
    public static void listCommentByContentIdAndTypeAndCommentId(int contentId, int contentType, String commentId, Page page,
                                                                 Callback.CommonCallback<String> callback) {
        // Same content filter as above, plus the comment id that marks where the list continues.
        ReqParams params = getReqParams("listCommentByContentIdAndTypeAndCommentId");
        params.addQueryStringParameter("contentId", contentId);
        params.addQueryStringParameter("contentType", contentType);
        params.addQueryStringParameter("commentId", commentId);
        setPage(params, page);
        get(params, callback);
    }

    /**
     * Every argument goes into the query string, so a long comment or picture list lengthens the
     * URL and is covered by the signature; pictures and code are sent as given, and nothing here
     * joins or checks them.
     */
    public static void addCommentData(int contentType, int contentId, String comment, String title, String pictures,
                                      String code, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("addCommentData");
        params.addQueryStringParameter("contentType", contentType);
        params.addQueryStringParameter("contentId", contentId);
        params.addQueryStringParameter("comment", comment);
        params.addQueryStringParameter("title", title);
        params.addQueryStringParameter("pictures", pictures);
        params.addQueryStringParameter("code", code);
        get(params, callback);
    }

    /**
     * Likes a comment on the server; the local record of such a like is the TopComment built by
     * AmComment.toTopComment.
     */
    public static void addTopDataComment(String commentId, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("addTopDataComment");
        params.addQueryStringParameter("commentId", commentId);
        get(params, callback);
    }
}
