/*
 * Turns the server's response strings into the app's bean objects for activities, activity
 * sign-ups, votes, live rooms, guest speeches, comments and raffles. Most parsers first pass the
 * text through filterData, which parses it and returns its "data" object. They then read fixed
 * keys and copy them onto a new bean through setters, looping over nested arrays to build lists.
 * The status helpers getResult, isSuccess and getResultCode read top-level keys of the raw text
 * instead. Every method is static and no state is shared between calls. Failure is signalled
 * differently per method: a null, an empty or partly filled bean, or a fallback number or string.
 */
package com.torvevo.nmg.api;

import android.text.TextUtils;

import com.torvevo.nmg.ambean.AmComment;
import com.torvevo.nmg.ambean.AmContent;
import com.torvevo.nmg.ambean.Vote;
import com.torvevo.nmg.ambean.VoteItem;
import com.torvevo.nmg.ui.activity.HuodongListItem;
import com.torvevo.nmg.ui.activity.bean.AdVideoItem;
import com.torvevo.nmg.ui.activity.bean.BackerItem;
import com.torvevo.nmg.ui.activity.bean.ContentDetailBean;
import com.torvevo.nmg.ui.activity.bean.CustomeItem;
import com.torvevo.nmg.ui.activity.bean.CustomeItemFile;
import com.torvevo.nmg.ui.activity.bean.Huodong;
import com.torvevo.nmg.ui.activity.bean.HuodongDetail;
import com.torvevo.nmg.ui.activity.bean.HuodongVote;
import com.torvevo.nmg.ui.activity.bean.Organizers;
import com.torvevo.nmg.ui.activity.bean.Result;
import com.torvevo.nmg.ui.activity.bean.SponsorUrlListItem;
import com.torvevo.nmg.utils.JSONArray;
import com.torvevo.nmg.utils.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Static parsing helpers only; the class holds no fields, so its methods can be called in any
 * order.
 */
public class AmJsonParser {

	/**
	 * 判断json数组是否为空
	 * 
	 * @param array
	 * @return
	 */
	private static boolean isEmptyJSONArray(JSONArray array) {
		// True for a null array and for a zero-length one. Callers use it to return early before
		// building an item list.
		boolean isEmptyJSONArray = true;
		if (array == null || array.length() == 0) {
			return isEmptyJSONArray;
		}
		isEmptyJSONArray = false;
		return isEmptyJSONArray;
	}

	/**
	 * 过滤统一的数据格式 目前接口返回数据为 {"data":{}}
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static JSONObject filterData(String json) throws JSONException {
		// No empty-input check is made here, and a JSONException from parsing or from a missing
		// "data" key goes to the caller. The public parsers either catch it themselves or test
		// TextUtils.isEmpty first.
		JSONObject object = new JSONObject(json);

		// Only the inner object is returned, so top-level keys such as suc or message are lost;
		// methods that need them parse the raw text themselves.
		return object.getJSONObject("data");

	}

	/**
	 * 通用解析实体类 目前接口返回数据为 {"suc":1,"message":"成功"} suc 返回是否成功 值为1表示成功，否则为失败 message
	 * 提示信息
	 * 
	 * @param Json
	 * @return Result
	 */
	public static Result getResult(String Json) {
		// The same default Result is returned for empty input and for any parse failure, so a
		// caller cannot tell the two apart from the return value.
		Result result = new Result();
		JSONObject jo;
		if (TextUtils.isEmpty(Json)) {
			return result;
		} else {
			try {
				jo = new JSONObject(Json);
				int suc = jo.getInt("suc");
				String msg = jo.getString("message");

				// Both keys are read before either setter runs, so a missing message leaves suc
				// unset as well and the default Result is returned.
				result.setSuc(suc);
				result.setMsg(msg);
				return result;
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * @desc getResultCode
	 * @param result
	 * @return String
	 */
	public static String getResultCode(String result) {
		// Reads "result" from the top level, not from "data". Any JSONException, such as a missing
		// key, yields the string "0".
		try {
			JSONObject data = new JSONObject(result);
			return data.getString("result");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "0";
	}

	/**
	 * 返回结果是否成功解析 用于那些只返回suc:1字串的接口
	 * 
	 * @param ReturnJson
	 * @return boolean 返回是否成功
	 */
	public static boolean isSuccess(String ReturnJson) {
		// True only when suc is exactly 1: suc 0 or 2 gives false, as do empty text, unparsable
		// text and a missing suc key.
		boolean result = false;
		JSONObject jo;

		if (TextUtils.isEmpty(ReturnJson)) {
			return false;
		} else {
			try {
				jo = new JSONObject(ReturnJson);
				int suc = jo.getInt("suc");
				if (suc == 1) {
					result = true;
				}

				return result;
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 活动评论总数 "totalCount": 得到活动评论总数解析
	 * 
	 * @param json
	 * @return int
	 */

	public static int parseCommentTotal(String json)

	{

		// Stays 0 when parsing fails, so a failure looks the same as an activity with no comments.
		int total = 0;// 总数

		try {

			JSONObject data = filterData(json);

			total = data.getInt("totalCount");

		} catch (Exception e)

		{

			e.printStackTrace();

		}

		return total;

	}

	/**
	 * 解析活动通过自己解析每一条json数据参数有 activityName 活动名称 id 活动编号 startTime 活动开始时间
	 * endTime 活动结束时间 subject 活动主题 pictureUrl 活动显示图片地址 status 活动状态 描述 participantsNumber
	 * 参与活动总人数 form 活动形式(线上、线下) sponsor 巨献单位名称 linkAddress 巨献单位链接 description
	 * 活动描述
	 * 
	 * @param Json
	 * @return
	 */
	public static Huodong getHuodongData(String Json) {
		// Empty input returns null, but a JSONException returns this package with whatever had
		// been set before the failure.
		Huodong activityPackage = new Huodong();
		if (TextUtils.isEmpty(Json)) {
			return null;
		} else {
			try {
				JSONObject data = filterData(Json);
				// All three paging values are read before any is set, so one missing key leaves
				// all three unset.
				int total = data.getInt("total");
				int pageNo = data.getInt("pageNo");
				int count = data.getInt("count");

				activityPackage.setTotal(total);
				activityPackage.setPageNo(pageNo);
				activityPackage.setCount(count);

				JSONArray activityArray = data.getJSONArray("activityList");

				// The list is attached only after the loop, at the setActivityList call. An
				// exception in any item therefore leaves the package with paging values but no
				// activity list, never a partial one.
				List<HuodongListItem> activityList;
				activityList = new ArrayList<HuodongListItem>();

				for (int i = 0; i < activityArray.length(); i++) {
					HuodongListItem item = new HuodongListItem();
					JSONObject activityJson = activityArray.getJSONObject(i);
					int id = activityJson.getInt("id");
					String activityName = activityJson.getString("activityName");
					String startTime = activityJson.getString("startTime");
					String endTime = activityJson.getString("endTime");

					// Keeps only the text before the first space. A value without a space is kept
					// whole.
					if (startTime.indexOf(" ") >= 0) {
						startTime = startTime.substring(0, startTime.indexOf(" "));
					}
					if (endTime.indexOf(" ") >= 0) {
						endTime = endTime.substring(0, endTime.indexOf(" "));
					}

					String subject = activityJson.getString("subject");
					String form = activityJson.getString("form");
					String pictureUrl = activityJson.getString("pictureUrl");
					String status = activityJson.getString("status");

					item.setActivityName(activityName);
					item.setId(id);
					item.setStartTime(startTime);
					item.setEndTime(endTime);
					item.setSubject(subject);
					item.setForm(form);
					item.setPictureUrl(pictureUrl);
					item.setStatus(status);
					item.setParticipantsNumber(activityJson.getInt("participantsNumber"));
					item.setDescription(activityJson.getString("description"));

					// Sponsors in this list response use the keys "sponsor" and "linkAddress",
					// while the detail parser below reads "sponsorName", "sponsorURL" and "id" for
					// the same bean.
					JSONArray sponsorArray = activityJson.getJSONArray("sponsorUrlList");

					List<SponsorUrlListItem> sponsorList;
					sponsorList = new ArrayList<SponsorUrlListItem>();
					for (int j = 0; j < sponsorArray.length(); j++) {
						SponsorUrlListItem sponsor = new SponsorUrlListItem();
						JSONObject sponsorJson = sponsorArray.getJSONObject(j);
						String sponsorName = sponsorJson.getString("sponsor");
						String sponsorURL = sponsorJson.getString("linkAddress");

						sponsor.setSponsor(sponsorName);
						sponsor.setLinkAddress(sponsorURL);
						sponsorList.add(sponsor);
					}
					item.setSponsorUrlList(sponsorList);

					activityList.add(item);
				}

				activityPackage.setActivityList(activityList);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return activityPackage;
	}

	/**
	 * 解析活动通过自己解析每一条json数据参数有 activityName 活动名称 id 活动编号 startTime 活动开始时间
	 * endTime 活动结束时间 pictureUrl 活动显示图片地址 status 活动状态 描述 checkStatus 活动审核状态
	 * 
	 * @param Json
	 * @return
	 */
	public static List<HuodongListItem> getHuodongDataFromUserCenter(String Json) {

		List<HuodongListItem> activityList;
		try {
			// Returns null for empty input, for any JSONException and for an activityTime without
			// '~', never a partial list.
			if (TextUtils.isEmpty(Json)) {
				return null;
			} else {
				JSONObject data = filterData(Json);

				// Items come from "list" and carry a combined activityTime plus checkStatus,
				// unlike the "activityList" items read by getHuodongData.
				JSONArray activityArray = data.getJSONArray("list");

				activityList = new ArrayList<HuodongListItem>();

				for (int i = 0; i < activityArray.length(); i++) {
					HuodongListItem item = new HuodongListItem();
					JSONObject activityJson = activityArray.getJSONObject(i);
					int id = activityJson.getInt("id");
					String activityName = activityJson.getString("activityName");
					String activityTime = activityJson.getString("activityTime");
					// activityTime holds start and end joined by '~'. "A~B" gives start "A" and
					// end "B", and only the first '~' splits. A value without '~' makes index -1,
					// and substring(0, -1) throws StringIndexOutOfBoundsException, which the catch
					// below turns into a null result.
					int index = activityTime.indexOf('~');
					String startTime = activityTime.substring(0, index);
					// Everything after the first '~' is the end, so "A~" gives an empty end and
					// "~B" gives an empty start.
					String endTime = activityTime.substring(index + 1);
					String status = activityJson.getString("status");
					int checkStatus = activityJson.getInt("checkStatus");
					String pictureUrl = activityJson.getString("pictureUrl");

					item.setActivityName(activityName);
					item.setId(id);
					item.setStartTime(startTime);
					item.setEndTime(endTime);
					item.setPictureUrl(pictureUrl);
					item.setStatus(status);
					item.setCheckStatus(checkStatus);
					activityList.add(item);
				}

				return activityList;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (StringIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解析活动详情
	 * 
	 * @param Json
	 * @return
	 */
	public static HuodongDetail getHuodongDetailData(String Json) {
		// Empty input returns null. A JSONException returns this bean partly filled: a failure
		// among the scalar reads leaves it untouched, because every scalar is read before the
		// first setter. A failure in a later array keeps the scalars and any lists already
		// attached.
		HuodongDetail huodongDetail = new HuodongDetail();
		if (TextUtils.isEmpty(Json)) {
			return null;
		} else {
			try {
				JSONObject data = filterData(Json);

				int id = data.getInt("id");
				String activityName = data.getString("activityName");
				int applyCount = data.getInt("applyCount");
				int cardinalNumber = data.getInt("cardinalNumber"); // 基数
				int participantsNumber = data.getInt("participantsNumber");
				String startTime = data.getString("startTime");
				String endTime = data.getString("endTime");
				String subject = data.getString("subject");
				String form = data.getString("form");
				String address = data.getString("address");

				double longitude = data.getDouble("longitude");
				double latitude = data.getDouble("latitude");

				String pictureUrl = data.getString("pictureUrl");
				String shareUrl = data.getString("shareUrl");
				String status = data.getString("status");
				String description = data.getString("description");
				boolean isNeedApply = data.getBoolean("isSupportApply");
				boolean isSupportSignUp = data.getBoolean("isSupportSignUp");
				boolean isApplyValid = data.getBoolean("isApplyValid");
				boolean isVoteValid = data.getBoolean("isVoteValid");
				int applyType = data.getInt("applyType");
				// Unlike the other keys, this one is read through the two-argument getInt with 2
				// as the second argument.
				int applyFormType = data.getInt("applyFormType", 2);

				String liveRoomId = data.getString("liveRoomId");
				int signUpRaffleId = data.getInt("signUpRaffleId");
				int applyRaffleId = data.getInt("applyRaffleId");
				int applyRaffleTimes = data.getInt("applyRaffleTimes");
				String activityDetail = data.getString("activityDetail");

				// 报名成功关联抽奖Id
				int relatedSignedRaffleId = data.getInt("relatedSignedRaffleId");
				int raffleId = data.getInt("raffleId"); // 抽奖id

				int isMultiselect = data.getInt("isMultiselect"); // 是否多选
				int multiselectNumber = data.getInt("multiselectNumber"); // 多选数量
				int voteTimes = data.getInt("voteTimes");

				huodongDetail.setId(id);
				huodongDetail.setActivityName(activityName);
				huodongDetail.setApplyCount(applyCount);
				huodongDetail.setCardinalNumber(cardinalNumber);
				huodongDetail.setParticipantsNumber(participantsNumber);
				huodongDetail.setStartTime(startTime);
				huodongDetail.setEndTime(endTime);
				huodongDetail.setSubject(subject);
				huodongDetail.setForm(form);
				huodongDetail.setAddress(address);
				huodongDetail.setLongitude(longitude);
				huodongDetail.setLatitude(latitude);
				huodongDetail.setPictureUrl(pictureUrl);
				huodongDetail.setShareUrl(shareUrl);
				huodongDetail.setStatus(status);
				huodongDetail.setDescription(description);
				huodongDetail.setIsNeedApply(isNeedApply);
				huodongDetail.setIsSupportSignUp(isSupportSignUp);
				huodongDetail.setIsApplyValid(isApplyValid);
				huodongDetail.setIsVoteValid(isVoteValid);
				huodongDetail.setApplyFormType(applyFormType);

				// applyType itself is not stored; only whether it is 1 or 3 survives. For example,
				// 1 and 3 give true, while 2 or 0 give false.
				if (applyType == 1 || applyType == 3) {
					huodongDetail.setIsLiveSignUp(true);
				} else {
					huodongDetail.setIsLiveSignUp(false);
				}
				huodongDetail.setLiveRoomId(liveRoomId);
				huodongDetail.setRelatedSignedRaffleId(relatedSignedRaffleId);
				huodongDetail.setRaffleId(raffleId);
				huodongDetail.setSignUpRaffleId(signUpRaffleId);
				huodongDetail.setApplyRaffleId(applyRaffleId);
				huodongDetail.setApplyRaffleTimes(applyRaffleTimes);
				huodongDetail.setActivityDetail(activityDetail);
				huodongDetail.setIsMultiselect(isMultiselect);
				huodongDetail.setMultiselectNumber(multiselectNumber);
				huodongDetail.setVoteTimes(voteTimes);

				// 解析赞助单位
				JSONArray sponsorArray = data.getJSONArray("sponsorUrlList");

				List<SponsorUrlListItem> sponsorList;
				sponsorList = new ArrayList<SponsorUrlListItem>();
				for (int j = 0; j < sponsorArray.length(); j++) {
					SponsorUrlListItem sponsor = new SponsorUrlListItem();
					JSONObject sponsorJson = sponsorArray.getJSONObject(j);
					int sponsorId = sponsorJson.getInt("id");
					String sponsorName = sponsorJson.getString("sponsorName");
					String sponsorURL = sponsorJson.getString("sponsorURL");
					sponsor.setId(sponsorId);
					sponsor.setSponsor(sponsorName);
					sponsor.setLinkAddress(sponsorURL);
					sponsorList.add(sponsor);
				}
				huodongDetail.setSponsorUrlList(sponsorList);

				// 解析赞助单位logo列表
				JSONArray backersJsonArray = data.getJSONArray("backers");
				// Backers, organizers and promo videos are each parsed into their own list, and
				// each list is set on the bean right after its loop.
				List<BackerItem> backers = new ArrayList<BackerItem>();
				for (int i = 0; i < backersJsonArray.length(); i++) {
					BackerItem item = new BackerItem();
					JSONObject itemObj = backersJsonArray.getJSONObject(i);
					int backerId = itemObj.getInt("id");
					String backerName = itemObj.getString("backerName");
					String backerURL = itemObj.getString("backerURL");
					int backerResourceId = itemObj.getInt("backerResourceId");
					String backerThumbnail = itemObj.getString("backerThumbnail");

					item.setId(backerId);
					item.setBackerName(backerName);
					item.setBackerURL(backerURL);
					item.setBackerResourceId(backerResourceId);
					item.setBackerThumbnail(backerThumbnail);
					backers.add(item);
				}
				huodongDetail.setBackers(backers);
				
				// 主办单位
				JSONArray organizer = data.getJSONArray("organizers");
				List<Organizers> organizers = new ArrayList<Organizers>();
				for (int i = 0; i < organizer.length(); i++) {
					Organizers item = new Organizers();
					JSONObject itemObj = organizer.getJSONObject(i);
					int organizerId = itemObj.getInt("id");
					String organizerName = itemObj.getString("organizerName");
					String organizerURL = itemObj.getString("organizerURL");
					int organizerResourceId = itemObj.getInt("organizerResourceId");
					String organizerThumbnail = itemObj.getString("organizerThumbnail");

					item.setId(organizerId);
					item.setOrganizerName(organizerName);
					item.setOrganizerURL(organizerURL);
					item.setOrganizerResourceId(organizerResourceId);
					item.setOrganizerThumbnail(organizerThumbnail);
					organizers.add(item);
				}
				huodongDetail.setOrganizers(organizers);

				// 解析宣传片列表
				JSONArray adVideoJsonArray = data.getJSONArray("adVideo");
				List<AdVideoItem> adVideoItems = new ArrayList<AdVideoItem>();
				for (int i = 0; i < adVideoJsonArray.length(); i++) {
					AdVideoItem item = new AdVideoItem();
					JSONObject itemObj = adVideoJsonArray.getJSONObject(i);
					int resourceId = itemObj.getInt("resourceId");
					String url = itemObj.getString("url");
					int transcodeStatus = itemObj.getInt("transcodeStatus");
					String coverUrl = itemObj.getString("coverUrl");

					item.setResourceId(resourceId);
					item.setUrl(url);
					item.setTranscodeStatus(transcodeStatus);
					item.setCoverUrl(coverUrl);
					adVideoItems.add(item);
				}
				huodongDetail.setAdVideo(adVideoItems);

				// The vote object must be present. Only its voteId and voteRaffleId are copied
				// into a HuodongVote.
				JSONObject voteJSONObject = data.getJSONObject("vote");
				HuodongVote vote = new HuodongVote();
				int voteId = voteJSONObject.getInt("voteId");
				int voteRaffleId = voteJSONObject.getInt("voteRaffleId");
				vote.setVoteId(voteId);
				vote.setVoteRaffleId(voteRaffleId);
				huodongDetail.setVote(vote);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return huodongDetail;
	}

	/**
	 * 解析活动报名详情
	 * 
	 * @param Json
	 * @return
	 */
	public static ContentDetailBean getHuodongJoinlistItemDetail(String Json) {
		// Unlike getHuodongDetailData, a JSONException here makes the whole result null rather
		// than a partly filled bean.
		ContentDetailBean huodongJoinDetail = new ContentDetailBean();
		if (TextUtils.isEmpty(Json)) {
			return null;
		} else {
			try {
				JSONObject data = filterData(Json);

				int id = data.getInt("id");
				int memberId = data.getInt("memberId");
				int topTimes = data.getInt("topTimes");
				String title = data.getString("title");
				String profile = data.getString("profile");
				String applyTime = data.getString("applyTime");
				String memberNickName = data.getString("memberNickName");
				String memberProfile = data.getString("memberProfile");
				String shareUrl = data.getString("shareUrl");

				// applyCheckStatus is optional and defaults to 0 when the key is absent; every
				// other top-level key here is read unconditionally.
				int checkStatus = 0;
				if (data.has("applyCheckStatus")) {
					checkStatus = data.getInt("applyCheckStatus");
				}

				huodongJoinDetail.setId(id);
				huodongJoinDetail.setMemberId(memberId);
				huodongJoinDetail.setTopTimes(topTimes);
				huodongJoinDetail.setTitle(title);
				huodongJoinDetail.setProfile(profile);
				huodongJoinDetail.setApplyTime(applyTime);
				huodongJoinDetail.setMemberNickName(memberNickName);
				huodongJoinDetail.setCheckStatus(checkStatus);
				huodongJoinDetail.setMemberProfile(memberProfile);
				huodongJoinDetail.setShareUrl(shareUrl);

				JSONArray customeItemsJsonArray = data.getJSONArray("custom");
				List<CustomeItem> customeItems = new ArrayList<CustomeItem>();
				for (int i = 0; i < customeItemsJsonArray.length(); i++) {
					JSONObject itemObj = customeItemsJsonArray.getJSONObject(i);

					CustomeItem customeItem = new CustomeItem();
					int customType = itemObj.getInt("customType");
					String customUUID = itemObj.getString("customUUID");
					String displayName = itemObj.getString("displayName");
					// fileType is read for every custom item but used only for type 5, where it is
					// copied onto each file entry.
					int fileType = itemObj.getInt("fileType");

					List<String> customValues = new ArrayList<String>();
					List<CustomeItemFile> customFilesValues = new ArrayList<CustomeItemFile>();

					// The type decides the shape of "value": types 1 to 3 give one string, type 4
					// a list of strings, and type 5 a list of file objects. Any other type leaves
					// the value unset, but the item is still added with its UUID, display name and
					// type.
					if (1 == customType || 2 == customType || 3 == customType) {
						String value = itemObj.getString("value");
						customeItem.setValue(value);
					} else if (4 == customType) {
						JSONArray valueJsonArray = itemObj.getJSONArray("value");
						for (int j = 0; j < valueJsonArray.length(); j++) {
							customValues.add(valueJsonArray.getString(j));
						}
						customeItem.setValue(customValues);
					} else if (5 == customType) {
						JSONArray valueJsonArray = itemObj.getJSONArray("value");
						for (int j = 0; j < valueJsonArray.length(); j++) {

							CustomeItemFile fileItem = new CustomeItemFile();
							JSONObject valueJSONObject = valueJsonArray.getJSONObject(j);

							int resourceId = valueJSONObject.getInt("resourceId");
							int transcodeStatus = valueJSONObject.getInt("transcodeStatus");
							String url = valueJSONObject.getString("url");
							String coverUrl = valueJSONObject.getStringHuodong("coverUrl");

							fileItem.setResourceId(resourceId);
							fileItem.setTranscodeStatus(transcodeStatus);
							fileItem.setUrl(url);
							fileItem.setCoverUrl(coverUrl);
							fileItem.setFileType(fileType);
							customFilesValues.add(fileItem);
						}
						customeItem.setValue(customFilesValues);
					}

					customeItem.setCustomUUID(customUUID);
					customeItem.setDisplayName(displayName);
					customeItem.setCustomType(customType);
					customeItems.add(customeItem);
				}

				huodongJoinDetail.setCustom(customeItems);
			} catch (JSONException e) {
				e.printStackTrace();
				huodongJoinDetail = null;
			}
		}
		return huodongJoinDetail;
	}

	/**
	 * 添加投票表单
	 * 
	 * @param result
	 * @return
	 */
	public static int addBallotData(String result) {
		// Unlike isSuccess, suc is read from inside the "data" object. The method returns 0 for
		// empty input and for any exception.
		if (TextUtils.isEmpty(result)) {
			return 0;
		}
		try {
			int suc = 0;
			JSONObject data = filterData(result);
			suc = data.getInt("suc");
			return suc;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 解析投票详细
	 * 
	 * @param Json
	 * @return
	 */
	public static Vote ballotDetailed(String Json) {
		// No empty-input check is made here; any exception before the Vote is created leaves the
		// result null.
		Vote vote = null;
		try {
			JSONObject dataObj = filterData(Json);
			// A second "data" level is read, so the vote fields sit at data.data in the response.
			dataObj = dataObj.getJSONObject("data");
			int id = dataObj.getInt("id");
			String title = dataObj.getString("title");
			String image = dataObj.getString("ballotImagePath");
			String desc = dataObj.getString("description");
			String question = dataObj.getString("subtopicTitle");
			// Uses the two-argument getInt with 1. Voting is allowed only when status equals 1;
			// any other value disallows it.
			int status = dataObj.getInt("status", 1);
			boolean isAllowVote;
			if (status == 1) {
				isAllowVote = true;
			} else {
				isAllowVote = false;
			}
			int total = dataObj.getInt("sum");
			int multipleChoise = dataObj.getInt("multipleChoise");
			int drawRaffleId = dataObj.getInt("drawRaffleId");
			vote = new Vote();
			vote.setId(id);
			vote.setTitle(title);
			vote.setImage(image);
			vote.setDesc(desc);
			vote.setTotal(total);
			vote.setIsAllowVote(isAllowVote);
			vote.setQuestion(question);
			// Only the value 1 selects multiple choice; 0 or any other number gives single choice.
			if (multipleChoise == 1) {
				vote.setType(Vote.Type.multiple);
			} else {
				vote.setType(Vote.Type.single);
			}
			vote.setDrawRaffleId(drawRaffleId);

			JSONArray itemArray = dataObj.getJSONArray("itemList");
			// An empty or null itemList returns the vote with no item list set at all, rather than
			// an empty list.
			if (isEmptyJSONArray(itemArray))
				return vote;
			List<VoteItem> list = new ArrayList<VoteItem>();
			// The list is attached before it is filled, so an exception partway through the items
			// returns the vote holding only the items parsed so far.
			vote.setVoteItems(list);
			for (int i = 0; i < itemArray.length(); i++) {
				JSONObject itemObj = itemArray.getJSONObject(i);
				int itemId = itemObj.getInt("itemId");
				String itemTitle = itemObj.getString("itemTitle");
				String imagePath = itemObj.getString("imagePath");
				int amount = itemObj.getInt("amount");
				VoteItem item = new VoteItem();
				item.setItemId(itemId);
				item.setTitle(itemTitle);
				item.setImage(imagePath);
				// The float cast avoids integer division, and the later int cast truncates. For
				// example, amount 1 with total 3 gives 33.33, stored as 33, so three equal items
				// show 99 in all. With total 0, amount 0 gives NaN, stored as 0, while a positive
				// amount gives Infinity, stored as Integer.MAX_VALUE.
				float percent = (float) amount / total * 100;
				item.setCount(amount);
				item.setPercent((int) percent);
				list.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return vote;
	}

	/**
	 * @Description: 嘉宾信息
	 * @param Json
	 * @return AmComment
	 * @throws
	 */
	public static AmComment getGuestInfoByGuestid(String Json) {
		// Empty input gives a blank AmComment, while any exception gives null. The guest's id and
		// description are stored in the comment's memberId and text fields.
		AmComment amComment = null;
		if (TextUtils.isEmpty(Json)) {
			amComment = new AmComment();
		} else {
			try {
				amComment = new AmComment();
				JSONObject vo = filterData(Json);
				amComment.setMemberId(vo.getInt("guestId"));
				amComment.setMemberName(vo.getString("guestName"));
				amComment.setRoleName(vo.getString("roleName"));
				amComment.setText(vo.getString("description"));
			} catch (Exception e) {
				e.printStackTrace();
				amComment = null;
			}
		}
		return amComment;
	}

	/**
	 * @Description: 直播间嘉宾发言列表
	 * @param Json
	 * @return List<AmComment>
	 * @throws
	 */
	public static List<AmComment> listGuestReviewByLiveroomid(String Json) {
		// Empty input and an empty "list" both give an empty list. Any exception gives null,
		// discarding items already parsed.
		List<AmComment> amComments = null;
		if (TextUtils.isEmpty(Json)) {
			amComments = new ArrayList<AmComment>();
		} else {
			try {
				amComments = new ArrayList<AmComment>();
				JSONObject data = filterData(Json);
				JSONArray speechArray = data.getJSONArray("list");

				if (isEmptyJSONArray(speechArray))
					return amComments;

				for (int i = 0; i < speechArray.length(); i++) {
					AmComment commentItem = new AmComment();
					JSONObject speechJson = speechArray.getJSONObject(i);
					commentItem.setMemberId(speechJson.getInt("guestId"));
					commentItem.setMemberName(speechJson.getString("guestName"));
					commentItem.setMemberImg(speechJson.getString("guestImgUrl"));
					commentItem.setRoleName(speechJson.getString("roleName"));
					commentItem.setId(speechJson.getString("speechId"));
					commentItem.setCreateTime(speechJson.getString("createTime"));
					commentItem.setText(speechJson.getString("text"));
					commentItem.setTopCount(speechJson.getInt("topCount"));

					// 评论内容带着图片
					JSONArray jsonArray = speechJson.getJSONArray("pictureList");
					List<String> commentContentList = new ArrayList<String>();
					// The picture list is set only when there is at least one picture; otherwise
					// the bean keeps its own default for that field.
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int j = 0; j < jsonArray.length(); j++) {
							JSONObject json = jsonArray.getJSONObject(j);
							// Each picture entry is an object, and only its "url" string is kept.
							commentContentList.add(json.getString("url"));
						}
						commentItem.setPictureList(commentContentList);
					}

					// 评论中的视频
					commentItem.setVideoUrl(speechJson.getString("videoUrl"));
					commentItem.setVideoUrlpicture(speechJson.getString("videoPictureUrl"));
					amComments.add(commentItem);
				}
			} catch (Exception e) {
				e.printStackTrace();
				amComments = null;
			}
		}
		return amComments;
	}

	/**
	 * Empty input returns a blank AmContent, while any exception returns null, even after many
	 * fields were set.
	 */
	public static AmContent getLiveroomInfo(String Json) {
		AmContent amContent = null;
		if (TextUtils.isEmpty(Json)) {
			amContent = new AmContent();
		} else {
			try {
				amContent = new AmContent();
				JSONObject vo = filterData(Json);
				amContent.setId(vo.getInt("id"));
				amContent.setCode(vo.getString("code"));
				amContent.setTitle(vo.getString("title"));
				amContent.setStartTime(vo.getString("startTime"));
				amContent.setStatus(vo.getInt("status"));
				amContent.setImgUrl(vo.getString("imgUrl"));
				amContent.setPartCount(vo.getInt("partCount"));

				// playUrl and replayUrl are optional and become empty strings when absent; every
				// other key here is required.
				String relatedVedioPlayUrl = (vo.has("playUrl") ? vo.getString("playUrl") : "");
				String relatedVedioReplayUrl = (vo.has("replayUrl") ? vo.getString("replayUrl") : "");

				// 直播结束且有回放地址时使用回放地址
				if (amContent.iSLiveComplete() && !TextUtils.isEmpty(relatedVedioReplayUrl)) {
					amContent.setRelatedVideoPlayUrl(vo.getString("replayUrl"));
				} else {
					amContent.setRelatedVideoPlayUrl(relatedVedioPlayUrl);
				}

				amContent.setDescription(vo.getString("description"));
				amContent.setShareUrl(vo.getString("shareUrl"));
				amContent.setType(AmContent.Type.LIVEROOM);

				// 赞助单位
				JSONArray array = vo.getJSONArray("backers");
				List<AmContent> mBackers = new ArrayList<AmContent>();
				AmContent item;
				if (null != array) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.getJSONObject(i);

						item = new AmContent();
						item.setId(json.getInt("id"));
						item.setBackerName(json.getString("backerName"));
						item.setBackerURL(json.getString("backerURL"));
						item.setBackerThumbnail(json.getString("backerThumbnail"));
						item.setBackerResourceId(json.getInt("backerResourceId"));
						mBackers.add(item);
					}
					amContent.setmBackersList(mBackers);
				}

				// 解析投票相关
				JSONObject voteJSONObject = vo.getJSONObject("vote");
				if (voteJSONObject != null) {
					amContent.setRelatedVoteId(voteJSONObject.getInt("relatedVoteId"));
					amContent.setRelatedVoteRaffleId(voteJSONObject.getInt("relatedVoteRaffleId"));
				}

				// 直播间评论
				JSONObject commentJSONObject = vo.getJSONObject("comment");
				if (commentJSONObject != null) {
					amContent.setRelatedRaffleId(commentJSONObject.getInt("relatedRaffleId"));
					amContent.setRelatedRaffleChance(commentJSONObject.getInt("relatedRaffleChance"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				amContent = null;
			}
		}
		return amContent;
	}

	/**
	 * @Description: 解析评论列表
	 * @param Json
	 * @return List<AmComment>
	 * @throws
	 */
	public static List<AmComment> listCommentByContentIdAndType(String Json) {
		// Returns null for empty input and for an empty "list". A JSONException partway through
		// returns the list with the comments parsed before it, since the list exists before the
		// loop.
		List<AmComment> list = null;

		if (TextUtils.isEmpty(Json)) {
			return list;
		} else {
			try {
				JSONObject data = filterData(Json);
				JSONArray commentArray = data.getJSONArray("list");

				if (isEmptyJSONArray(commentArray))
					return list;

				list = new ArrayList<AmComment>();
				for (int i = 0; i < commentArray.length(); i++) {

					JSONObject commentJson = commentArray.getJSONObject(i);
					// The comment id is kept as a string, while the user id and top count are read
					// as ints.
					String id = commentJson.getString("id");
					int userId = commentJson.getInt("userId");
					int topCount = commentJson.getInt("topCount");
					String memberName = commentJson.getString("memberName");
					String portrait = commentJson.getString("portrait");
					String createdTime = commentJson.getString("createdTime");
					String comment = commentJson.getString("comment");
					AmComment amComment = new AmComment();
					amComment.setId(id);
					amComment.setCreateTime(createdTime);
					amComment.setMemberId(userId);
					amComment.setMemberImg(portrait);
					amComment.setMemberName(memberName);
					amComment.setTopCount(topCount);
					amComment.setText(comment);
					list.add(amComment);
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * @Description: 得到抽奖形式
	 * @param result
	 * @return String
	 * @throws
	 */
	public static String getResultDaffleForm(String result) {
		// Falls back to the string "1" when the text cannot be parsed or the key is missing. The
		// form is read as a string here, whereas getDrawRaffleItem reads raffleForm as an int.
		String daffleForm = "1";
		try {
			JSONObject data = filterData(result);
			daffleForm = data.getString("daffleForm");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return daffleForm;
	}

	/**
	 * @Description: 抽奖详情数据
	 * @param Json
	 * @return AmContent
	 * @throws
	 */
	public static AmContent getDrawRaffleItem(String Json) {
		// No empty-input check is made; any exception, including one from filterData, returns
		// null. The raffle id is written to both id and contentId, startDate goes into startTime,
		// and subhead goes into subtitle.
		AmContent amContent = null;
		try {
			amContent = new AmContent();
			JSONObject vo = filterData(Json);
			int id = vo.getInt("id");
			amContent.setId(id);
			amContent.setContentId(id);
			amContent.setTitle(vo.getString("raffleName"));
			amContent.setStartTime(vo.getString("startDate"));
			amContent.setEndDate(vo.getString("endDate"));
			amContent.setRaffleType(vo.getInt("raffleType"));
			amContent.setRaffleForm(vo.getInt("raffleForm"));
			amContent.setNodeUserId(vo.getInt("nodeUserId"));
			amContent.setNodeCode(vo.getString("nodeCode"));
			amContent.setResourceId(vo.getInt("resourceId"));
			amContent.setResourceUrl(vo.getString("resourceUrl"));
			amContent.setBackgroundMusicId(vo.getInt("backgroundMusicId"));
			amContent.setSubtitle(vo.getString("subhead"));
			amContent.setDetails(vo.getString("details"));
			amContent.setStatus(vo.getInt("status"));
			amContent.setDrawtimeFlag(vo.getInt("drawtimeFlag"));
		} catch (Exception e) {
			e.printStackTrace();
			amContent = null;
		}
		return amContent;
	}

	/**
	 * @Description: 开始抽奖
	 * @param Json
	 * @return AmContent
	 * @throws
	 */
	public static AmContent doDrawRaffle(String Json) {
		// Empty input gives a blank AmContent and any exception gives null. drawRaffleId is stored
		// as the id and "coins" as the award number.
		AmContent amContent = null;
		if (TextUtils.isEmpty(Json)) {
			amContent = new AmContent();
		} else {
			try {
				JSONObject vo = filterData(Json);
				amContent = new AmContent();
				amContent.setId(vo.getInt("drawRaffleId"));
				amContent.setSurplusTimes(vo.getInt("surplusTimes"));
				amContent.setResult(vo.getInt("result"));
				amContent.setRaffleType(vo.getInt("raffleType"));
				amContent.setRaffleForm(vo.getInt("raffleForm"));
				amContent.setAwardid(vo.getString("awardid"));
				amContent.setAwardName(vo.getString("awardName"));
				amContent.setAwardType(vo.getInt("awardType"));
				amContent.setAwardNum(vo.getInt("coins"));
			} catch (Exception e) {
				e.printStackTrace();
				amContent = null;
			}
		}
		return amContent;
	}

	/**
	 * @Description: 奖项列表
	 * @param Json
	 * @return List<AmContent>
	 * @throws
	 */
	public static List<AmContent> listAwardByDrawRaffleId(String Json) {
		// Empty input and an empty awards array both give an empty list, while any exception gives
		// null. Only the image URL, details and name of each award are kept.
		List<AmContent> list = null;
		if (TextUtils.isEmpty(Json)) {
			list = new ArrayList<AmContent>();
		} else {
			try {
				list = new ArrayList<AmContent>();
				JSONArray awardArray = filterData(Json).getJSONArray("awards");
				if (isEmptyJSONArray(awardArray))
					return list;
				for (int i = 0; i < awardArray.length(); i++) {
					JSONObject awardJson = awardArray.getJSONObject(i);
					AmContent item = new AmContent();
					item.setResourceUrl(awardJson.getString("resourceUrl"));
					item.setDetails(awardJson.getString("details"));
					item.setAwardName(awardJson.getString("awardName"));
					list.add(item);
				}
			} catch (Exception e) {
				e.printStackTrace();
				list = null;
			}
		}
		return list;
	}

}
