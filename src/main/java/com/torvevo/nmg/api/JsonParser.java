/*
 * Turns the server's JSON replies into the app's beans (Content, Column, User, Package, Comment
 * and others), with one static method per reply shape and a few shared helpers that read a single
 * item. Each parser builds its result step by step with the project's JSONObject and JSONArray
 * wrappers. Most of them catch the parse exception, print its stack trace and return whatever was
 * built before the failure, so a bad field cuts a list short rather than failing the call. An
 * empty or unreadable reply can yield an empty bean, an empty list or null, and which one differs
 * from method to method. The item helpers ParsercontentList, ParserSimilarcontentList and
 * getSubContentInfo catch their own errors, so loops that call them go on past a bad item. The
 * user parsers write into the object User.getInstance() returns, and a few methods hand whole
 * replies to Gson, which maps them by field name.
 */
package com.torvevo.nmg.api;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torvevo.nmg.bean.BackMessage;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.bean.ColumnClassify;
import com.torvevo.nmg.bean.Comment;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.ContentPlayerUrl;
import com.torvevo.nmg.bean.Image;
import com.torvevo.nmg.bean.Package;
import com.torvevo.nmg.bean.RelatedAndComment;
import com.torvevo.nmg.bean.Stream;
import com.torvevo.nmg.bean.ThirdPlatform;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.bean.VoteContent;
import com.torvevo.nmg.common.ConfigKeep;
import com.torvevo.nmg.ui.active.bean.ActiveVoteContent;
import com.torvevo.nmg.ui.active.bean.SocketConfig;
import com.torvevo.nmg.ui.digitalalbum.vo.DigitalAlbumContentListsBean;
import com.torvevo.nmg.ui.digitalalbum.vo.GetDigitalAlbumComment;
import com.torvevo.nmg.ui.digitalalbum.vo.GetDigitalAlbumDetail;
import com.torvevo.nmg.ui.digitalalbum.vo.GetDigitalAlbumHomePage;
import com.torvevo.nmg.utils.JSONArray;
import com.torvevo.nmg.utils.JSONObject;
import com.torvevo.nmg.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class JsonParser {
	private static List<Content> jsonNewsContent;

	/**
	 * Returns a new BackMessage on every call. Empty input returns it with nothing set. Code is
	 * set before message is read, so a reply whose message cannot be read still carries its code.
	 * Only JSONException is caught.
	 */
	public static BackMessage getMessageState(String json) {
		BackMessage backMessage = new BackMessage();
		if (TextUtils.isEmpty(json)) {
			return backMessage;
		}
		try {
			JSONObject obj = new JSONObject(json);

			backMessage.setCode(obj.getString("code"));
			backMessage.setMessage(obj.getString("message"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return backMessage;
	}

	/**
	 * The reply's message, "" when it has none.
	 */
	public static String returnMsg(String json) {
		// A null message comes from getMessageState returning its bean without a message, which
		// happens on empty input or when code or message cannot be read.
		String message = getMessageState(json).getMessage();
		return message == null ? "" : message;
	}

	/**
	 * True only when the reply's code is exactly the string "000". Empty input, any other code
	 * such as "001" or "0", or any exception while reading gives false.
	 */
	public static boolean isSuccess(String json) {
		if (TextUtils.isEmpty(json)) {
			return false;
		}
		boolean isSuceess = false;

		try {
			JSONObject obj = new JSONObject(json);
			String state = obj.getString("code");
			if (state.equals("000")) {
				isSuceess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isSuceess;
	}

	/**
	 * Works like isSuccess but checks the status key against "1". For example, status "1" gives
	 * true, while "01", "0" or an unreadable reply gives false.
	 */
	public static boolean isStatus(String json) {
		if (TextUtils.isEmpty(json)) {
			return false;
		}
		boolean isSuceess = false;

		try {
			JSONObject obj = new JSONObject(json);

			String state = obj.getString("status");
			if (state.equals("1")) {
				isSuceess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isSuceess;
	}

	/**
	 * 判断JSONArray是否为空
	 *
	 * @param jsonArray
	 * @return
	 */
	private static boolean isEmptyJSONArray(JSONArray jsonArray) {
		// Treats null and a zero-length array alike, so callers skip building a column or list in
		// either case.
		if (jsonArray == null || jsonArray.length() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Stores each item's image URL in ConfigKeep according to its type: types 1 to 7 each go to
	 * their own setter, and any other type is skipped. Items are handled in order, so when item k
	 * fails to read, the items before it are already stored and the rest are not. A type that
	 * appears again calls the same setter again with the later URL.
	 */
	public static void getLogoImg(String json) {
		if (TextUtils.isEmpty(json)) {
			return;
		}

		try {
			JSONObject rootJson = new JSONObject(json);
			JSONArray logoArray = rootJson.getJSONArray("lists");
			if (isEmptyJSONArray(logoArray)) {
				return;
			}
			for (int i = 0; i < logoArray.length(); i++) {
				JSONObject item = logoArray.getJSONObject(i);

				int type = item.getInt("type");
				String url = item.getString("imageurl");
				if (type == 1) {
					ConfigKeep.setKeyLogolIcon(url);
				} else if (type == 2) {
					ConfigKeep.setKeyLoginIcon(url);
				} else if (type == 3) {
					ConfigKeep.setKeyRegisterIcon(url);
				} else if (type == 4) {
					ConfigKeep.setKeyMvIcon(url);
				} else if (type == 5) {
					ConfigKeep.setKeyBzIcon(url);
				} else if (type == 6) {
					ConfigKeep.setKeyFolkIcon(url);
				} else if (type == 7) {
					ConfigKeep.setKeyPayIcon(url);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the home page as an ordered list of columns whose style tells the screen how to draw
	 * each one. The order is a style 0 banner column from recommend_lists (only when that array
	 * has items), an empty style 14 column, the style 13 daily-recommend column, and one column
	 * per dynamic section styled by its section_type. For example, three banners, a daily block
	 * and two sections give five columns styled 0, 14, 13 and the two section types. Any failed
	 * read stops the parse and returns the columns added so far.
	 */
	public static List<Column> getHomePageData(String json) {
		List<Column> list = new ArrayList<Column>();

		if (TextUtils.isEmpty(json)) {
			return list;
		}

		try {
			JSONObject rootJson = new JSONObject(json);

			Column bannerColumn = new Column();
			List<Content> bannerContentList = new ArrayList<Content>();
			JSONArray bannerArray = rootJson.getJSONArray("recommend_lists");
			if (!isEmptyJSONArray(bannerArray)) {
				for (int i = 0; i < bannerArray.length(); i++) {
					Content bannerContent = new Content();
					JSONObject bannerJson = bannerArray.getJSONObject(i);

					int id = bannerJson.getInt("id");
					int type = bannerJson.getInt("type");
					String title = bannerJson.getString("title");
					String imgUrl = bannerJson.getString("img_url");
					// ifPay is kept as the raw string here, as in every other parser in this
					// class, and is never turned into a boolean.
					String ifPay = bannerJson.getString("ifPay");
					int commendId = bannerJson.getInt("commendId");

					bannerContent.setId(id);
					bannerContent.setTitle(title);
					bannerContent.setType(type);
					bannerContent.setImgUrl(imgUrl);
					bannerContent.setIfPay(ifPay);
					bannerContent.setCommendId(commendId);

					bannerContentList.add(bannerContent);
				}

				// The banner column is only added when it has items, so position 0 is not always
				// the banner. Code that uses this list has to check the style rather than the
				// index.
				bannerColumn.setStyle(0);
				bannerColumn.setContents(bannerContentList);

				list.add(bannerColumn);
			}
			// This column carries only its style 14; no name, id or contents are set on it.
			Column banner2Column = new Column();
			banner2Column.setStyle(14);
			list.add(banner2Column);

			// 1、添加首页每日推荐
			JSONObject dailyRecommendJson = rootJson
					.getJSONObject("recommended_daily_lists");
			Column dailyRecommendColumn = new Column();
			// Style type: 13.
			String sectionTitle = dailyRecommendJson
					.getString("section_title");

			dailyRecommendColumn.setStyle(13);
			dailyRecommendColumn.setName(sectionTitle);

			JSONArray dailyRecommendArray = dailyRecommendJson
					.getJSONArray("content_lists");

			List<Content> dailyList = new ArrayList<Content>();
			if (!isEmptyJSONArray(dailyRecommendArray)) {
				for (int i = 0; i < dailyRecommendArray.length(); i++) {
					JSONObject item = dailyRecommendArray.getJSONObject(i);
					Content content = new Content();

					// Each daily entry is a group. Its likeType goes on an outer Content whose own
					// contents are the nested content_lists items, so the daily column holds
					// groups rather than items directly.
					int likeType = item.getInt("likeType");
					JSONArray dailyList2 = item.getJSONArray("content_lists");
					content.setLikeType(likeType);

					List<Content> dailyList2Temp = new ArrayList<Content>();
					if (!isEmptyJSONArray(dailyList2)) {

						for (int j = 0; j < dailyList2.length(); j++) {
							JSONObject item2 = dailyList2.getJSONObject(j);
							Content content2 = new Content();
							int id = item2.getInt("id");
							String title = item2.getString("title");
							String subTitle = item2.getString("sub_title");
							int type = item2.getInt("type");
							String hits = item2.getString("hits");
							String ifPay = item2.getString("ifPay");
							String imgUrl = item2.getString("img_url");
							
							content2.setId(id);
							content2.setTitle(title);
							content2.setSubtitle(subTitle);
							content2.setImgUrl(imgUrl);
							content2.setType(type);
							content2.setHits(hits);
							content2.setIfPay(ifPay);
							
							dailyList2Temp.add(content2);
						}
						// Contents are attached only when the nested array has items, so an empty
						// group keeps whatever default the Content bean has.
						content.setContents(dailyList2Temp);
					}
					dailyList.add(content);
				}
				// The daily column likewise keeps the bean's default contents when content_lists
				// is empty, but the column itself is still added below.
				dailyRecommendColumn.setContents(dailyList);
			}
			list.add(dailyRecommendColumn);

			// 2、找到数组
			JSONArray secJsonArray = rootJson
					.getJSONArray("dynamic_conten_lists");
			// With no dynamic sections, the banner, style 14 and daily columns built above are
			// returned as they are.
			if (isEmptyJSONArray(secJsonArray)) {
				return list;
			}
			// 遍历所有的的子项
			for (int i = 0; i < secJsonArray.length(); i++) {
				Column typeColumn = new Column();
				JSONObject itemJson = secJsonArray.getJSONObject(i);
				String secTitle = itemJson.getString("section_title");
				// section_type becomes the column style, so the reply, not this code, decides how
				// each dynamic section is drawn.
				int secType = itemJson.getInt("section_type");
				int secId = itemJson.getInt("section_id");
				typeColumn.setId(secId);
				typeColumn.setStyle(secType);
				typeColumn.setName(secTitle);

				List<Content> itemContentList = new ArrayList<Content>();

				JSONArray contentArray = itemJson
						.getJSONArray("content_lists");
				if (!isEmptyJSONArray(contentArray)) {
					for (int j = 0; j < contentArray.length(); j++) {
						Content content = new Content();

						JSONObject contentJson = contentArray.getJSONObject(j);

						int id = contentJson.getInt("id");

						String title = contentJson.getString("title");
						String subtitle = contentJson.getString("sub_title");
						int type = contentJson.getInt("type");
						String hits = contentJson.getString("hits");
						String ifPay = contentJson.getString("ifPay");
						String imgUrl = contentJson.getString("img_url");
						String introduce = contentJson.getString("introduce");

						content.setId(id);
						content.setTitle(title);
						content.setSubtitle(subtitle);
						content.setType(type);
						content.setHits(hits);
						content.setIfPay(ifPay);
						content.setImgUrl(imgUrl);
						// introduce is stored as both summary and introduce, so screens reading
						// either field show the same text.
						content.setSummary(introduce);
						content.setIntroduce(introduce);

						itemContentList.add(content);
					}
					typeColumn.setContents(itemContentList);
				}
				list.add(typeColumn);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

    /**
     * Uses the same column order as getHomePageData, minus the daily column: a style 0 banner
     * column when recommend_lists has items, an empty style 14 column, then one column per dynamic
     * section. It also reads videoContentType for banners, videoShowType for each section, and
     * collect, comment and share data for each item. All of these are read without a has() check,
     * so a read that throws for any of them ends the parse and returns the columns added so far.
     */
    public static List<Column> getCourseData(String json) {
        List<Column> list = new ArrayList<Column>();

        if (TextUtils.isEmpty(json)) {
            return list;
        }

        try {
            JSONObject rootJson = new JSONObject(json);

            Column bannerColumn = new Column();
            List<Content> bannerContentList = new ArrayList<Content>();
            JSONArray bannerArray = rootJson.getJSONArray("recommend_lists");
            if (!isEmptyJSONArray(bannerArray)) {
                for (int i = 0; i < bannerArray.length(); i++) {
                    Content bannerContent = new Content();
                    JSONObject bannerJson = bannerArray.getJSONObject(i);

                    int id = bannerJson.getInt("id");
                    int type = bannerJson.getInt("type");
                    int videoContentType = bannerJson.getInt("videoContentType");
                    String title = bannerJson.getString("title");
                    String imgUrl = bannerJson.getString("img_url");
                    String ifPay = bannerJson.getString("ifPay");
                    int commendId = bannerJson.getInt("commendId");

                    bannerContent.setId(id);
                    bannerContent.setTitle(title);
                    bannerContent.setType(type);
                    bannerContent.setVideoContentType(videoContentType);
                    bannerContent.setImgUrl(imgUrl);
                    bannerContent.setIfPay(ifPay);
                    bannerContent.setCommendId(commendId);

                    bannerContentList.add(bannerContent);
                }

                bannerColumn.setStyle(0);
                bannerColumn.setContents(bannerContentList);

                list.add(bannerColumn);
            }
            Column banner2Column = new Column();
            banner2Column.setStyle(14);
            list.add(banner2Column);

            // 2、找到数组
            JSONArray secJsonArray = rootJson.getJSONArray("dynamic_conten_lists");
            if (isEmptyJSONArray(secJsonArray)) {
                return list;
            }
            // 遍历所有的的子项
            for (int i = 0; i < secJsonArray.length(); i++) {
                Column typeColumn = new Column();
                JSONObject itemJson = secJsonArray.getJSONObject(i);
                String secTitle = itemJson.getString("section_title");
                int secType = itemJson.getInt("section_type");
                int videoShowType = itemJson.getInt("videoShowType");
                int secId = itemJson.getInt("section_id");
                typeColumn.setId(secId);
                typeColumn.setStyle(secType);
                typeColumn.setVideoShowType(videoShowType);
                typeColumn.setName(secTitle);

                List<Content> itemContentList = new ArrayList<Content>();

                JSONArray contentArray = itemJson.getJSONArray("content_lists");
                if (!isEmptyJSONArray(contentArray)) {
                    for (int j = 0; j < contentArray.length(); j++) {
                        Content content = new Content();

                        JSONObject contentJson = contentArray.getJSONObject(j);

                        int id = contentJson.getInt("id");

                        String title = contentJson.getString("title");
                        String subtitle = contentJson.getString("sub_title");
                        int type = contentJson.getInt("type");
                        int videoContentType = contentJson.getInt("videoContentType");
                        int storyContentType = contentJson.getInt("storyContentType");
                        int payTotal = contentJson.getInt("collectTotal");
                        String hits = contentJson.getString("hits");
                        String ifPay = contentJson.getString("ifPay");
                        String imgUrl = contentJson.getString("img_url");
                        String introduce = contentJson.getString("introduce");
                        String collect = contentJson.getString("collect");
                        String collectTotal = contentJson.getString("collectTotal");
                        String commentCount = contentJson.getString("comment_num");
                        String shareTotal = contentJson.getString("shareTotal");
                        String shareUrl = contentJson.getString("ref_url");

                        content.setCollect(collect);
                        content.setCollectTotal(collectTotal);
                        content.setCommentCount(commentCount);
                        content.setShareTotal(shareTotal);
                        content.setShareUrl(shareUrl);
                        content.setId(id);
                        content.setTitle(title);
                        content.setSubtitle(subtitle);
                        content.setType(type);
                        content.setHits(hits);
                        content.setVideoContentType(videoContentType);
                        content.setStoryContentType(storyContentType);
                        content.setIfPay(ifPay);
                        content.setImgUrl(imgUrl);
                        content.setCollectTotal(payTotal + "");
                        content.setSummary(introduce);
                        content.setIntroduce(introduce);

                        itemContentList.add(content);
                    }
                    typeColumn.setContents(itemContentList);
                }
                list.add(typeColumn);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }
    
	/**
	 * Reads the top-level content_lists into Content items with the same fields as a home section
	 * item, except that introduce goes only into summary. An empty or unreadable reply gives an
	 * empty list, and a failed item returns the items before it.
	 */
	public static List<Content> get_change_list(String json) {
		List<Content> list = new ArrayList<Content>();

		if (TextUtils.isEmpty(json)) {
			return list;
		}

		try {
			JSONObject rootJson = new JSONObject(json);
			JSONArray contentArray = rootJson.getJSONArray("content_lists");

			if (!isEmptyJSONArray(contentArray)) {

				for (int i = 0; i < contentArray.length(); i++) {
					Content content = new Content();
					JSONObject item = contentArray.getJSONObject(i);

					int id = item.getInt("id");

					String title = item.getString("title");
					String subtitle = item.getString("sub_title");
					int type = item.getInt("type");
					String hits = item.getString("hits");
					String ifPay = item.getString("ifPay");
					String imgUrl = item.getString("img_url");
					String introduce = item.getString("introduce");

					content.setId(id);
					content.setTitle(title);
					content.setSubtitle(subtitle);
					content.setType(type);
					content.setHits(hits);
					content.setIfPay(ifPay);
					content.setImgUrl(imgUrl);
					content.setSummary(introduce);
					list.add(content);
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Builds two levels of ColumnClassify. There is one entry per label section with its title and
	 * image, and its classify list holds that section's contents as id, type, name and image.
	 * title and image are cast to String from get(), so both must be JSON strings in every
	 * section.
	 */
	public static List<ColumnClassify> get_lablesections_lists(String json) {
		List<ColumnClassify> list = new ArrayList<ColumnClassify>();

		if (TextUtils.isEmpty(json)) {
			return list;
		}

		try {
			JSONObject rootJson = new JSONObject(json);
			JSONArray sectionArray = rootJson.getJSONArray("lablesections_lists");

			if (!isEmptyJSONArray(sectionArray)) {

				for (int i = 0; i < sectionArray.length(); i++) {
					JSONObject item = sectionArray.getJSONObject(i);

					String labelTitle = (String) item.get("title");
					String labelImageUrl = (String) item.get("image");

					ColumnClassify classify = new ColumnClassify();
					classify.setName(labelTitle);
					classify.setImageUrl(labelImageUrl);
					List<ColumnClassify> classifyList = new ArrayList<ColumnClassify>();

					JSONArray lableChildArray = item.getJSONArray("contents");
					for (int j = 0; j < lableChildArray.length(); j++) {
						ColumnClassify classify2 = new ColumnClassify();
						JSONObject item2 = lableChildArray.getJSONObject(j);

						int id = item2.getInt("id");
						String title = item2.getString("title");
						int type = item2.getInt("type");
						String imgUrl = item2.getString("img_url");

						classify2.setId(id);
						classify2.setType(type);
						classify2.setName(title);
						classify2.setImageUrl(imgUrl);
						classifyList.add(classify2);
					}

					classify.setClassifyList(classifyList);
					list.add(classify);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Reads recommend_lists into bare Content items with id, title, type, image and subtitle. An
	 * empty array or reply gives an empty list, and a failed item keeps the items before it.
	 */
	public static List<Content> homepage_recommendTop(String json) {
		List<Content> list = new ArrayList<Content>();

		if (TextUtils.isEmpty(json)) {
			return list;
		}

		try {
			JSONObject rootJson = new JSONObject(json);
			JSONArray recommendArray = rootJson.getJSONArray("recommend_lists");

			if (isEmptyJSONArray(recommendArray)) {
				return list;
			}
			if (!isEmptyJSONArray(recommendArray)) {

				for (int i = 0; i < recommendArray.length(); i++) {
					Content content = new Content();
					JSONObject item = recommendArray.getJSONObject(i);
					int id = item.getInt("id");
					String title = item.getString("title");
					int type = item.getInt("type");
					String imgUrl = item.getString("img_url");
					String subTitle = item.getString("sub_title");

					content.setId(id);
					content.setTitle(title);
					content.setType(type);
					content.setImgUrl(imgUrl);
					content.setSubtitle(subTitle);
					list.add(content);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Reads elite_lists. hits is the only key checked with has(): it becomes "" when absent, while
	 * the other keys are read directly, so a throwing read ends the list at that item.
	 */
	public static List<Content> music_homepage_recommend(String json) {
		List<Content> list = new ArrayList<Content>();

		if (TextUtils.isEmpty(json)) {
			return list;
		}

		try {
			JSONObject rootJson = new JSONObject(json);
			JSONArray musicArray = rootJson.getJSONArray("elite_lists");

			if (!isEmptyJSONArray(musicArray)) {
				for (int i = 0; i < musicArray.length(); i++) {
					Content content = new Content();
					JSONObject item = musicArray.getJSONObject(i);
					int id = item.getInt("id");

					int type = item.getInt("type");
					String title = item.getString("title");
					String subTitle = item.getString("sub_title");

					String imgUrl = item.getString("img_url");
					String hits = item.has("hits") ? (item.getString("hits"))
							: "";

					content.setId(id);
					content.setTitle(title);
					content.setSubtitle(subTitle);
					content.setImgUrl(imgUrl);
					content.setHits(hits);
					content.setType(type);
					list.add(content);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Builds one group Column per label entry. Its child list starts with a header Column carrying
	 * the group's title and image, followed by one Column per content item with title, id and type
	 * (as item type). The group and its items carry the 1-based group index as isSelectGridId, so
	 * the second group and all its items get 2, while the header is left without one.
	 */
	public static List<Column> get_model_lable(String json) {
		List<Column> list = new ArrayList<Column>();

		if (TextUtils.isEmpty(json)) {
			return list;
		}
		try {
			if (TextUtils.isEmpty(json)) {
				return list;
			}

			JSONObject rootJson = new JSONObject(json);

			JSONArray grouArray = rootJson.getJSONArray("lable_lists");

			if (isEmptyJSONArray(grouArray)) {
				return list;
			}

			list = new ArrayList<Column>();
			for (int i = 0; i < grouArray.length(); i++) {

				JSONObject item = grouArray.getJSONObject(i);

				Column groupColumn = new Column();
				groupColumn.setName(item.getString("title"));
				groupColumn.setIsSelectGridId(i + 1);
				List<Column> childList = new ArrayList<Column>();
				// 组的的名称
				Column titleGroup = new Column();

				titleGroup.setName(item.getString("title"));
				titleGroup.setImageUrl(item.getString("image"));
				childList.add(titleGroup);
				// 判断 子集
				JSONArray labelItem = item.getJSONArray("content_lists");
				if (!isEmptyJSONArray(labelItem)) {
					for (int j = 0; j < labelItem.length(); j++) {

						Column child = new Column();

						JSONObject item1 = labelItem.getJSONObject(j);
						child.setName(item1.getString("title"));
						child.setId(item1.getInt("id"));
						child.setItemType(item1.getInt("type"));

						child.setIsSelectGridId(i + 1);
						childList.add(child);
					}
				}
				groupColumn.setChildColumns(childList);
				list.add(groupColumn);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;

	}

	/**
	 * Reads content_lists into Content items carrying price, pay and content totals, collect,
	 * comment and share counts, and the share URL. intext fills both introduce and summary.
	 */
	public static List<Content> get_home_more_lists(String json) {

		List<Content> list = new ArrayList<Content>();

		if (TextUtils.isEmpty(json)) {
			return list;
		}

		try {
			JSONObject rootJson = new JSONObject(json);
			JSONArray contentArray = rootJson.getJSONArray("content_lists");

			if (!isEmptyJSONArray(contentArray)) {
				for (int i = 0; i < contentArray.length(); i++) {
					Content content = new Content();
					JSONObject item = contentArray.getJSONObject(i);

					content.setId(item.getInt("id"));
					content.setType(item.getInt("type"));
					content.setVideoContentType(item.getInt("videoContentType"));
					content.setTitle(item.getString("title"));
					content.setImgUrl(item.getString("img_url"));
					content.setHits(item.getString("hits"));
					content.setIntroduce(item.getString("intext"));
					content.setSummary(item.getString("intext"));
					content.setIfPay(item.getString("ifPay"));
					content.setPrice(item.getString("price"));
					content.setPayTotal(item.getInt("payTotal"));
					content.setContentTotal(item.getInt("contentTotal"));
					content.setCollectTotal(item.getInt("collectTotal") + "");
					content.setCollect(item.getString("collect"));
					content.setCollectTotal(item.getString("collectTotal"));
					content.setCommentCount(item.getString("comment_num"));
					content.setShareTotal(item.getString("shareTotal"));
					content.setShareUrl(item.getString("ref_url"));
					
					list.add(content);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Has the same item shape as get_home_more_lists without the collect, comment and share
	 * fields. The image key here is image_url instead of img_url.
	 */
	public static List<Content> get_lableforcontent_lists(String json) {

		List<Content> list = new ArrayList<Content>();

		if (TextUtils.isEmpty(json)) {
			return list;
		}

		try {
			JSONObject rootJson = new JSONObject(json);
			JSONArray contentArray = rootJson.getJSONArray("content_lists");

			if (!isEmptyJSONArray(contentArray)) {
				for (int i = 0; i < contentArray.length(); i++) {
					Content content = new Content();
					JSONObject item = contentArray.getJSONObject(i);
					content.setId(item.getInt("id"));
					content.setType(item.getInt("type"));
					content.setTitle(item.getString("title"));
					content.setImgUrl(item.getString("image_url"));
					content.setHits(item.getString("hits"));
					content.setIntroduce(item.getString("intext"));
					content.setSummary(item.getString("intext"));
					content.setIfPay(item.getString("ifPay"));
					content.setPrice(item.getString("price"));
					content.setPayTotal(item.getInt("payTotal"));
					content.setContentTotal(item.getInt("contentTotal"));

					list.add(content);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Reads content_lists like get_home_more_lists and tags every item with an item type chosen
	 * from the section style: style 7 gives 20 and any other style gives 10. For example, style 7
	 * yields items of item type 20, and style 3 yields items of item type 10.
	 */
	public static List<Content> fromCourseDataToContentList(String json, int style) {
		List<Content> list = new ArrayList<Content>();

		if (TextUtils.isEmpty(json)) {
			return list;
		}

		try {
			JSONObject rootJson = new JSONObject(json);
			JSONArray contentArray = rootJson.getJSONArray("content_lists");
			if (!isEmptyJSONArray(contentArray)) {
				for (int i = 0; i < contentArray.length(); i++) {
					Content content = new Content();
					JSONObject item = contentArray.getJSONObject(i);
					content.setId(item.getInt("id"));
					content.setType(item.getInt("type"));
					content.setTitle(item.getString("title"));
					content.setImgUrl(item.getString("img_url"));
					content.setHits(item.getString("hits"));
					content.setIntroduce(item.getString("intext"));
					content.setSummary(item.getString("intext"));
					content.setIfPay(item.getString("ifPay"));
					content.setPrice(item.getString("price"));
					content.setPayTotal(item.getInt("payTotal"));
					content.setCollectTotal(item.getString("collectTotal"));
					content.setCollect(item.getString("collect"));
					content.setCommentCount(item.getString("comment_num"));
					content.setShareTotal(item.getString("shareTotal"));
					content.setStoryContentType(item.getInt("storyContentType"));
					content.setVideoContentType(item.getInt("videoContentType"));
					content.setShareUrl(item.getString("ref_url"));
					if (style == 7) {
						content.setItemType(20);
					} else {
						content.setItemType(10);
					}
					list.add(content);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}
	
    /**
     * Maps digital-album list items into DigitalAlbumContentListsBean. The integer id, type and
     * payTotal are turned into strings with + "", so id 42 becomes "42", and every bean is marked
     * with item type 4.
     */
    public static List<DigitalAlbumContentListsBean> get_lablefordigitalalbum_lists(String json) {

        List<DigitalAlbumContentListsBean> list = new ArrayList<DigitalAlbumContentListsBean>();

        if (TextUtils.isEmpty(json)) {
            return list;
        }

        try {
            JSONObject rootJson = new JSONObject(json);
            JSONArray contentArray = rootJson.getJSONArray("content_lists");

            if (!isEmptyJSONArray(contentArray)) {
                for (int i = 0; i < contentArray.length(); i++) {
                    DigitalAlbumContentListsBean content = new DigitalAlbumContentListsBean();
                    JSONObject item = contentArray.getJSONObject(i);
                    content.setId(item.getInt("id") + "");
                    content.setType(item.getInt("type") +"");
                    content.setTitle(item.getString("title"));
                    content.setSingerName(item.getString("singerName"));
                    content.setPrice(item.getString("price"));
                    content.setOriginal_price(item.getString("original_price"));
                    content.setImage_gsurl(item.getString("image_gsurl"));
                    content.setImage_url(item.getString("image_url"));
                    content.setPayTotal(item.getInt("payTotal") + "");
                    content.setIfPay(item.getString("ifPay"));
                    content.setItemType(4);
                    
                    list.add(content);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

	/**
	 * Fills the object User.getInstance() returns from the reply's user block instead of making a
	 * new User. Fields are set one after another, so a read that fails midway leaves the earlier
	 * fields updated and the later ones as they were before the call. Empty input returns the
	 * object untouched. ifmember becomes true only for the string "1".
	 */
	public static User login(String json) {
		User user = User.getInstance();
		if (TextUtils.isEmpty(json)) {
			return user;
		}

		try {
			JSONObject rootJson = new JSONObject(json);
			JSONObject item = rootJson.getJSONObject("user");

			// 数据保存到 USER
			user.setUserId(item.getInt("user_id"));
			user.setUsername(item.getString("user_name"));
			user.setNick(item.getString("nick"));
			user.setPhotoUrl(item.getString("user_photo"));
			user.setPhone(item.getString("phoneNumber"));
			user.setJmht(item.getString("name"));
			user.setGender(item.getString("gender"));
			user.setToken(item.getString("token"));
			user.setMmsId(item.getInt("mmsId"));
			user.setSongDownLoadTotals(item.getInt("songDownLoadTotals"));
			user.setFreesongDownLoadTotals(item.getInt("freesongDownLoadTotals"));
			user.setIfmember(item.getString("ifmember").equals("1"));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return user;

	}

	/**
	 * 校验验证码: the account the checked code belongs to (id and user name), with the reply's
	 * code and message as its result. Not the signed-in user.
	 */
	public static User getUserName(String json) {
		// Returns null on empty input. The reply's code and message are attached before uid and
		// uName are read, so an error reply without those keys still carries its result, with id
		// and name left unset.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		User user = new User();
		user.setResult(getMessageState(json));
		try {
			JSONObject obj = new JSONObject(json);
			user.setUserId(obj.getInt("uid"));
			user.setUsername(obj.getString("uName"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * Handles third-party sign-in by filling the User.getInstance() object from the user block.
	 * gender is read as an integer and stored as text (1 becomes "1"), the platform open id comes
	 * from chenk_code, and the platform type comes from type. The first group of values is read
	 * into locals before any setter runs, so a failed read there leaves the user unchanged. A
	 * failure among the later download totals and ifmember keeps the fields already set above.
	 */
	public static User other_login(String json) {
		User user = User.getInstance();

		try {
			JSONObject rootJson = new JSONObject(json);
			JSONObject item = rootJson.getJSONObject("user");
			// 数据保存到 USER
			int userId = item.getInt("user_id");		//用户ID
			String userName = item.getString("user_name");
			String nickName = item.getString("nick");
			String userPhoto = item.getString("user_photo");
			String phoneNumber = item.getString("phoneNumber");
			int gender = item.getInt("gender");
			String token = item.getString("token");
			String openId = item.getString("chenk_code");
			int platformType = item.getInt("type");
			
			int mmsId = item.getInt("mmsId");
			
			
			user.setUserId(userId);
			user.setUsername(userName);
			user.setNick(nickName);
			user.setPhotoUrl(userPhoto);
			user.setPhone(phoneNumber);
			user.setGender(gender + "");
			user.setOpenid(openId);
			user.setMmsId(mmsId);
			user.setPlatform_type(platformType);
			user.setToken(token);
			
			int songDownLoadTotals = item.getInt("songDownLoadTotals");
			
			user.setSongDownLoadTotals(songDownLoadTotals);
			
			int freeSongDownLoadTotas = item.getInt("freesongDownLoadTotals");
			
			user.setFreesongDownLoadTotals(freeSongDownLoadTotas);
			String isMember = item.getString("ifmember");
			
			user.setIfmember(isMember.equals("1"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return user;
	}

	/**
	 * Reads user_id, user_name, token and mmsId from the top level of the reply, not from a user
	 * block, into the User.getInstance() object. All four are read before any is set, so a failed
	 * read changes nothing.
	 */
	public static User bindingPhoneNumber(String json) {
		User user = User.getInstance();
		try {
			JSONObject bindingJson = new JSONObject(json);
			// 封装到USER
			int userId = bindingJson.getInt("user_id");
			String userName = bindingJson.getString("user_name");
			String token = bindingJson.getString("token");
			int mmsId = bindingJson.getInt("mmsId");
			
			user.setUserId(userId);
			user.setUsername(userName);
			user.setToken(token);
			// mmsId is stored only when it is positive, so a reply with 0 keeps the id the user
			// already had.
			if(mmsId > 0){
				user.setMmsId(mmsId);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * Lists the third-party accounts bound to the user: open id from chenk_code, numeric type, and
	 * a PlatformType taken from the title, where wechat, qq and sina map to WeiXin, QQ and Weibo.
	 * Any other title, or an empty one, leaves the platform type unset, but the entry is still
	 * added.
	 */
	public static List<ThirdPlatform> my_binding_lists(String json) {
		List<ThirdPlatform> list = new ArrayList<ThirdPlatform>();

		if (TextUtils.isEmpty(json)) {
			return list;
		}

		try {
			JSONObject rootJson = new JSONObject(json);
			JSONArray platfromArray = rootJson.getJSONArray("content_lists");

			if (!isEmptyJSONArray(platfromArray)) {
				for (int i = 0; i < platfromArray.length(); i++) {
					JSONObject item = platfromArray.getJSONObject(i);
					ThirdPlatform platform = new ThirdPlatform();
					platform.setOpenid(item.getString("chenk_code"));
					platform.setType(item.getInt("type"));

					String platformTitle = item.getString("title");
					if (!TextUtils.isEmpty(platformTitle)) {
						if (platformTitle.equals("wechat")) {
							platform.setPlatformType(ThirdPlatform.PlatformType.WeiXin);
						} else if (platformTitle.equals("qq")) {
							platform.setPlatformType(ThirdPlatform.PlatformType.QQ);
						} else if (platformTitle.equals("sina")) {
							platform.setPlatformType(ThirdPlatform.PlatformType.Weibo);
						}
					}
					list.add(platform);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Refreshes the User.getInstance() object with the profile from the user block, including QQ,
	 * birthday, area as city, email and intro. The phone here comes from phone_num rather than the
	 * phoneNumber key that login reads. Setters run in order, so a failing read keeps the fields
	 * set before it.
	 */
	public static User get_user_info(String json) {
		User user = User.getInstance();

		try {
			JSONObject userJson = new JSONObject(json);
			JSONObject itemJson = userJson.getJSONObject("user");
			// 封装到USER
			user.setUserId(itemJson.getInt("user_id"));
			user.setUsername(itemJson.getString("user_name"));
			user.setNick(itemJson.getString("nick"));
			user.setQQ(itemJson.getString("QQ"));
			user.setPhone(itemJson.getString("phone_num"));
			user.setGender(itemJson.getString("gender"));
			user.setPhotoUrl(itemJson.getString("user_photo"));
			user.setBirthday(itemJson.getString("birthday"));
			user.setCity(itemJson.getString("area"));
			user.setEmail(itemJson.getString("email"));
			user.setIntro(itemJson.getString("intro"));
			user.setIfmember(itemJson.getString("ifmember").equals("1"));
			user.setSongDownLoadTotals(itemJson.getInt("songDownLoadTotals"));
			user.setFreesongDownLoadTotals(itemJson.getInt("freesongDownLoadTotals"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * 新闻数据---推荐数据
	 * 
	 * @param json
	 * @return
	 */
	public static List<Content> getRecommend_lists(String json) {
		// 先判断json是否为null
		if (TextUtils.isEmpty(json)) {
			// Returns null, not an empty list, for empty input, an empty recommend_lists or a
			// failure before the list is created. A later failure returns the items read so far.
			return null;
		}
		List<Content> jsonNewsContent = null;
		try {
			// 将json字符串转换里json对象
			JSONObject jsonObject = new JSONObject(json);

			JSONArray recommendArray = jsonObject
					.getJSONArray("recommend_lists");

			if (isEmptyJSONArray(recommendArray)) {
				return null;
			}
			jsonNewsContent = new ArrayList<Content>();
			// 如果recommendArray不为空的话，开使解析json
			for (int i = 0; i < recommendArray.length(); i++) {

				// ParsercontentList catches its own errors, so a malformed entry adds a partly
				// filled Content and the loop goes on. Only a failing getJSONObject stops it.
				jsonNewsContent.add(ParsercontentList(recommendArray
						.getJSONObject(i)));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonNewsContent;
	}

	/**
	 * 解析 新闻（学堂）的内容
	 * 
	 * @param jsonObject
	 * @return
	 */

	public static Content ParsercontentList(JSONObject jsonObject) {
		// Fields are set in the order written, so when one read fails the Content keeps the fields
		// before it; for example, title and id without an image when img_url cannot be read.
		// ifBook is true only for the integer 1. Errors are caught here, so the method never
		// throws and never returns null.
		Content content = new Content();
		try {

			content.setTitle(jsonObject.getString("title"));
			content.setId(jsonObject.getInt("id"));
			content.setImgUrl(jsonObject.getString("img_url"));
			content.setIfBook(jsonObject.getInt("ifBook") == 1);
			content.setIfPay(jsonObject.getString("ifPay"));
			content.setSubtitle(jsonObject.getString("sub_title"));
			content.setIntroduce(jsonObject.getString("introduce"));
			content.setHits(jsonObject.getString("hits"));
			content.setType(jsonObject.getInt("type"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;

	}

	/**
	 * 视频 数据---推荐数据
	 * 
	 * @param json
	 * @return
	 */
	public static List<Column> videoreading_homepage_recommend(String json) {
		// 先判断json是否为null
		if (TextUtils.isEmpty(json)) {
			// Returns null for empty input, an empty dynamic_conten_lists or a failure before the
			// list is made. Each section becomes a Column named by section_title whose contents
			// are read by ParsercontentList. Unlike the home page parser, it sets no style or id.
			return null;
		}
		List<Column> columList = null;
		try {
			// 将json字符串转换里json对象
			JSONObject jsonObject = new JSONObject(json);
			JSONArray recommendArray = jsonObject
					.getJSONArray("dynamic_conten_lists");

			if (isEmptyJSONArray(recommendArray)) {
				return null;
			}
			columList = new ArrayList<Column>();

			// 如果recommendArray不为空的话，开使解析json
			for (int i = 0; i < recommendArray.length(); i++) {
				JSONObject tempObject = recommendArray.getJSONObject(i);
				Column tempColumn = new Column();
				tempColumn.setName(tempObject.getString("section_title"));
				JSONArray tempContentArray = tempObject
						.getJSONArray("content_lists");
				List<Content> tempList = new ArrayList<Content>();
				// An empty section still gets an empty contents list, so its column never lacks
				// contents because of an empty array.
				if (!isEmptyJSONArray(tempContentArray)) {
					for (int j = 0; j < tempContentArray.length(); j++) {
						tempList.add(ParsercontentList(tempContentArray
								.getJSONObject(j)));
					}
				}
				tempColumn.setContents(tempList);
				columList.add(tempColumn);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return columList;
	}

	/**
	 * 专辑的头部信息
	 * 
	 * @param json
	 * @return
	 */
	public static Content get_content_listTop(String json) {
		// Reads only the first element of sections as the header; any further elements are
		// ignored. Empty input or an empty array gives a blank Content, and a failed read keeps
		// the fields set before it, so get_content_list always gets a Content to add items to.
		Content content = new Content();
		// 先判断json是否为null
		if (TextUtils.isEmpty(json)) {
			return content;
		}
		try {
			// 将json字符串转换里json对象
			JSONObject jsonObject = new JSONObject(json);
			JSONArray recommendArray = jsonObject.getJSONArray("sections");

			if (isEmptyJSONArray(recommendArray)) {
				return content;
			}

			JSONObject temp = recommendArray.getJSONObject(0);
			content.setTitle(temp.getString("title"));
			content.setImgUrl(temp.getString("image_url"));
			content.setImage_gsurl(temp.getString("image_gsurl"));
			content.setIntroduce(temp.getString("intext"));
			content.setIfPay(temp.getString("ifPay"));
			content.setApplePayId(temp.getString("p_id"));
			content.setPrice(temp.getString("price"));
			content.setPayTotal(temp.getString("payTotal"));
			content.setShareUrl(temp.getString("share_url"));
			
			content.setCollect(temp.getString("collect"));
			content.setCollectTotal(temp.getString("collectTotal"));
			content.setDownloadTotal(temp.getString("downloadTotal"));
			content.setShareTotal(temp.getString("shareTotal"));
			content.setCommentCount(temp.getString("commentTotal"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * 专辑列表的数量
	 * 
	 * @param json
	 * @return
	 */
	public static String get_content_total(String json) {
		// Returns page.total_contents as text. It keeps "0" for empty input or when page or the
		// count cannot be read.
		String totalCount = "0";
		// 先判断json是否为null
		if (TextUtils.isEmpty(json)) {
			return totalCount;
		}
		try {
			// 将json字符串转换里json对象
			JSONObject jsonObject = new JSONObject(json);
			JSONObject pageObject = jsonObject.getJSONObject("page");
			totalCount = pageObject.getString("total_contents");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return totalCount;
	}

	/**
	 * 每日推荐
	 * 
	 * @param json
	 * @return
	 */
	public static List<Content> getParserListC(String json) {
		// Reads content_lists into playable items. The id goes as text to the String setId
		// overload, and videoTime fills both duration and videoTime. contentTotal defaults to "0"
		// and ifMusicDownload to "1" when has() reports them missing. Empty input or an empty
		// array gives an empty list, and a failed item keeps the items before it.
		List<Content> contentList = new ArrayList<Content>();

		if (TextUtils.isEmpty(json))
			return contentList;

		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray conTentLists = jsonObject.getJSONArray("content_lists");
			if (isEmptyJSONArray(conTentLists)) {
				return contentList;
			}

			for (int i = 0; i < conTentLists.length(); i++) {
				JSONObject itemObject = conTentLists.getJSONObject(i);
				Content cont = new Content();
				cont.setId(itemObject.getString("id"));
				cont.setTitle(itemObject.getString("title"));
				cont.setType(itemObject.getInt("type"));
				cont.setPublishTime(itemObject.getString("modified"));
				cont.setImgUrl(itemObject.getString("image_url"));
				cont.setHits(itemObject.getString("hits"));
				cont.setPlateNumber(itemObject.getString("plateNumber"));

				cont.setCommentCount(itemObject.getString("comment_num"));
				cont.setIfLossless(itemObject.getString("ifLossless"));
				cont.setMvId(itemObject.getString("mvId"));
				cont.setAccompanyId(itemObject.getString("accompanyId"));
				cont.setAccompanyPay(itemObject.getString("accompanyPay"));
				cont.setAccompanyPrice(itemObject.getString("accompanyPrice"));
				cont.setApplePayId(itemObject.getString("p_id"));
				cont.setSinger(itemObject.getString("singer"));
				cont.setSingerId(itemObject.getString("singerId"));
				cont.setDuration(itemObject.getString("videoTime"));
				cont.setVideoTime(itemObject.getString("videoTime"));
				cont.setShareUrl(itemObject.getString("ref_url"));

				String countStr = itemObject.has("contentTotal") ? itemObject
						.getString("contentTotal") : "0";
				cont.setCounts(countStr);
				
				String ifMusicDownload = itemObject.has("ifMusicDownload") ? itemObject
                        .getString("ifMusicDownload") : "1";
                cont.setIfMusicDownload(ifMusicDownload);
				
				cont.setIntroduce(itemObject.getString("introduce"));

				contentList.add(cont);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return contentList;
	}

	/**
	 * The list's header (get_content_listTop) holding its items and their ids (old screens).
	 */
	public static Content get_content_list(String json) {
		// Parses the same reply twice: get_content_listTop reads the header fields, and the
		// two-argument get_content_list with list id 0 reads the items. The id list is built in
		// item order, so index i of cIdList is the id of contents item i.
		Content content = get_content_listTop(json);
		List<Content> items = get_content_list(json, 0);
		List<Integer> ids = new ArrayList<Integer>();
		for (Content item : items) {
			ids.add(item.getId());
		}
		content.setContents(items);
		content.setcIdList(ids);
		return content;
	}

	/**
	 * The items ("content_lists") of an old channel section, read as ParsercontentList reads them.
	 */
	public static List<Content> get_section_list(String json) {
		// Each item is read by ParsercontentList and then given its url. There is no empty check,
		// and the catch sits outside the loop, so a url that fails to read ends the list with the
		// items before it. storyHomePage also calls this with one section object as if it were a
		// whole reply.
		List<Content> list = new ArrayList<Content>();
		try {
			JSONArray array = new JSONObject(json).getJSONArray("content_lists");
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				Content content = ParsercontentList(item);
				content.setUrl(item.getString("url"));
				list.add(content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * An "other" column: its header image ("sections") holding its items.
	 */
	public static Content get_other_contentlistTop(String json) {
		// The header image and the items are read separately. The first catch covers only
		// sections, and get_section_list parses the whole reply again for content_lists, so items
		// still come back when the header image cannot be read, and the other way round.
		Content content = new Content();
		try {
			JSONArray sections = new JSONObject(json).getJSONArray("sections");
			if (!isEmptyJSONArray(sections)) {
				content.setImgUrlTop(sections.getJSONObject(0).getString("image_url"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		content.setContents(get_section_list(json));
		return content;
	}

	/**
	 * The old story home page: its sections ("dynamic_conten_lists") with their style, items and
	 * sub-sections.
	 */
	public static List<Column> storyHomePage(String json) {
		// Each section object is turned back into text and passed to get_section_list, which reads
		// its content_lists as if it were a whole reply. The column id comes from id and the style
		// from style, not section_type as in the newer home page. cIdList matches contents by
		// index, and section_lists fills the section list through ParsercontentList. A failed
		// section ends the list with the columns before it, dropping the failed one.
		List<Column> columns = new ArrayList<Column>();
		try {
			JSONArray array = new JSONObject(json).getJSONArray("dynamic_conten_lists");
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				Column column = new Column();
				column.setId(item.getInt("id"));
				column.setName(item.getString("section_title"));
				column.setStyle(item.getInt("style"));
				List<Content> contents = get_section_list(item.toString());
				List<Integer> ids = new ArrayList<Integer>();
				for (Content content : contents) {
					ids.add(content.getId());
				}
				column.setContents(contents);
				column.setcIdList(ids);
				List<Content> sections = new ArrayList<Content>();
				JSONArray sectionArray = item.getJSONArray("section_lists");
				for (int j = 0; j < sectionArray.length(); j++) {
					sections.add(ParsercontentList(sectionArray.getJSONObject(j)));
				}
				column.setSectionList(sections);
				columns.add(column);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return columns;
	}

	/**
	 * The categories of the old "all categories" page ("classify_lists").
	 */
	public static List<ColumnClassify> get_classify_lists(String json) {
		// Reads classify_lists into ColumnClassify entries with id, name, image, type, sid and
		// url. Any failure returns the entries read before it.
		List<ColumnClassify> list = new ArrayList<ColumnClassify>();
		try {
			JSONArray array = new JSONObject(json).getJSONArray("classify_lists");
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				ColumnClassify classify = new ColumnClassify();
				classify.setId(item.getInt("id"));
				classify.setName(item.getString("title"));
				classify.setImageUrl(item.getString("img_url"));
				classify.setType(item.getInt("type"));
				classify.setSid(item.getInt("sid"));
				classify.setUrl(item.getString("url"));
				list.add(classify);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 专辑列表信息
	 * 
	 * @param json
	 * @param style 保存为列表ID
	 * @return
	 */
	public static List<Content> get_content_list(String json, int style) {
		// Reads an album's track list. The charge flag comes from sections rather than the items:
		// ifpay starts at "0", the loop keeps the last section's ifPay, and every item gets that
		// value. For example, sections [{ifPay:"0"},{ifPay:"1"}] mark all items "1", and an empty
		// sections array leaves them "0". Each item also gets style as its list id.
		List<Content> contentList = new ArrayList<Content>();
		// 先判断json是否为null
		if (TextUtils.isEmpty(json)) {
			return contentList;
		}
		try {
			// 将json字符串转换里json对象
			JSONObject jsonObject = new JSONObject(json);
			// 得到收费标志
			String ifpay = "0";

			JSONArray tempPayArr = jsonObject.getJSONArray("sections");
			if (!isEmptyJSONArray(tempPayArr)) {
				for (int i = 0; i < tempPayArr.length(); i++) {
					ifpay = tempPayArr.getJSONObject(i).getString("ifPay");
				}
			}

			JSONArray recommendArray = jsonObject.getJSONArray("content_lists");
			if (isEmptyJSONArray(recommendArray)) {
				return contentList;
			}
			for (int i = 0; i < recommendArray.length(); i++) {
				Content content = new Content();

				JSONObject temp = recommendArray.getJSONObject(i);
				content.setId(temp.getInt("id"));
				content.setTitle(temp.getString("title"));
				content.setType(temp.getInt("type"));
				content.setPublishTime(temp.getString("modified"));
				content.setImgUrl(temp.getString("image_url"));
				content.setHits(temp.getString("hits"));
				content.setPlateNumber(temp.getString("plateNumber"));
				content.setAnthor(temp.optString("anthor"));
				content.setCommentCount(temp.getString("comment_num"));
				content.setIfLossless(temp.getString("ifLossless"));
				content.setMvId(temp.getString("mvId"));
				content.setAccompanyId(temp.getString("accompanyId"));
				content.setAccompanyPay(temp.getString("accompanyPay"));
				content.setIfPay(ifpay);
				content.setAccompanyPrice(temp.getString("accompanyPrice"));
				content.setSinger(temp.getString("singer"));
				content.setSingerId(temp.getString("singerId"));
				// videoTime is divided by 1000 before Utils.secondsToTime, so it is treated as
				// milliseconds. For example, 215999 gives 215 seconds, because integer division
				// drops the remainder.
				int totalTime = temp.getInt("videoTime");
				content.setVideoTime(Utils.secondsToTime(totalTime/1000));
				content.setShareUrl(temp.getString("ref_url"));
				content.setListId(style);
				int number = temp.getInt("number");
				content.setNumber(number);
				
				// ifMusicDownload defaults to "1" when the item lacks it. auditionType below has
				// no such default and is read for every item.
				String ifMusicDownload = temp.has("ifMusicDownload") ? temp
                        .getString("ifMusicDownload") : "1";
                content.setIfMusicDownload(ifMusicDownload);

				content.setAuditionType(temp.getInt("auditionType"));
				
				contentList.add(content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return contentList;
	}

	/**
	 * Returns null for empty input. Otherwise the sections loop fills one Content field by field,
	 * so with several sections the last one's values win. storyContentType is set only when
	 * present and non-empty. Then commend_lists becomes the Content's commend list, with every
	 * entry typed 7. If reading stops earlier, the Content comes back without a commend list.
	 */
	public static Content get_content_list_other(String json) {
		Content content = null;
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		
		try {
			content = new Content();
			// 将json字符串转换里json对象
			JSONObject jsonObject = new JSONObject(json);

			JSONArray recommendArray = jsonObject.getJSONArray("sections");
			if (!isEmptyJSONArray(recommendArray)) {
				for (int i = 0; i < recommendArray.length(); i++) {
					JSONObject temp = recommendArray.getJSONObject(i);

					content.setTitle(temp.getString("title"));
					content.setImgUrl(temp.getString("image_url"));
					content.setImage_gsurl(temp.getString("image_gsurl"));
					content.setIntroduce(temp.getString("intext"));
					content.setIfPay(temp.getString("ifPay"));
					content.setApplePayId(temp.getString("p_id"));
					content.setPrice(temp.getString("price"));
					content.setPayTotal(temp.getString("payTotal"));
					content.setCollect(temp.getString("collect"));
					content.setSubscribe(temp.getString("subscribe"));
					content.setCollectTotal(temp.getString("collectTotal"));
					content.setSubscribeTotal(temp.getString("subscribeTotal"));
					content.setDownloadTotal(temp.getString("downloadTotal"));
					content.setShareTotal(temp.getString("shareTotal"));
					content.setShareUrl(temp.getString("share_url"));
					content.setAnchorName(temp.getString("anchorName"));
					content.setAnchorInfo(temp.getString("anchorInfo"));
					content.setAnchorImage(temp.getString("anchorImage"));

					String storyContentType = temp.has("storyContentType")?temp.getString("storyContentType"):"";

					if(!TextUtils.isEmpty(storyContentType)) {
						content.setStoryContentType(Integer.parseInt(storyContentType));
					}

				}
			}

			// commend_lists 子集数据
			JSONArray commend = jsonObject.getJSONArray("commend_lists");
			List<Content> list = new ArrayList<Content>();
			// An empty commend_lists still attaches an empty list before returning, so the
			// returned Content has a commend list whenever parsing reached this point.
			if (isEmptyJSONArray(commend)) {
				content.setCommend_lists(list);
				return content;
			}
			for (int i = 0; i < commend.length(); i++) {

				Content contentTemp = new Content();
				JSONObject temp = commend.getJSONObject(i);

				contentTemp.setId(temp.getInt("id"));
				contentTemp.setTitle(temp.getString("title"));
				contentTemp.setImgUrl(temp.getString("image_url"));
				contentTemp.setAnchorName(temp.getString("anchorName"));
				contentTemp.setHits(temp.getString("hits"));

				contentTemp.setType(7); // 音频的解析类型

				list.add(contentTemp);
			}
			content.setCommend_lists(list);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return content;
	}

	/**
	 * Reads video_lists.lists, an object then an array inside it, into Content items typed 3, with
	 * introtext as introduce. Empty input or an empty array gives an empty list.
	 */
	public static List<Content> get_content_list_otherVideo(String json) {
		List<Content> list = new ArrayList<Content>();
		// 先判断json是否为null
		if (TextUtils.isEmpty(json)) {
			return list;
		}
		try {

			Content content = null;
			// 将json字符串转换里json对象
			JSONObject jsonObject = new JSONObject(json);
			JSONArray commend = jsonObject.getJSONObject("video_lists")
					.getJSONArray("lists");
			if (isEmptyJSONArray(commend)) {
				return list;
			}
			for (int i = 0; i < commend.length(); i++) {

				content = new Content();
				JSONObject temp = commend.getJSONObject(i);

				content.setId(temp.getInt("id"));
				content.setTitle(temp.getString("title"));
				content.setImgUrl(temp.getString("image_url"));
				content.setIntroduce(temp.getString("introtext"));
				content.setHits(temp.getString("hits"));

				content.setType(3); // 视频的解析类型

				list.add(content);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 订阅列表
	 * 
	 * @param json
	 * @return
	 */
	public static Content get_subscribe_list(String json) {
		// Builds a holder Content with two lists, subscribe_lists and commend_lists, each item
		// read by getSubContentInfo. A list is attached only when its array has items, so an empty
		// one leaves the holder's default. If subscribe_lists cannot be read, the commend part is
		// never reached.
		Content content = new Content();
		try {
			List<Content> listOne;
			List<Content> listTwo;
			JSONObject jsonObject = new JSONObject(json);
			// subscribe_lists 数组
			JSONArray sections = jsonObject.getJSONArray("subscribe_lists");
			listOne = new ArrayList<Content>();
			if (!isEmptyJSONArray(sections)) {

				for (int i = 0; i < sections.length(); i++) {
					JSONObject temp = sections.getJSONObject(i);
					Content contentTemp = getSubContentInfo(temp);

					listOne.add(contentTemp);
				}
				content.setSubscribe_lists(listOne);
			}
			// commend_lists
			JSONArray commend = jsonObject.getJSONArray("commend_lists");
			listTwo = new ArrayList<Content>();
			if (!isEmptyJSONArray(commend)) {
				for (int i = 0; i < commend.length(); i++) {
					JSONObject temp = commend.getJSONObject(i);
					Content contentTemp = getSubContentInfo(temp);

					listTwo.add(contentTemp);
				}
				content.setCommend_lists(listTwo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * 订阅列表解析
	 * 
	 * @param temp
	 * @return
	 */
	public static Content getSubContentInfo(JSONObject temp) {

		// Reads one subscription entry, with intext as the subtitle and the anchor name last.
		// Errors are caught here, so a bad entry gives a partly filled Content instead of ending
		// the caller's loop.
		Content contentTemp = new Content();
		try {
			contentTemp.setId(temp.getInt("id"));
			contentTemp.setTitle(temp.getString("title"));
			contentTemp.setImgUrl(temp.getString("img_url"));
			contentTemp.setType(temp.getInt("type"));
			contentTemp.setHits(temp.getString("hits"));
			contentTemp.setIfPay(temp.getString("ifPay"));
			contentTemp.setPrice(temp.getString("price"));
			contentTemp.setPayTotal(temp.getInt("payTotal"));
			contentTemp.setSubtitle(temp.getString("intext"));
			contentTemp.setUpdateTotal(temp.getInt("payTotal"));
			contentTemp.setAnchorName(temp.getString("anchorName"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contentTemp;
	}

	/**
	 * 专辑详情页
	 * 
	 * @param json
	 * @return
	 */
	public static Content get_content_detail(String json) {
		// Reads a content's detail page. The whole reply is first kept as text on the Content, so
		// it is there even when parsing stops early. Each content_detail element writes into the
		// same Content, so the last element wins. After the common fields, the play data depends
		// on type: 2 and 7 read play_url as one object of audio streams, 3 reads play_url as an
		// array of video parts, and other types get no play data. Only JSONException is caught.
		List<ContentPlayerUrl> play_url_list = new ArrayList<ContentPlayerUrl>();
		Content content = new Content();
		try {
			JSONObject rootJson = new JSONObject(json);
			content.setRootJson(rootJson.toString());
			
			// 异常判断
			JSONArray contentDetailArray = rootJson
					.getJSONArray("content_detail");
			if (isEmptyJSONArray(contentDetailArray)) {
				return content;
			}
			for (int i = 0; i < contentDetailArray.length(); i++) {
				JSONObject detailContentJsonObject = contentDetailArray
						.getJSONObject(i);

				content.setId(detailContentJsonObject.getInt("id"));
				content.setTitle(detailContentJsonObject.getString("title"));
				content.setSubtitle(detailContentJsonObject.getString("sub_title"));// 副标题					
				
				String typeStr = detailContentJsonObject.getString("type"); // 内容类型
				// type comes as a string and is parsed into the integer that chooses the play-data
				// branch below. It must hold a plain integer such as "3".
				int type = Integer.parseInt(typeStr);
				content.setType(type);
				Log.e("TAG==>",type+"");
				
				content.setIntroduce(detailContentJsonObject.getString("introduce"));
				
				content.setCommentCount(detailContentJsonObject
						.getString("comment_num"));

				content.setModified(detailContentJsonObject.getString("modified"));
				content.setImgUrl(detailContentJsonObject.getString("image_url"));
				content.setImage_gsurl(detailContentJsonObject.getString("image_gsurl"));
				content.setHits(detailContentJsonObject.getString("hits"));
				content.setSinger(detailContentJsonObject.getString("singer"));
				content.setSingerId(detailContentJsonObject.getString("singerId"));
				content.setPlateNumber(detailContentJsonObject.getString("plateNumber"));
				content.setTopCounts(detailContentJsonObject.getString("topTotal"));
				content.setCollect(detailContentJsonObject.getString("collect"));
				content.setSubscribe(detailContentJsonObject.getString("subscribe"));
				content.setCollectTotal(detailContentJsonObject.getString("collectTotal"));
				content.setShareTotal(detailContentJsonObject.getString("shareTotal"));
				content.setIsTop(detailContentJsonObject.getString("isTop"));
				content.setIfVideoDownload(detailContentJsonObject.getInt("ifVideoDownload"));
				
				//get支付状态与价格
				content.setIfPay(detailContentJsonObject.getString("ifPay"));
				content.setPrice(detailContentJsonObject.getString("price"));
				
				content.setpId(detailContentJsonObject.getString("p_id"));
				content.setDownloadTotal(detailContentJsonObject.getString("downloadTotal"));

				content.setAnchorName(detailContentJsonObject.getString("anchorName"));
				content.setAnchorImage(detailContentJsonObject.getString("anchorImage"));
				content.setShareUrl(detailContentJsonObject.getString("ref_url"));
				content.setIfLossless(detailContentJsonObject.getString("ifLossless"));
				// auditionType, videoContentType and storyContentType are optional. A missing one
				// becomes "", and its setter is skipped below, so the Content keeps its default
				// for that field.
				String auditionType;
				if(detailContentJsonObject.has("auditionType")){
					auditionType= detailContentJsonObject
							.getString("auditionType");

				}else{
					auditionType = "";
				}

				String videoContentType;
				if(detailContentJsonObject.has("videoContentType")){
					videoContentType = detailContentJsonObject
							.getString("videoContentType");

				}else{
					videoContentType = "";
				}

				String storyContentType;
				if(detailContentJsonObject.has("storyContentType")){
					storyContentType = detailContentJsonObject
							.getString("storyContentType");

				}else{
					storyContentType = "";
				}

				String ifMusicDownload = detailContentJsonObject.has("ifMusicDownload") ? detailContentJsonObject
                        .getString("ifMusicDownload") : "1";
                content.setIfMusicDownload(ifMusicDownload);
                
                // digitalalbumPrice and digitalalbumId are read without a has() check, while
                // ifDigitalalbumIdContent defaults to "1" when absent.
                double price = detailContentJsonObject.getDouble("digitalalbumPrice");
                int digitalAlbumIdvalue = detailContentJsonObject.getInt("digitalalbumId");
                String ifDigitalalbumIdContent = detailContentJsonObject.has("ifDigitalalbumIdContent") ? detailContentJsonObject
                        .getString("ifDigitalalbumIdContent"):"1";
                content.setIfDigitalalbumIdContent(ifDigitalalbumIdContent);
                content.setDigitalalbumId(digitalAlbumIdvalue);
                content.setDigitalalbumPrice(price);
					if (!TextUtils.isEmpty(auditionType)) {
							content.setAuditionType(Integer.parseInt(auditionType));
						}
					if (!TextUtils.isEmpty(videoContentType)) {
							content.setVideoContentType(Integer.parseInt(videoContentType));
						}
				if (!TextUtils.isEmpty(storyContentType)) {
					content.setStoryContentType(Integer.parseInt(storyContentType));
				}
				// 歌曲解析方式
					if (2 == type || 7 == type) {
							// 音频
							JSONObject item = detailContentJsonObject
				                    .getJSONObject("play_url");
				            // For audio, the single play_url object gives one ContentPlayerUrl
				            // with every stream, its picture and its lyric URL. Only for type 7 is
				            // play_url's own type stored on it.
				            ContentPlayerUrl cupTemp = new ContentPlayerUrl();
				            JSONArray streamList = item.getJSONArray("stream");
				            List<Stream> list = new ArrayList<Stream>();
				            for (int j = 0; j < streamList.length(); j++) {
				                JSONObject streamObject = streamList.getJSONObject(j);
				                Stream stream = new Stream();
				                stream.setIsdefault(streamObject.getString("isdefault"));
				                stream.setDisplayName(streamObject.getString("displayName"));
				                stream.setStreamUrl(streamObject.getString("streamURL"));
				                stream.setCountParams(streamObject.getString("countParams"));
				                stream.setDownloadUrl(streamObject.getString("downLoadUrl"));
				                stream.setType(streamObject.getString("type"));
				                list.add(stream);
				            }
				            cupTemp.setStreamList(list);
				            cupTemp.setPictureUrl(item.getString("pictureUrl"));
				            cupTemp.setLyricInternetUrl(item
				                    .getString("LyricInternetUrl"));

							if(7 == type){
								cupTemp.setType(item.getInt("type"));
							}
							content.setAudioPlayUrl(cupTemp);
				            
							} else if (3 == type) {
							// 视频解析
							JSONArray play_url = detailContentJsonObject
									.getJSONArray("play_url");
							for (int j = 0; j < play_url.length(); j++) {
								// 视频数据
								ContentPlayerUrl cpu = new ContentPlayerUrl();
							JSONObject playObject = play_url.getJSONObject(j);
								JSONArray streamArray = playObject.getJSONArray("stream");
								List<Stream> list = new ArrayList<Stream>();
								// 视频数据遍历
								for (int k = 0; k < streamArray.length(); k++) {
									JSONObject streamObject = streamArray
											.getJSONObject(k);

									Stream stream = new Stream();
									stream.setIsdefault(streamObject
											.getString("isdefault"));
									stream.setDisplayName(streamObject
											.getString("displayName"));
								stream.setStreamUrl(streamObject
										.getString("streamURL"));
							stream.setCountParams(streamObject
									.getString("countParams"));
						stream.setDownloadUrl(streamObject
								.getString("downLoadUrl"));
							stream.setType(streamObject
									.getString("type"));
							list.add(stream);
						}
						cpu.setStreamList(list);
					cpu.setPictureUrl(playObject
									.getString("pictureUrl"));
				cpu.setLyricInternetUrl(playObject
								.getString("LyricInternetUrl"));
				String title;
				if(playObject.has("title")){
					title = playObject.getString("title");
				}else{
					title = "";
				}

				String videoTime;
				if(playObject.has("videoTime")){
					videoTime = playObject.getString("videoTime");
				}else{
					videoTime= "";
				}

				cpu.setTitle(title);
				cpu.setVideoTime(videoTime);
				cpu.setNumber(j+1);
				play_url_list.add(cpu);
				}
					content.setPlayUrl(play_url_list);
			}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return content;
	}

	/**
	 * Maps the whole reply onto RelatedAndComment with Gson by field name. Nothing is caught here,
	 * and Gson returns null for null or empty input.
	 */
	public static RelatedAndComment get_content_relatedAndcomment(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, RelatedAndComment.class);
	}

	// 热门搜索词列表，提供给app
	public static List<String> get_hotsearch_lists(String json) {

		// Collects each hot-search entry's word in order. Empty input, an empty array or a failure
		// before any entry gives an empty list.
		List<String> list = new ArrayList<String>();
		if (TextUtils.isEmpty(json)) {
			return list;
		}
		JSONObject rootJson;
		try {
			rootJson = new JSONObject(json);
			JSONArray listsarray = rootJson.getJSONArray("lists");

			if (!isEmptyJSONArray(listsarray)) {
				for (int i = 0; i < listsarray.length(); i++) {
					JSONObject item = listsarray.getJSONObject(i);
					list.add(item.getString("word"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;

	}

	/**
	 * 旧版搜索结果 (content_lists)：作品带作者和出版号
	 */
	public static ArrayList<Content> search_list(String json) {
		// Reads the same base fields as ParsercontentList, plus the author (anthor) and plate
		// number. There is no empty check, and a failed anthor or plateNumber read ends the list
		// with the items before it.
		ArrayList<Content> list = new ArrayList<Content>();
		try {
			JSONArray array = new JSONObject(json).getJSONArray("content_lists");
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				Content content = ParsercontentList(item);
				content.setAnthor(item.getString("anthor"));
				content.setPlateNumber(item.getString("plateNumber"));
				list.add(content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 搜索内容lists 数据
	 * 
	 * @param json
	 * @return
	 */
	public static List<Content> search_lists(String json) {

		// Reads full search hits: ids, types, the digital-album pay total and prices (read as
		// doubles), both image URLs, and the play, accompaniment and sharing fields. No key is
		// checked with has(), so a throwing read for any of them ends the list with the items
		// before it.
		List<Content> list = new ArrayList<Content>();
		if (TextUtils.isEmpty(json)) {
			return list;
		}
		JSONObject rootJson;
		try {
			rootJson = new JSONObject(json);
			JSONArray listsarray = rootJson.getJSONArray("content_lists");

			if (!isEmptyJSONArray(listsarray)) {
				for (int i = 0; i < listsarray.length(); i++) {

					Content content = new Content();

					JSONObject item = listsarray.getJSONObject(i);

					int id = item.getInt("id");

					String title = item.getString("title");
					String subtitle = item.getString("sub_title");
					int type = item.getInt("type");
					int videoContentType = item.getInt("videoContentType");
					int storyContentType = item.getInt("storyContentType");
					int digitalalbumPayTotal = item.getInt("digitalalbumPayTotal");
					double digitalalbumPrice = item.getDouble("digitalalbumPrice");
					double original_price = item.getDouble("original_price");
					String hits = item.getString("hits");
					String ifPay = item.getString("ifPay");
					String imgUrl = item.getString("img_url");
					String img_gsurl = item.getString("img_gsurl");
					String introduce = item.getString("introduce");

					content.setId(id);
					content.setTitle(title);
					content.setSubtitle(subtitle);
					content.setType(type);
					content.setVideoContentType(videoContentType);
					content.setStoryContentType(storyContentType);
					content.setDigitalalbumPayTotal(digitalalbumPayTotal);
					content.setOriginal_price(original_price);
					content.setDigitalalbumPrice(digitalalbumPrice);
					content.setHits(hits);
					content.setIfPay(ifPay);
					content.setImgUrl(imgUrl);
					content.setImg_gsurl(img_gsurl);
					content.setSummary(introduce);
					content.setIntroduce(introduce);
					content.setHits(item.getString("hits"));
					content.setIfLossless(item.getString("ifLossless"));
					content.setMvId(item.getString("mvId"));
					content.setAccompanyId(item.getString("accompanyId"));
					content.setAccompanyPay(item.getString("accompanyPay"));
					content.setAccompanyPrice(item.getString("accompanyPrice"));
					content.setApplePayId(item.getString("p_id"));
					content.setSinger(item.getString("singer"));
					content.setSingerId(item.getString("singerId"));
					content.setCounts(item.getString("counts"));
					content.setVideoTime(item.getString("videoTime"));
					content.setShareUrl(item.getString("ref_url"));
					list.add(content);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;

	}

	// 搜索best_lists
	public static List<Content> search_best_lists(String json) {

		// Reads best_lists into Content items with id, title, type, image, singer and subtitle.
		// Empty input or an empty array gives an empty list.
		List<Content> list = new ArrayList<Content>();
		if (TextUtils.isEmpty(json)) {
			return list;
		}
		JSONObject rootJson;
		try {
			rootJson = new JSONObject(json);
			JSONArray listsarray = rootJson.getJSONArray("best_lists");

			if (!isEmptyJSONArray(listsarray)) {
				for (int i = 0; i < listsarray.length(); i++) {

					Content content = new Content();

					JSONObject item = listsarray.getJSONObject(i);

					int id = item.getInt("id");

					String title = item.getString("title");
					int type = item.getInt("type");
					String imgUrl = item.getString("img_url");
					String singer = item.getString("singer");
					String subTitle = item.getString("sub_title");

					content.setId(id);
					content.setTitle(title);
					content.setType(type);
					content.setImgUrl(imgUrl);
					content.setSinger(singer);
					content.setSubtitle(subTitle);
					list.add(content);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;

	}

	/**
	 * 获取hitstop_lists 搜索里面的数据
	 * 
	 * @param json
	 * @return
	 */
	public static List<Content> get_hitstop_lists(String json) {
		// Reads ranked charts. Each chart is a Content with its hits and image, and its
		// content_list entries become children whose titles are prefixed with their 1-based rank,
		// so the second entry "Song" becomes "2.Song". A chart with an empty content_list gets no
		// children list.
		List<Content> list = new ArrayList<Content>();
		if (TextUtils.isEmpty(json)) {
			return list;
		}
		JSONObject rootJson;
		try {
			rootJson = new JSONObject(json);

			JSONArray listsarray = rootJson.getJSONArray("hitstop_lists");

			if (!isEmptyJSONArray(listsarray)) {
				for (int i = 0; i < listsarray.length(); i++) {
					Content content = new Content();
					JSONObject item = listsarray.getJSONObject(i);

					int id = item.getInt("id");
					String title = item.getString("title");
					int type = item.getInt("type");
					String hits = item.getString("hits");
					String img_url = item.getString("img_url");

					content.setId(id);
					content.setTitle(title);
					content.setType(type);
					content.setHits(hits);
					content.setImgUrl(img_url);

					JSONArray content_list = item
							.getJSONArray("content_list");
					if (!isEmptyJSONArray(content_list)) {
						List<Content> tempList = new ArrayList<Content>();
						for (int j = 0; j < content_list.length(); j++) {
							Content contentTemp = new Content();
							JSONObject temp = content_list.getJSONObject(j);
							int tempId = temp.getInt("id");
							String tempTitle = temp.getString("title");
							String tempSinger = temp.getString("singer");

							contentTemp.setId(tempId);
							// j + 1 + "." is evaluated left to right: the numbers add first (j = 1
							// gives 2), and only then is the text joined, giving "2." followed by
							// the title.
							contentTemp.setTitle(j + 1 + "." + tempTitle);
							contentTemp.setSinger(tempSinger);
							tempList.add(contentTemp);
						}
						content.setContents(tempList);
					}

					list.add(content);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Reads the chart header from the first element of sections only. Unlike get_content_listTop,
	 * it reads img_url and shareUrl, and commentTotal fills the comment count.
	 */
	public static Content get_hitstopcontent_listTop(String json) {
		Content content = new Content();
		// 先判断json是否为null
		if (TextUtils.isEmpty(json)) {
			return content;
		}
		try {
			// 将json字符串转换里json对象
			JSONObject jsonObject = new JSONObject(json);
			JSONArray recommendArray = jsonObject.getJSONArray("sections");

			if (isEmptyJSONArray(recommendArray)) {
				return content;
			}

			JSONObject temp = recommendArray.getJSONObject(0);
			content.setTitle(temp.getString("title"));
			content.setImgUrl(temp.getString("img_url"));
			content.setShareUrl(temp.getString("shareUrl"));

			content.setCollectTotal(temp.getString("collectTotal"));
			content.setCollect(temp.getString("collect"));
			content.setShareTotal(temp.getString("shareTotal"));
			content.setCommentCount(temp.getString("commentTotal"));
			content.setDownloadTotal(temp.getString("downloadTotal"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}

	// 获取history_list 数据

	public static List<Content> get_history_list(String json) {
		// The history reply is a bare JSON array rather than an object, so it is opened with
		// JSONArray directly. Each item carries anchor, singer, accompaniment and lossless fields,
		// and any failure returns the items before it.
		List<Content> list = new ArrayList<Content>();

		if (TextUtils.isEmpty(json)) {
			return list;
		}

		JSONArray historyArray;
		try {
			historyArray = new JSONArray(json);
			if (!isEmptyJSONArray(historyArray)) {
				for (int i = 0; i < historyArray.length(); i++) {

					Content content = new Content();

					JSONObject item = historyArray.getJSONObject(i);
					content.setId(item.getInt("id"));
					content.setTitle(item.getString("title"));
					content.setImgUrl(item.getString("image_url"));
					content.setIntroduce(item.getString("intext"));
					content.setType(item.getInt("type"));
					content.setUpdateTotal(item.getInt("updateTotal"));
					content.setHits(item.getString("hits"));

					content.setAnchorName(item.getString("anchorName"));
					content.setHistoryTime(item.getString("historyTime"));
					content.setSinger(item.getString("singer"));
					content.setMvId(item.getString("mvId"));
					content.setCommentCount(item.getString("comment_num"));
					content.setAccompanyId(item.getString("accompanyId"));
					content.setAccompanyPay(item.getString("accompanyPay"));
					content.setAccompanyPrice(item.getString("accompanyPrice"));
					content.setIfLossless(item.getString("ifLossless"));
					content.setIsDataHistory(true);
					list.add(content);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	// 获取收藏控制器列表
	public static List<Content> get_collect_list(String json) {
		// Reads collected items with their history time and singer. videoContentType and
		// storyContentType are optional: a missing one becomes "" and its setter is skipped, while
		// a present one goes through Integer.parseInt. Exception is caught here, so a bad number
		// ends the list with the items before it.
		List<Content> list = new ArrayList<Content>();
		if (TextUtils.isEmpty(json)) {
			return list;
		}

		try {
			JSONObject jsonObject = new JSONObject(json);

			JSONArray collectArray = jsonObject.getJSONArray("content_lists");

			if (!isEmptyJSONArray(collectArray)) {
				for (int i = 0; i < collectArray.length(); i++) {
					Content content = new Content();
					JSONObject item = collectArray.getJSONObject(i);

					content.setId(item.getInt("id"));
					content.setTitle(item.getString("title"));
					content.setImgUrl(item.getString("image_url"));
					content.setIntroduce(item.getString("introtext"));
					content.setType(item.getInt("type"));
					content.setUpdateTotal(item.getInt("updateTotal"));
					content.setHits(item.getString("hits"));
					content.setIntroduce(item.getString("intext"));
					content.setCommentCount(item.getString("comment_num"));

					// 特有
					content.setHistoryTime(item.getString("historyTime"));
					content.setSinger(item.getString("singer"));
					content.setIsDataCollect(true);
					
					String videoContentType;
					if(item.has("videoContentType")){
						videoContentType = item.getString("videoContentType");

					}else{
						videoContentType= "";
					}

					String storyContentType;
					if(item.has("storyContentType")){
						storyContentType = item.getString("storyContentType");

					}else{
						storyContentType = "";
					}
					

					if(!TextUtils.isEmpty(videoContentType)) {
						content.setVideoContentType(Integer.parseInt(videoContentType));
					}
					if(!TextUtils.isEmpty(storyContentType)) {
						content.setStoryContentType(Integer.parseInt(storyContentType));
					}
					list.add(content);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 解析package 数据
	 * 
	 * @param json
	 * @return
	 */
	public static List<Package> packagePay_lists(String json) {
		// Reads purchasable packages. commend and ifAutoPay become true only for the string "1",
		// so "0" or any other text gives false.
		List<Package> list = new ArrayList<Package>();
		if (TextUtils.isEmpty(json)) {
			return list;
		}

		try {
			JSONObject jsonObject = new JSONObject(json);

			JSONArray packageArray = jsonObject.getJSONArray("content_lists");

			if (!isEmptyJSONArray(packageArray)) {
				for (int i = 0; i < packageArray.length(); i++) {

					Package pack = new Package();
					JSONObject item = packageArray.getJSONObject(i);
					pack.setId(item.getInt("id"));
					pack.setTitle(item.getString("title"));
					pack.setPrice(item.getString("price"));
					pack.setImgUrl(item.getString("img_url"));
					pack.setEffectiveTime(item.getString("effectiveTime"));
					pack.setCommend(item.getString("commend").equals("1"));
					pack.setIfAutoPay(item.getString("ifAutoPay").equals("1"));
					list.add(pack);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 套餐详情: the package of the reply's "content".
	 */
	public static Package packagePay_detail(String json) {
		// Returns null for empty input or any failure, because the Package is returned only after
		// every field has been read, so a half-filled package never comes back.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			JSONObject item = new JSONObject(json).getJSONObject("content");
			Package pack = new Package();
			pack.setId(item.getInt("id"));
			pack.setTitle(item.getString("title"));
			pack.setPrice(item.getString("price"));
			pack.setImgUrl(item.getString("img_url"));
			pack.setEffectiveTime(item.getString("effectiveTime"));
			pack.setRemainingTime(item.getString("remainingTime"));
			pack.setIntroduce(item.getString("introduce"));
			return pack;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 我的套餐: the packages the user bought, with their period and whether each is in force.
	 */
	public static List<Package> my_packagePay_lists(String json) {
		// Reads the user's packages with start and end time and the integer ifEffective flag.
		// There is no empty check on content_lists, and a failed item ends the list with the ones
		// before it.
		List<Package> list = new ArrayList<Package>();
		if (TextUtils.isEmpty(json)) {
			return list;
		}
		try {
			JSONArray array = new JSONObject(json).getJSONArray("content_lists");
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				Package pack = new Package();
				pack.setId(item.getInt("id"));
				pack.setTitle(item.getString("title"));
				pack.setPrice(item.getString("price"));
				pack.setImgUrl(item.getString("img_url"));
				pack.setStartTime(item.getString("startTime"));
				pack.setEndTime(item.getString("endTime"));
				pack.setIfEffective(item.getInt("ifEffective"));
				list.add(pack);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 提交订单: the order placed for a package (number, id, amount, price and the buyer's phone).
	 */
	public static Package addGoodsOrder(String json) {
		// Reads the order fields from the top level of the reply. It returns null for empty input
		// or any failure, so a non-null result has all five fields set.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			JSONObject obj = new JSONObject(json);
			Package order = new Package();
			order.setOrder_sn(obj.getString("order_sn"));
			order.setOrder_id(obj.getInt("order_id"));
			order.setOrder_amount(obj.getString("order_amount"));
			order.setPrice(obj.getString("price"));
			order.setPhoneNumber(obj.getString("phoneNumber"));
			return order;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 视频播放列表数据
	 * 
	 * @param json
	 * @return
	 */
	public static List<Content> get_videocontent_list(String json) {

		// Reads the video play list with id, title, type, image, hits and videoTime. There is no
		// empty-input check, and any failure returns the items read so far, possibly none.
		List<Content> list = new ArrayList<Content>();

		try {
			JSONObject Root = new JSONObject(json);

			JSONArray content_lists = Root.getJSONArray("content_lists");

			for (int i = 0; i < content_lists.length(); i++) {
				if (!isEmptyJSONArray(content_lists)) {

					JSONObject item = content_lists.getJSONObject(i);
					Content content = new Content();
					content.setId(item.getInt("id"));
					content.setTitle(item.getString("title"));
					content.setType(item.getInt("type"));
					content.setImgUrl(item.getString("image_url"));
					content.setHits(item.getString("hits"));
					content.setVideoTime(item.getString("videoTime"));
					list.add(content);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * The old vote events ("content_lists"), with their times and state (1 coming, 2 running, 3
	 * over); null when the reply cannot be read.
	 */
	public static ArrayList<Content> get_news_vote_list(String json) {
		// Unlike most list parsers here, a failure anywhere, even on the last item, discards the
		// partial list and returns null, so callers must treat null as an unreadable reply.
		try {
			JSONArray array = new JSONObject(json).getJSONArray("content_lists");
			ArrayList<Content> list = new ArrayList<Content>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				Content content = new Content();
				content.setId(item.getInt("id"));
				content.setTitle(item.getString("title"));
				content.setImgUrl(item.getString("img_url"));
				content.setSummary(item.getString("intext"));
				content.setOptimes(item.getString("optimes"));
				content.setEdtimes(item.getString("edtimes"));
				content.setActVotestate(item.getInt("actVotestate"));
				list.add(content);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * One page of an old event's entries ("content_lists"); null when the reply cannot be read.
	 */
	public static List<VoteContent> get_news_votecontent_list(String json) {
		try {
			JSONArray array = new JSONObject(json).getJSONArray("content_lists");
			List<VoteContent> list = new ArrayList<VoteContent>();
			for (int i = 0; i < array.length(); i++) {
				// Each entry goes through the private get_news_vote, which throws instead of
				// catching, so one bad entry makes the whole call return null.
				list.add(get_news_vote(array.getJSONObject(i)));
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * One entry of an old event ("content"), with its pictures ("images").
	 */
	public static VoteContent get_news_vote(String json) {
		// Never returns null. A reply that fails to parse, or whose content lacks a field, gives a
		// new empty VoteContent, dropping any fields read before the failure.
		try {
			return get_news_vote(new JSONObject(json).getJSONObject("content"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new VoteContent();
	}

	/**
	 * Passes JSONException on to its caller instead of catching it, so a failure reaches whichever
	 * public method is using it. Each picture URL is appended to the list from getImageList() in
	 * array order.
	 */
	private static VoteContent get_news_vote(JSONObject item) throws JSONException {
		VoteContent content = new VoteContent();
		content.setId(item.getInt("id"));
		content.setTitle(item.getString("title"));
		content.setImgUrl(item.getString("img_url"));
		content.setSummary(item.getString("intext"));
		content.setVotecount(item.getInt("votecount"));
		JSONArray images = item.getJSONArray("images");
		for (int i = 0; i < images.length(); i++) {
			content.getImageList().add(images.getString(i));
		}
		return content;
	}

	/**
	 * The old events the user has signed up for ("content_lists"), each with the review of the
	 * sign-up as its status; null when the reply cannot be read.
	 */
	public static ArrayList<ActiveVoteContent> listActivityByMemberId(String json) {
		// Has the same all-or-nothing rule as get_news_vote_list: a failed item returns null
		// instead of a partial list.
		try {
			JSONArray array = new JSONObject(json).getJSONArray("content_lists");
			ArrayList<ActiveVoteContent> list = new ArrayList<ActiveVoteContent>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				ActiveVoteContent content = new ActiveVoteContent();
				content.setId(item.getInt("id"));
				content.setTitle(item.getString("title"));
				content.setImgUrl(item.getString("img_url"));
				content.setStatus(item.getInt("status"));
				list.add(content);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The file servers of the sign-up uploads ("lists"), by the file type they take: 1 images, 2
	 * audio and video. Empty when the reply holds none.
	 */
	public static SparseArray<SocketConfig> getFileUploadInfo(String json) {
		// The integer type is the SparseArray key, so a second server with the same type replaces
		// the first. A failed entry returns the map with the entries before it, and an unreadable
		// reply returns an empty map.
		SparseArray<SocketConfig> map = new SparseArray<SocketConfig>();
		try {
			JSONArray array = new JSONObject(json).getJSONArray("lists");
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				SocketConfig config = new SocketConfig();
				config.setHost(item.getString("host"));
				config.setPort(item.getInt("port"));
				map.put(item.getInt("type"), config);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 评论列表
	 * 
	 * @param json
	 * @return
	 */
	public static List<Comment> get_comment_list(String json) {
		// Reads top-level comments with author photo, top count, creation time and an ifTop flag
		// that is true only for "1". Replies under comments keep only id, text and nick. They are
		// attached only when there is at least one, so a comment without replies keeps the bean's
		// default child list.
		List<Comment> list = new ArrayList<Comment>();

		if (TextUtils.isEmpty(json)) {
			return list;
		}

		try {

			JSONObject jsonObject = new JSONObject(json);

			JSONArray commentArray = jsonObject.getJSONArray("comment_list");

			if (!isEmptyJSONArray(commentArray)) {
				for (int i = 0; i < commentArray.length(); i++) {

					Comment comment = new Comment();

					JSONObject item = commentArray.getJSONObject(i);

					comment.setId(item.getInt("id"));
					comment.setText(item.getString("comment"));
					comment.setMemberImg(item.getString("user_photo"));
					comment.setTopCounts(item.getString("topCounts"));
					comment.setMemberName(item.getString("nick"));
					comment.setCreateTime(item.getString("created"));
					comment.setIfTop(item.getString("ifTop").equals("1"));
					JSONArray commentToComment = item.getJSONArray("comments");

					if (!isEmptyJSONArray(commentToComment)) {

						List<Comment> childList = new ArrayList<Comment>();

						for (int j = 0; j < commentToComment.length(); j++) {
							Comment childComment = new Comment();
							JSONObject item2 = commentToComment
									.getJSONObject(j);
							childComment.setId(item2.getInt("id"));
							childComment.setText(item2.getString("comment"));
							childComment.setMemberName(item2.getString("nick"));
							childList.add(childComment);

						}
						comment.setChildComments(childList);

					}

					list.add(comment);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;

	}

	/**
	 * 评论----头部信息
	 * 
	 * @param json
	 * @return
	 */

	public static Content getCommentTop(String json) {
		// Reads the comment page header: image from content_detail.images, title and singer, plus
		// the comment count from page.total_contents. The content_detail fields are set before
		// page is read, so a reply whose page cannot be read still returns them.
		Content content = new Content();
		try {
			JSONObject jsonObject = new JSONObject(json);

			JSONObject topJson = jsonObject.getJSONObject("content_detail");
			content.setImgUrl(topJson.getString("images"));
			content.setTitle(topJson.getString("title"));
			content.setSinger(topJson.getString("singer"));

			// 评论列表中的评论的数目
			JSONObject pageObject = jsonObject.getJSONObject("page");

			content.setCommentCount(pageObject.getString("total_contents"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * 相关歌曲
	 * 
	 * @param json
	 * @return
	 */
	public static List<Content> relatedSong_lists(String json, int listId) {

		// Returns null when relatedSong_lists is empty or the reply cannot be read. Otherwise it
		// returns one Content per song from ParserSimilarcontentList, tagged with listId. Because
		// that helper catches its own errors, bad songs still appear, partly filled.
		List<Content> list = null;
		try {

			JSONObject jsonObject = new JSONObject(json);

			JSONArray relatedSongArray = jsonObject
					.getJSONArray("relatedSong_lists");

			if (!isEmptyJSONArray(relatedSongArray)) {

				list = new ArrayList<Content>();

				for (int i = 0; i < relatedSongArray.length(); i++) {

					JSONObject songItem = relatedSongArray.getJSONObject(i);

					list.add(ParserSimilarcontentList(songItem, listId));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 最近在听
	 * 
	 * @param json
	 * @return
	 */
	public static List<Content> listening_lists(String json, int listId) {

		// Follows the same rules as relatedSong_lists for listening_lists: null when empty or
		// unreadable, and listId on every item.
		List<Content> list = null;
		try {

			JSONObject jsonObject = new JSONObject(json);

			JSONArray listeningArray = jsonObject
					.getJSONArray("listening_lists");

			if (!isEmptyJSONArray(listeningArray)) {
				list = new ArrayList<Content>();
				for (int i = 0; i < listeningArray.length(); i++) {
					JSONObject songItem = listeningArray.getJSONObject(i);
					list.add(ParserSimilarcontentList(songItem, listId));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Same contract as relatedSong_lists, reading related_lists (the related items of a content).
	 */
	public static List<Content> get_related_list(String json) {
		// Takes no list id and passes 0, so every item gets list id 0.
		List<Content> list = null;
		try {
			JSONArray relatedArray = new JSONObject(json).getJSONArray("related_lists");
			if (!isEmptyJSONArray(relatedArray)) {
				list = new ArrayList<Content>();
				for (int i = 0; i < relatedArray.length(); i++) {
					list.add(ParserSimilarcontentList(relatedArray.getJSONObject(i), 0));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Follows the same rules as relatedSong_lists, with video_lists read as a top-level array;
	 * get_content_list_otherVideo reads it as an object holding lists.
	 */
	public static List<Content> video_lists(String json, int listId) {
		List<Content> list = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray videoArray = jsonObject.getJSONArray("video_lists");
			if (!isEmptyJSONArray(videoArray)) {
				list = new ArrayList<Content>();
				for (int i = 0; i < videoArray.length(); i++) {
					JSONObject videoItem = videoArray.getJSONObject(i);
					list.add(ParserSimilarcontentList(videoItem, listId));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return list;
	}

	/**
	 * Reads song-like items for several list parsers. Fields are set in order and errors are
	 * caught here, so a failing read leaves the later fields unset. listId is set last, so an item
	 * that cannot read ref_url, for example, keeps the bean's default list id. Never throws and
	 * never returns null.
	 */
	public static Content ParserSimilarcontentList(
			JSONObject similarObjectItem, int listId) {

		Content content = new Content();

		try {
			content.setTitle(similarObjectItem.getString("title")); // 标题
			content.setId(similarObjectItem.getInt("id"));// ID号 标识
			content.setType(similarObjectItem.getInt("type")); // 内容类型
			content.setImgUrl(similarObjectItem.getString("img_url"));
			content.setSinger(similarObjectItem.getString("singer"));

			content.setSingerId(similarObjectItem.getString("singerId"));

			content.setPlateNumber(similarObjectItem.getString("plateNumber"));
			content.setCommentCount(similarObjectItem.getString("comment_num"));
			content.setIfLossless(similarObjectItem.getString("ifLossless"));
			content.setMvId(similarObjectItem.getString("mvId"));
			content.setAccompanyId(similarObjectItem.getString("accompanyId"));
			content.setAccompanyPay(similarObjectItem.getString("accompanyPay"));
			content.setAccompanyPrice(similarObjectItem
					.getString("accompanyPrice"));
			content.setApplePayId(similarObjectItem.getString("p_id"));
			content.setHits(similarObjectItem.getString("hits"));
			content.setVideoTime(similarObjectItem.getString("videoTime"));
			content.setShareUrl(similarObjectItem.getString("ref_url"));
			content.setListId(listId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return content;

	}

	// mysoncontentlist 的列表

	public static List<Content> get_mysong_contentlists(String json, int listId) {

		// Follows the same rules as relatedSong_lists for the songContentLists array: null when
		// empty or unreadable, and listId on every item.
		List<Content> list = null;
		try {

			JSONObject jsonObject = new JSONObject(json);

			JSONArray songContent_lists = jsonObject
					.getJSONArray("songContentLists");
			if (!isEmptyJSONArray(songContent_lists)) {
				list = new ArrayList<Content>();
				for (int i = 0; i < songContent_lists.length(); i++) {
					JSONObject songItem = songContent_lists.getJSONObject(i);
					list.add(ParserSimilarcontentList(songItem, listId));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Reads minimal items for a full track list: id, type, singer and number only. Returns null
	 * when the array is empty or the reply cannot be read, otherwise the items read before any
	 * failure.
	 */
	public static List<Content> get_all_easy_content_lists(String json) {
		List<Content> list = null;

		try {
			JSONObject rootJson = new JSONObject(json);
			JSONArray contentLists = rootJson.getJSONArray("content_lists");
			if (!isEmptyJSONArray(contentLists)) {
				list = new ArrayList<Content>();
				for (int i = 0; i < contentLists.length(); i++) {
					JSONObject item = contentLists.getJSONObject(i);

					Content content = new Content();

					content.setId(item.getInt("id"));
					content.setType(item.getInt("type"));
					content.setSinger(item.getString("singer"));
					content.setNumber(item.getInt("number"));

					list.add(content);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Reads data.recommendList. name becomes the title, bigUrl the image, and every item is typed
	 * 14. Returns null when the list is empty or cannot be read.
	 */
	public static List<Content> getBroadcastRecommendList(String json) {
		List<Content> list = null;

		try {
			JSONObject jsonObject = new JSONObject(json).getJSONObject("data");
			JSONArray jArray = jsonObject.getJSONArray("recommendList");
			if (!isEmptyJSONArray(jArray)) {
				list = new ArrayList<Content>();
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject item = jArray.getJSONObject(i);

					Content content = new Content();

					content.setId(item.getInt("id"));
					content.setTitle(item.getString("name"));
					content.setImgUrl(item.getString("bigUrl"));
					content.setLogoUrl(item.getString("logoUrl"));
					content.setRecommendPicUrl(item.getString("recommendPicUrl"));
                    content.setType(14);
					
					list.add(content);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;

	}

	/**
	 * Reads data.broadcastList the same way as getBroadcastRecommendList, adding description as
	 * introduce but setting no type. Returns null when the list is empty or cannot be read.
	 */
	public static List<Content> broadcastList(String json) {
		List<Content> list = null;

		try {
			JSONObject jsonObject = new JSONObject(json).getJSONObject("data");
			JSONArray jArray = jsonObject.getJSONArray("broadcastList");

			if (!isEmptyJSONArray(jArray)) {

				list = new ArrayList<Content>();
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject item = jArray.getJSONObject(i);

					Content content = new Content();
					content.setId(item.getInt("id"));
					content.setTitle(item.getString("name"));
					content.setLogoUrl(item.getString("logoUrl"));
					content.setRecommendPicUrl(item.getString("recommendPicUrl"));
					content.setImgUrl(item.getString("bigUrl"));
					content.setIntroduce(item.getString("description"));

					list.add(content);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;

	}

	/**
	 * 音频跟 专辑跟视频 获取分类方式的数据
	 * 
	 * @param json
	 * @return
	 */
	public static List<Column> get_category_list(String json) {
		// Returns null for empty input, an empty category_lists or a failure before the list is
		// made. isleaf is true only for the integer 1.
		List<Column> list = null;
		try {
			if (TextUtils.isEmpty(json)) {
				return null;
			}
			JSONObject jsonObject = new JSONObject(json);
			JSONArray categoryArray = jsonObject.getJSONArray("category_lists");
			if (!isEmptyJSONArray(categoryArray)) {
				list = new ArrayList<Column>();
				for (int i = 0; i < categoryArray.length(); i++) {
					JSONObject item = categoryArray.getJSONObject(i);
					Column column = new Column();
					column.setId(item.getInt("id"));
					column.setName(item.getString("title"));
					column.setHits(item.getString("hits"));
					column.setNewimage(item.getString("newimage"));
					column.setIsleaf(item.getInt("isleaf") == 1);
					list.add(column);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 专家解读下的数据
	 * 
	 * @param json
	 * @return
	 */
	public static Content get_section_contentlist(String json) {
		// Fills a Content with two lists read by getJsonNewsContent: commend_content_lists becomes
		// its commend list and content_lists its contents. A list is attached only when its array
		// has items. If the commend array cannot be read, contents are never reached.
		Content content = new Content();

		if (TextUtils.isEmpty(json)) {
			return content;
		}
		try {
			// 推荐列表
			List<Content> conmend_list = new ArrayList<Content>();
			JSONObject rootJson = new JSONObject(json);

			JSONArray commend_contentArray = rootJson
					.getJSONArray("commend_content_lists");
			if (!isEmptyJSONArray(commend_contentArray)) {
				conmend_list = getJsonNewsContent(commend_contentArray);
				content.setCommend_lists(conmend_list);
			}

			// 判断列表
			List<Content> content_contenList = new ArrayList<Content>();
			JSONArray content_contentArray = rootJson
					.getJSONArray("content_lists");
			if (!isEmptyJSONArray(content_contentArray)) {
				content_contenList = getJsonNewsContent(content_contentArray);
				content.setContents(content_contenList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * 公共方法 --- 专家解读下的数据
	 * 
	 * @param contentArray
	 * @return
	 */
	public static List<Content> getJsonNewsContent(JSONArray contentArray) {

		// id goes to both id and contentId, and relateType is read for every item. The catch is
		// outside the loop, so an error ends the list rather than skipping one item, returning the
		// items before the failure.
		List<Content> list = new ArrayList<Content>();
		try {
			for (int i = 0; i < contentArray.length(); i++) {
				Content cont = new Content();
				JSONObject itemObject = contentArray.getJSONObject(i);
				int id = itemObject.getInt("id");
				cont.setId(id);// 内容id
				cont.setContentId(id);// 内容id
				cont.setTitle(itemObject.getString("title")); // 内容title
				cont.setType(itemObject.getInt("type")); // 内容类型
				cont.setImgUrl(itemObject.getString("img_url"));
				cont.setRelateType(itemObject.getInt("relateType")); // 关联类型
				cont.setSubtitle(itemObject.getString("sub_title"));
				// 点击量
				cont.setHits(itemObject.getString("hits"));

				list.add(cont);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取分享的链接
	 * 
	 * @param json
	 * @return
	 */
	public static Content getAppShareUrl(String json) {
		// Returns a Content that carries only the share URL. Empty input or a failure leaves it
		// blank.
		Content content = new Content();
		if(TextUtils.isEmpty(json)){
			return content;
		}
		try {
			JSONObject rootJson = new JSONObject(json);
			content.setShareUrl(rootJson.getString("shareUrl"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return content;
		
	}

	/**
	 * Reads home_page.image as splash ads with image, link URL and display duration. Returns null
	 * for empty input, an empty image array or a failure before the list is made; a later failure
	 * returns the ads read so far.
	 */
	public static List<Image> getStartAd(String json) {
		
		if(TextUtils.isEmpty(json)){
			return null;
		}
		
		List<Image> list = null;
		try {
			JSONObject rootJson = new JSONObject(json);
			JSONObject itemJson = rootJson.getJSONObject("home_page");
			JSONArray imageArray = itemJson.getJSONArray("image");
			if(isEmptyJSONArray(imageArray)){
				return null;
			}
			
			list = new ArrayList<Image>();
			
			for( int i = 0; i < imageArray.length(); i ++){
				JSONObject item = imageArray.getJSONObject(i);
				
				String imageUrl = item.getString("img_url");
				String targetUrl = item.getString("url");
				item.getInt("ordering");
				int displayTime = item.getInt("duration");
				
				Image ad = new Image();
				ad.setImgUrl(imageUrl);
				ad.setLinkUrl(targetUrl);
				ad.setDuration(displayTime);
				
				list.add(ad);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}

	/**
	 * Fills a holder Content for the children's home page in two steps. First recommend_lists
	 * becomes its recommend list; then each dynamic section becomes a Content with section id,
	 * title and type, whose contents are the section's items. The recommend list is set before the
	 * sections are read, so a later failure keeps it, but the dynamic list is set only if every
	 * section reads without error.
	 */
	public static Content getChildrenHomepageRecommend(String json) {
		Content children = new Content();
		if (TextUtils.isEmpty(json)) {
			return children;
		}
		try {
			JSONObject rootJson = new JSONObject(json);
			
			JSONArray recommendArray = rootJson.getJSONArray("recommend_lists");
			ArrayList<Content> recommendList = new ArrayList<Content>();
			
			for( int i = 0; i < recommendArray.length(); i ++){
				JSONObject item = recommendArray.getJSONObject(i);
				
				Content content = new Content();
				// ids are passed as text to the String setId overload, here and in the nested
				// items below.
				content.setId(item.getString("id"));
				content.setTitle(item.getString("title"));
				content.setType(item.getInt("type"));
				content.setImgUrl(item.getString("img_url"));
				
				recommendList.add(content);
			}
			children.setRecommendList(recommendList);
			
			JSONArray contentArray = rootJson.getJSONArray("dynamic_conten_lists");
			ArrayList<Content> dynamicList = new ArrayList<Content>();
			for( int i = 0; i < contentArray.length(); i ++){
				JSONObject item = contentArray.getJSONObject(i);
				
				Content content = new Content();
				
				content.setSection_id(item.getInt("section_id"));
				content.setSection_title(item.getString("section_title"));
				content.setSection_type(item.getInt("section_type"));
				
				
				JSONArray listArray = item.getJSONArray("content_lists");
				ArrayList<Content> contentList = new ArrayList<Content>();
				for(int j = 0; j < listArray.length(); j ++){
					JSONObject listItem = listArray.getJSONObject(j);
					Content aContent = new Content();
					aContent.setId(listItem.getString("id"));
					aContent.setTitle(listItem.getString("title"));
					aContent.setSubtitle(listItem.getString("sub_title"));
					aContent.setType(listItem.getInt("type"));
					aContent.setHits(listItem.getString("hits"));
					aContent.setIfPay(listItem.getString("ifPay"));
					aContent.setImgUrl(listItem.getString("img_url"));
					aContent.setIntroduce(listItem.getString("introduce"));
					
					contentList.add(aContent);
				}
				content.setContents(contentList);
				
				dynamicList.add(content);
			}
			children.setDynamicContenLists(dynamicList);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return children;
	}

	/**
	 * Reads content_lists into items with price, pay total as text, intext as introduce, and
	 * contentTotal. The contents are attached only after the whole array has been read, so any
	 * failed item leaves the holder without contents.
	 */
	public static Content getChildrenforcontentLists(String json) {
		 Content	children = new Content();
		
		if (TextUtils.isEmpty(json)) {
			return children;
		}
		ArrayList<Content> contents = new ArrayList<Content>();
		try {
			JSONObject rootJson = new JSONObject(json);
			
			JSONArray contentArray = rootJson.getJSONArray("content_lists");
			for(int i = 0; i < contentArray.length(); i ++){
				JSONObject item =contentArray.getJSONObject(i);
				
				Content aContent = new Content();
				aContent.setId(item.getInt("id"));
				aContent.setTitle(item.getString("title"));
				aContent.setType(item.getInt("type"));
				aContent.setImgUrl(item.getString("image_url"));
				aContent.setHits(item.getString("hits"));
				aContent.setIfPay(item.getString("ifPay"));
				aContent.setPrice(item.getString("price"));
				aContent.setPayTotal(item.getString("payTotal"));
				aContent.setIntroduce(item.getString("intext"));
				aContent.setContentTotal(item.getInt("contentTotal"));
				
				contents.add(aContent);
			}
			children.setContents(contents);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return children;
	}

    /**
     * Empty input returns a fresh empty bean. Otherwise Gson's result replaces it, mapping fields
     * by name, and malformed JSON is not caught here.
     */
    public static GetDigitalAlbumHomePage parseDigitalAlbumHomePage(String json) {
        GetDigitalAlbumHomePage getHomePage = new GetDigitalAlbumHomePage();

        if (TextUtils.isEmpty(json)) {
            return getHomePage;
        }
        
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        getHomePage = gson.fromJson(json, GetDigitalAlbumHomePage.class);
        
        return getHomePage;
    }
    
    /**
     * Follows the same pattern as parseDigitalAlbumHomePage for the album detail bean: the empty
     * bean only for empty input, otherwise whatever Gson maps.
     */
    public static GetDigitalAlbumDetail parseDigitalAlbumDetail(String json) {
        GetDigitalAlbumDetail getDigitalAlbumDetail = new GetDigitalAlbumDetail();

        if (TextUtils.isEmpty(json)) {
            return getDigitalAlbumDetail;
        }
        
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        getDigitalAlbumDetail = gson.fromJson(json, GetDigitalAlbumDetail.class);
        
        return getDigitalAlbumDetail;
    }

    /**
     * Follows the same pattern as parseDigitalAlbumHomePage for the album comment bean: the empty
     * bean only for empty input, otherwise Gson's result.
     */
    public static GetDigitalAlbumComment parseDigitalAlbumComment(String json) {
        GetDigitalAlbumComment getDigitalAlbumCommentListBean = new GetDigitalAlbumComment();
        
        if (TextUtils.isEmpty(json)) {
            return getDigitalAlbumCommentListBean;
        }
        
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        getDigitalAlbumCommentListBean = gson.fromJson(json, GetDigitalAlbumComment.class);
        
        return getDigitalAlbumCommentListBean;
    }

    /**
     * Returns the top-level comment_num as text, or "" for empty input or when it cannot be read.
     */
    public static String getCommentNum(String json) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        
        String comment_num = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            comment_num = jsonObject.getString("comment_num");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return comment_num;
    }
}
