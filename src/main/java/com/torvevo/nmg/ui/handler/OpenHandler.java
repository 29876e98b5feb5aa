/*
 * Turns content items, channel ids, URLs and ids into Intents for the matching app screen, or into
 * play and pause broadcasts for the music player. The openDetail* routers read numeric type codes
 * from a Content and hand off to openNews, openMusic, openVideo, openSinger or loadDataDetail;
 * loadDataDetail may first fetch the full record from the server. The play methods build a Music
 * with getMusic, pick an entry from the content's play list, derive lyric file paths, then
 * broadcast PLAY or PAUSE, with showNoPlay covering missing streams. Every member is static; the
 * only state touched is the stored login read through SharedUser and the listener passed to
 * CommentListActivity.
 */
package com.torvevo.nmg.ui.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.Shareable;
import com.torvevo.nmg.bean.SharedUser;
import com.torvevo.nmg.bean.Stream;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.common.ConfigKeep;
import com.torvevo.nmg.ui.active.activity.ActiveGridListActvity;
import com.torvevo.nmg.ui.active.activity.ActiveMyApplyActivity;
import com.torvevo.nmg.ui.active.activity.UserActiveApplyActivity;
import com.torvevo.nmg.ui.albums.DetailAblumActivity;
import com.torvevo.nmg.ui.comment.activity.CommentListActivity;
import com.torvevo.nmg.ui.comment.dialog.CommentPublishDialog;
import com.torvevo.nmg.ui.conveninece.ClassifyAllActivity;
import com.torvevo.nmg.ui.folktale.FolkTaleActivity;
import com.torvevo.nmg.ui.huodong.HuodongListActivity;
import com.torvevo.nmg.ui.news.ImagesActivity;
import com.torvevo.nmg.ui.news.MoreOtherListActivity;
import com.torvevo.nmg.ui.news.NewsActivity;
import com.torvevo.nmg.ui.news.NewsDetailActivity;
import com.torvevo.nmg.ui.play.MusicPlayActivity;
import com.torvevo.nmg.ui.play.bean.Music;
import com.torvevo.nmg.ui.play.utils.HttpTool;
import com.torvevo.nmg.ui.product.PackageCommitActivity;
import com.torvevo.nmg.ui.product.ProductDetailActivity;
import com.torvevo.nmg.ui.product.dialog.VipNoticeDialog;
import com.torvevo.nmg.ui.search.SearchAllActivity;
import com.torvevo.nmg.ui.share.ShareActivity;
import com.torvevo.nmg.ui.singer.DetailSingerActivity;
import com.torvevo.nmg.ui.singer.SingerActivity;
import com.torvevo.nmg.ui.user.UserMainActivity;
import com.torvevo.nmg.ui.user.UserRegistLonginActivity;
import com.torvevo.nmg.ui.video.VideoDetailActivity;
import com.torvevo.nmg.ui.web.WebActivity;
import com.torvevo.nmg.utils.HttpUtils;
import com.torvevo.nmg.utils.L;
import com.torvevo.nmg.utils.NetworkType;
import com.torvevo.nmg.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class OpenHandler {
	public static final String TAG = OpenHandler.class.getSimpleName();


	/**
	 * Checks getNewType() before the enum type: 9 opens the singer page without image, 10 goes to
	 * openDetailNewList, which switches on getType(). Only then does the getmType() enum decide.
	 * For example, newType 0 with type SINGER and pushFlag true plays it through openMusic. A null
	 * content does nothing.
	 */
	public static void openDetail(Content content, Context activity) {
		if (content != null) {
			if (content.getNewType() == 9) {
				// 歌手
				openSinger(content, activity, false);
			}else if(content.getNewType() == 10){
				openDetailNewList(content, activity);
			} else {
				Content.Type type = content.getmType();
				if(type == Content.Type.NEWS){
					openNews(content,activity);
				}else if(type == Content.Type.SINGER){
					// Pushed singer items are played as music, not shown as a singer page.
					if(content.isPushFlag()){
						openMusic(content, activity);
					}else{
						openSinger(content, activity, true);
					}
				}else if(type == Content.Type.ALBUMS){
					openMusic(content,activity);
				}else if(type == Content.Type.VIDEOS){
					openVideo(content,activity);
				}else if(type == Content.Type.LIBRARY){
					openMusic(content, activity);
				}else{
					openNews(content,activity);
				}
			}
		}
	}

	/**
	 * Routes home-screen items by integer getType() codes, and types 8 and 9 win over newType 10.
	 * For example, type 8 with newType 10 opens the singer page, not the list route. Type 7 goes
	 * through loadDataDetail with isLocal false, so a server fetch happens only for paid content.
	 */
	public static void openDetailHome(Content content, Context activity) {
		if (content != null) {
			if (content.getType() == 8 || content.getType() == 9) {
				// 歌手
				openSinger(content, activity, false);
			} else {
				if (content.getNewType() == 10) {
					openDetailNewList(content, activity);
				} else {
					if (content.getType() == 0) {
						openNews(content, activity);
					} else if (content.getType() == 1) {
						openMusic(content, activity);
					} else if (content.getType() == 2) {
						openSinger(content, activity, true);
					} else if (content.getType() == 3 || content.getType() == 5) {
						openVideo(content, activity);
					} else if (content.getType() == 4) {
						openMusic(content, activity);
					} else if (content.getType() == 7) {
						loadDataDetail(content, activity, false);
					} else {
						openNews(content, activity);
					}
				}
			}

		}
	}

	public static void openVipDialog(Context context) {
		VipNoticeDialog dialog = new VipNoticeDialog(context);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
	}

	/**
	 * Maps channel ids 1 to 10 to screens. Several share SingerActivity and differ only in the
	 * "type" extra; for example, channel 4 starts SingerActivity with type 3. channelId is unboxed
	 * in the comparisons, so it must not be null. Channel 0 or an id outside 1 to 10 starts
	 * nothing.
	 */
	public static void openDetailHomeChannel(Integer channelId, Context activity) {
		// 频道
		if (channelId != 0) {
			Intent intent = null;
			if (channelId == 1) {// 内蒙古音乐
				intent = new Intent(activity,
						SingerActivity.class);
				intent.putExtra("type", 4);
			} else if (channelId == 2) {
				intent = new Intent(activity,
						SingerActivity.class);
				intent.putExtra("type", 1);
			} else if (channelId == 3) { // 动漫视频频道
				intent = new Intent(activity,
						SingerActivity.class);
				intent.putExtra("type", 5);
			} else if (channelId == 4) {// 内蒙古视频网
				intent = new Intent(activity,
						SingerActivity.class);
				intent.putExtra("type", 3);
			} else if (channelId == 5) {// 蒙古故事
				intent = new Intent(activity, FolkTaleActivity.class);
			} else if (channelId == 6) {// 明星工坊
				intent = new Intent(activity,
						SingerActivity.class);
				intent.putExtra("type", 7);
			} else if (channelId == 7) {// 分类总览
				intent = new Intent(activity,
						ClassifyAllActivity.class);
			} else if (channelId == 8) {
				intent = new Intent(activity,
						HuodongListActivity.class);
				intent.putExtra("openFrom", 2);
			} else if (channelId == 9) {
				intent = new Intent(activity, UserMainActivity.class);
			}else if(channelId==10){
				intent = new Intent(activity, NewsActivity.class);
				intent.putExtra("type", 5);
			}
			// Stays null when no channel id matched, so nothing is started.
			if (intent != null) {
				activity.startActivity(intent);
			}
		}
	}
    //打开搜索页面
	public static void openSearch(Context context, int type, int itemid) {
		Intent intent = new Intent(context, SearchAllActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("item_id", itemid);
		context.startActivity(intent);
	}
	//搜索详情页面
	public static void openDetailSearch(Context context, Content content, int type) {
		if (type == 3) { // 视频
			openVideo(content, context);
		}else if(type == 7){
			loadDataDetail(content, context, false);
		}else if (type == 2) {
			openMusic(content, context);
		} else if (type == 4) { // 歌手
			openSinger(content, context, true);
		} else if(type==8){
			openSinger(content, context, false);
		}else {
			openNews(content, context);
		}
	}

	public static void openProduct(Content content, Context context) {
		Intent intent = new Intent(context, ProductDetailActivity.class);
		intent.putExtra("id", content.getId());
		// FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity, such as
		// an application context; the other open methods set it for the same reason.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * The cast means the Shareable passed in must also implement Serializable, or a
	 * ClassCastException is thrown before anything starts.
	 */
	public static void openShareDialog(Context context, Shareable shareable) {
		Intent intent=new Intent(context, ShareActivity.class);
		intent.putExtra("shareable", (Serializable) shareable);
		context.startActivity(intent);

	}
	//评论列表
	public static void openCommentActivity(Context context, Content content) {
		if (content != null) {
			Intent intent = new Intent(context, CommentListActivity.class);
			intent.putExtra("content", content);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
	//评论
	public static void openCommentActivity(Context context, Content content,CommentListActivity.GetPriorityListener priorityListener) {
		if (content != null) {
			Intent intent = new Intent(context, CommentListActivity.class);
			if(priorityListener!=null) {
				CommentListActivity.setListener(priorityListener);

			}
			intent.putExtra("content", content);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
	//登录
	public static void openUserLoginActivity(Context context) {
		ToastUtils.showToast("请先登录");
		Intent intent = new Intent(context, UserRegistLonginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	
	/**
	 * The caller creates the dialog. When no user is logged in, the login screen opens instead.
	 * Otherwise the dialog window is stretched to full width, given the content, then shown.
	 */
	public static void openAddCommentDialog(Context context,Content content,CommentPublishDialog commentPublishDialog){
		if(!userIsLogin(context)){
			openUserLoginActivity(context);
		}else{
			Window dialogWindow = commentPublishDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			dialogWindow.setAttributes(lp);
			commentPublishDialog.setContent(content);
			commentPublishDialog.show();
		}

	}

	/**
	 * Returns true only when activity is non-null and url is non-empty. A null activity returns
	 * false silently; an empty url returns false after a toast. A requestcode of 0 or more uses
	 * startActivityForResult so the caller gets onActivityResult; a negative one uses plain
	 * startActivity.
	 */
	public static boolean openWeb(Activity activity,String url,int requestcode) {
		boolean isSuccess = false;
		L.i(TAG, "openWeb url:" + url);
		if (activity != null) {
			if (TextUtils.isEmpty(url)) {
				ToastUtils.showToast(activity.getResources().getString(R.string.not_open_link));
			} else {
				Intent intentWeb = new Intent(activity, WebActivity.class);
				intentWeb.setData(Uri.parse(url));
				if (requestcode >= 0) {
					activity.startActivityForResult(intentWeb,requestcode);
				} else {
					activity.startActivity(intentWeb);
				}
				isSuccess = true;
			}
		}
		return isSuccess;

	}
	public static boolean openWeb(Activity activity,String url,int requestcode,String title) {
		boolean isSuccess = false;
		L.i(TAG, "openWeb url:" + url);
		if (activity != null) {
			if (TextUtils.isEmpty(url)) {
				ToastUtils.showToast(activity.getResources().getString(R.string.not_open_link));
			} else {
				Intent intentWeb = new Intent(activity, WebActivity.class);
				// The title extra is added only when non-empty, so an empty title leaves the extra
				// absent.
				if(!TextUtils.isEmpty(title)){
					intentWeb.putExtra("title", title);
				}
				intentWeb.setData(Uri.parse(url));
				if (requestcode >= 0) {
					activity.startActivityForResult(intentWeb,requestcode);
				} else {
					activity.startActivity(intentWeb);
				}
				isSuccess = true;
			}
		}
		return isSuccess;

	}

	/**
	 * Passing -1 selects plain startActivity, and the boolean result is dropped.
	 */
	public static void openWeb(Activity activity,String url) {
		openWeb(activity,url,-1);
	}
	public static void openWeb(Activity activity,String url,String title) {
		openWeb(activity,url,-1,title);
	}
	//打开详情
	public static void openNews(Content content, Context activity) {
		// The news screen receives the content id under the key "mid"; content must be non-null.
		Intent intentNews = new Intent(activity, NewsDetailActivity.class);
		intentNews.putExtra("mid", content.getId());
		intentNews.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intentNews);
	}

	private static void openAblum(Content content, Context activity) {
		Intent intentAblumDetail = new Intent(activity,DetailAblumActivity.class);
		intentAblumDetail.putExtra("id", content.getId());
		intentAblumDetail.putExtra("image", content.getImgUrl());
		intentAblumDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intentAblumDetail);

	}

	private static void openVideo(Content content, Context activity) {
		Intent intentVoidDetail = new Intent(activity,VideoDetailActivity.class);
		intentVoidDetail.putExtra("id", content.getId());
		intentVoidDetail.putExtra("image", content.getImgUrl());
		intentVoidDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intentVoidDetail);

	}

	/**
	 * showImageFlag is passed as "showflag"; the routers pass false for singer codes 8 and 9 and
	 * for newType 9.
	 */
	public static void openSinger(Content content, Context activity, boolean showImageFlag) {
		Intent intentSingerDetail = new Intent(activity,DetailSingerActivity.class);
		intentSingerDetail.putExtra("id", content.getId());
		intentSingerDetail.putExtra("showflag", showImageFlag);
		intentSingerDetail.putExtra("image", content.getImgUrl());
		intentSingerDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intentSingerDetail);
	}

	//音乐详情
	public static void openMusic(Content content, Context context) {
		Intent intent = new Intent(context, MusicPlayActivity.class);
		intent.putExtra("id", content.getId());
		// Always passes flag true along with the id to the player screen.
		intent.putExtra("flag", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
    //汉语播放
	public static void openMusicStart(int contentId,Content content,Context context) {

		if (content != null) {
			Music music=getMusic(content, contentId);

			if(content.getPlayList()!=null && content.getPlayList().size()>0){
				Content contentPlay=null;
				if(content.getPlayList().size()==1){
					contentPlay=content.getPlayList().get(0);
				}else{
					int playIndex=0;
					// The loop does not break, so a later match overrides an earlier one.
					for(int i=0;i<content.getPlayList().size();i++){
						Content c= content.getPlayList().get(i);
						if(c.getPlay_type()==1){
							playIndex=i;
						}
					}

					contentPlay=content.getPlayList().get(playIndex);
				}
				// Stores the chosen entry on the caller's content. getMusicInfo reads
				// getPlayContent() without a null check, so it relies on this having been set.
				content.setPlayContent(contentPlay);
				String lyricInternetUrl = content.getPlayContent().getLyricInternetUrl();
				// The lyric URL goes into Music's singer field, and the local lyric path is
				// localURL plus the file's base name. For example, "a/b/song.lrc" gives musiclrc
				// "song" and filelrcUrl localURL + "song".
				if(!TextUtils.isEmpty(lyricInternetUrl)){
					music.setSinger(lyricInternetUrl);
					String fliePath;
					String lrcLoca=getLrcMusic(lyricInternetUrl);
					music.setMusiclrc(lrcLoca);
					fliePath = HttpTool.localURL + lrcLoca;
					music.setFilelrcUrl(fliePath);
				}
				// Only the first stream of the chosen entry is used for both the play URL and the
				// download URL.
				if (contentPlay.getStreamList() != null && contentPlay.getStreamList().size() > 0) {
					String musicPlayUrl = contentPlay.getStreamList().get(0).getStreamUrl();
					String musicDownUrl = contentPlay.getStreamList().get(0).getDownloadUrl();
					if (TextUtils.isEmpty(musicPlayUrl)) {
						showNoPlay(music,content,context);
					} else {
						music.setSavePath(musicPlayUrl);
						music.setDownPath(musicDownUrl);

						Intent broadcastIntent=new Intent();
						broadcastIntent.putExtra("music",music);

						// On a mobile network with downloads not allowed, the user is told to
						// enable mobile data in settings and PAUSE is sent instead of PLAY. The
						// Music is still attached either way.
						if(HttpUtils.getNetworkType(context)==NetworkType.MOBILE && !ConfigKeep.isAllowDownload(true)){
							ToastUtils.showToast("请打开设置-使用移动网络");
							broadcastIntent.setAction("com.torvevo.nmg.action.PAUSE");
						}else{
							broadcastIntent.setAction("com.torvevo.nmg.action.PLAY");
						}

						context.sendBroadcast(broadcastIntent);
					}
				} else {
					showNoPlay(music,content,context);
				}
			}
			else{
				showNoPlay(music,content,context);
			}
		}

	}

	/**
	 * Copies display fields from content into a new Music under the given id. type is stored as
	 * its decimal string, and newType 0 becomes an empty string, so newType 10 gives "10" and 0
	 * gives "". idState is always 1.
	 */
	private static Music getMusic(Content content,int contentId) {
		Music music=new Music();
		music.setId(contentId);
		music.setImage(content.getImgUrl());
		music.setCollect(content.getCollect());
		music.setMusicName(content.getTitle());
		music.setAlbumName(content.getSummary());
		music.setTime(content.getPublishTime());

		music.setCommentCount(content.getCommentCount());
		music.setTopCounts(content.getTopCounts());
		music.setHits(content.getHits());
		music.setIstop(content.getIsTop());
		music.setAnchor(content.getAnchor());
		music.setAuthor(content.getAuthor());
		music.setIntroduce(content.getSummary());
		music.setRef_url(content.getShareUrl());

		music.setType(String.valueOf(content.getType()));

		String newtype = "";
		if (content.getNewType() != 0) {
			newtype = String.valueOf(content.getNewType());
		}
		music.setNewtype(newtype);
		music.setContent(content);
		music.setIdState(1);
		return music;
	}

	//蒙古语播放
	public static void openMusicMengStart(int contentId, Content content, Context context) {
		if (content != null) {
			Music music=getMusic(content, contentId);
			if(content.getPlayList()!=null && content.getPlayList().size()>0){
				int playMeng=0;
				int playHan=0;
				for(int i=0;i<content.getPlayList().size();i++){
					Content c= content.getPlayList().get(i);
					if(c.getPlay_type()==2){
						playMeng=i;
					}else{
						playHan=i;
					}
				}
				Content contentPlay=content.getPlayList().get(playHan);
				content.setPlayContent(contentPlay);
				String lyricInternetUrl = content.getPlayContent().getLyricInternetUrl();
				if(!TextUtils.isEmpty(lyricInternetUrl)){
					music.setSinger(lyricInternetUrl);

					String lrcLoca=getLrcMusic(lyricInternetUrl);
					music.setMusiclrc(lrcLoca);
					String fliePath = HttpTool.localURL + lrcLoca;
					music.setFilelrcUrl(fliePath);
				}
				List<Stream> mengStreams = content.getPlayList().get(playMeng).getStreamList();
				// Both the playHan and playMeng stream lists must be non-empty, or the item is
				// reported as unplayable.
				if (contentPlay.getStreamList() != null && contentPlay.getStreamList().size() > 0
						&& mengStreams != null && mengStreams.size() > 0) {
					String musicPlayUrl = mengStreams.get(0).getStreamUrl();
					String musicDownUrl = contentPlay.getStreamList().get(0).getDownloadUrl();
					if (TextUtils.isEmpty(musicPlayUrl)) {
						showNoPlay(music,content,context);
					} else {
						music.setSavePath(musicPlayUrl);
						music.setDownPath(musicDownUrl);

						Intent broadcastIntent=new Intent();
						broadcastIntent.putExtra("music",music);

						if(HttpUtils.getNetworkType(context)==NetworkType.MOBILE && !ConfigKeep.isAllowDownload(true)){
							ToastUtils.showToast("请打开设置-使用移动网络");
							broadcastIntent.setAction("com.torvevo.nmg.action.PAUSE");
						}else{
							broadcastIntent.setAction("com.torvevo.nmg.action.PLAY");
						}

						context.sendBroadcast(broadcastIntent);
					}
				} else {
					showNoPlay(music,content,context);
				}
			}else{
				showNoPlay(music,content,context);
			}

		}
	}

	/**
	 * Requires content.getPlayContent() to be non-null. When the first stream has an empty
	 * download URL, it returns a Music with no fields set at all. When the stream list is null or
	 * empty, metadata is still filled in without paths. Unlike getMusic, it sets no counts, share
	 * URL, newtype or content.
	 */
	public static Music getMusicInfo(int contentId, Content content) {
		Music music = new Music();
		if (content.getPlayContent().getStreamList() != null && content.getPlayContent().getStreamList().size() > 0) {
			String musicPlayUrl = content.getPlayContent().getStreamList().get(0).getStreamUrl();
			String musicDownUrl = content.getPlayContent().getStreamList().get(0).getDownloadUrl();
			if(TextUtils.isEmpty(musicDownUrl)){
				return music;
			}
			music.setSavePath(musicPlayUrl);
			music.setDownPath(musicDownUrl);
		}
		String musicName = content.getTitle();
		music.setId(contentId);
		music.setImage(content.getImgUrl());
		music.setCollect(content.getCollect());
		music.setMusicName(musicName);
		music.setAlbumName(content.getSummary());
		music.setTime(content.getPublishTime());
		music.setIdState(1);
		music.setAnchor(content.getAnchor());
		music.setAuthor(content.getAuthor());
		music.setIntroduce(content.getSummary());
		music.setType(String.valueOf(content.getType()));
		String lyricInternetUrl = content.getPlayContent().getLyricInternetUrl();
		if(!TextUtils.isEmpty(lyricInternetUrl)){
			music.setSinger(lyricInternetUrl);
			String  lrcLoca=getLrcMusic(lyricInternetUrl);
			music.setMusiclrc(lrcLoca);
			String fliePath = HttpTool.localURL + lrcLoca;
			music.setFilelrcUrl(fliePath);
		}
		return music;


	}

	/**
	 * Takes the text after the last '/' and before its last '.', trimmed; for example "a/b/Song
	 * 1.lrc" gives "Song 1". Without a '/', the whole string is used. A last segment with no '.'
	 * makes substring throw StringIndexOutOfBoundsException.
	 */
	private static String getLrcMusic(String lyricInternetUrl) {
		int index = lyricInternetUrl.lastIndexOf("/");
		char[] ch = lyricInternetUrl.toCharArray();
		String lastString = String.copyValueOf(ch, index + 1,ch.length - index - 1);
		String name = lastString.substring(0,lastString.lastIndexOf(".")).trim();
		return name;
	}

	/**
	 * Always broadcasts PAUSE with the Music first. For type 7 content that is paid and not marked
	 * toDetail, it then broadcasts NEXT with no toast, skipping to the next item. In every other
	 * case it shows the "no play address" toast.
	 */
	private static void showNoPlay(Music mMusic, Content content, Context  context) {
		Intent broadcastIntent = new Intent();
		broadcastIntent.putExtra("music", mMusic);
		broadcastIntent.setAction("com.torvevo.nmg.action.PAUSE");
		context.sendBroadcast(broadcastIntent);

		if (content.getType() == 7) {
			if (content.isToDetail() || !content.isIfPay()) { // 是不是vip集合，是不是付费
				ToastUtils.showToast("暂无播放地址");
			} else {
				Intent broadcastIntent1 = new Intent("com.torvevo.nmg.action.NEXT");
				context.sendBroadcast(broadcastIntent1);
			}
		} else {
			ToastUtils.showToast("暂无播放地址");
		}
	}


	/**
	 * Reads the stored user afresh through SharedUser on each call, so it reflects the latest
	 * saved login.
	 */
	public static boolean userIsLogin(Context context) {
		SharedUser sharedUser = new SharedUser(context);
		User user = sharedUser.readUserInfo();
		return user.isLogined();
	}
	//打开大图显示
	public static void openImagesActivity(Context context,ArrayList<String> imgs,int position){
		if(imgs!=null&&imgs.size()!=0){
			if((position)>=imgs.size()){
				position = 0;
			}
			Intent intent = new Intent(context, ImagesActivity.class);
			intent.putExtra("img_urls_array", imgs);
			intent.putExtra("current_img_position",(position));
			context.startActivity(intent);
		}
	}

	/**
	 * The id list goes on the activity intent, not the broadcast, and must be an ArrayList for the
	 * cast to succeed. The player screen is started even when music is null; only the PLAY
	 * broadcast is skipped.
	 */
	public static void showMusic(Context context,Music music,List<Integer> mcIdList){
		Intent intent=new Intent(context,MusicPlayActivity.class);
		if (music != null) {
			Intent broadcastIntent=new Intent();
			broadcastIntent.putExtra("music", music);
			if (mcIdList != null) {
				intent.putIntegerArrayListExtra("list", (ArrayList<Integer>) mcIdList);
			}
			broadcastIntent.setAction("com.torvevo.nmg.action.PLAY");
			context.sendBroadcast(broadcastIntent);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Sends PLAY without opening any screen; a null music sends nothing.
	 */
	public static void showMusic(Context context,Music music){
		if (music != null) {
			Intent broadcastIntent=new Intent();
			broadcastIntent.putExtra("music", music);
			broadcastIntent.setAction("com.torvevo.nmg.action.PLAY");
			context.sendBroadcast(broadcastIntent);
		}
	}

	/**
	 * Passes title, id and vote state; a null content opens nothing.
	 */
	public static void openActGridLisActivity(Context context, Content content) {
		if (content != null) {
			Intent intent = new Intent(context, ActiveGridListActvity.class);
			intent.putExtra("title", content.getTitle());
			intent.putExtra("id", content.getId());
			intent.putExtra("state", content.getActVotestate());
			context.startActivity(intent);
		}
	}

	public static void openActvieApplyActivity(Context context, int id) {
		Intent intent = new Intent(context, UserActiveApplyActivity.class);
		intent.putExtra("cmsActivityId", id);
		context.startActivity(intent);
	}

	public static void openMyActApplyActivity(Context context, int postion) {		
		Intent intent = new Intent(context, ActiveMyApplyActivity.class);
		intent.putExtra("postion", postion);
		context.startActivity(intent);
	}

	/**
	 * Only warns with a toast. Unlike the play methods, it does not change what is broadcast.
	 */
	public static void mobilewebState(Context context) {
		if (HttpUtils.getNetworkType(context) == NetworkType.MOBILE) {
			if (!ConfigKeep.isAllowDownload(true)) {
				ToastUtils.showToast("请打开设置-使用移动网络");
			}
		}
	}
	public static void openPackageCommit(Context context,com.torvevo.nmg.bean.Package pack){
		// A null package opens nothing.
		if(pack!=null){
			Intent intent=new Intent(context, PackageCommitActivity.class);
			intent.putExtra("pack", pack);
			context.startActivity(intent);
		}
	}
	//打开更多
		public static void openMoreOther(Context context,int itemid,String title) {
		
		    // An itemid of 0 opens nothing.
		    if (itemid!=0) {
		    	Intent intent=new Intent(context, MoreOtherListActivity.class);
		    	intent.putExtra("id", itemid);
		    	intent.putExtra("title", title);
		    	context.startActivity(intent);
		    	
		    }
		   
		}
		/**
		 * Type 7 from getType() is checked first. Other items switch on the numeric value of
		 * getmType(): 2 and 4 music, 3 video, anything else news.
		 */
		public static void openDetailList(Content content, Context activity) {
			if (content != null) {
				if(content.getType() == 7){
					loadDataDetail(content, activity, false);
				}else{//其他类型按内容类型打开
					int type = content.getmType().value();
					if (type == 2) { // 音频
						openMusic(content, activity);
					} else if (type == 3) { // 视频
						openVideo(content, activity);
					} else if (type == 4) {
						openMusic(content, activity);
					} else {
						openNews(content, activity);
					}
				}
			}
		}

		/**
		 * Same codes as openDetailList, but read directly from getType() rather than from the
		 * enum.
		 */
		public static void openDetailNewList(Content content, Context activity) {
			if (content != null && content != null) {
				int type = content.getType();
				if (type == 7) {
					loadDataDetail(content, activity, false);
				} else if (type == 2) { // 音频
					openMusic(content, activity);
				} else if (type == 3) { // 视频
					openVideo(content, activity);
				} else if (type == 4) {
					openMusic(content, activity);
				} else {
					openNews(content, activity);
				}
			}
		}
		/**
		 * Fetches the content detail only when isLocal is true or the content is paid. It opens
		 * the player only once parsing succeeds: unpaid content without toDetail shows the VIP
		 * dialog, anything else opens music with the fetched record. Other content opens music
		 * straight away. Callers in this class always pass isLocal false.
		 */
		public static void loadDataDetail(final Content content, final Context context, final boolean isLocal) {
			if (content != null) {
				if (isLocal || content.isIfPay()) {
					Api.get_content_detail(content.getId(), User.getInstance().getUserId(), new Callback.CommonCallback<String>() {

						@Override
						public void onFinished() {
						}

						@Override
						public void onSuccess(String result) {
							// A parse result of null ends here with nothing opened.
							Content dtailcontent = JsonParser.get_content_detail(result);
							if (dtailcontent != null) {
								if (!dtailcontent.isToDetail() && dtailcontent.isIfPay()) { // 是不是vip集合，是不是付费
									openVipDialog(context);
								} else {
									openMusic(dtailcontent, context);
								}
							}
						}

						// Errors and cancellations are ignored, so a failed fetch opens nothing
						// and shows no message.
						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
						}

						@Override
						public void onCancelled(Callback.CancelledException cex) {
						}
					});
				} else {
					openMusic(content, context);
				}
			}
		}


}
