/*
 * Static helpers that turn a content item, id or channel number into the right screen, dialog,
 * playback call or network fetch. Entry points such as openDetail, openDetailMusic,
 * openDetailMusicReCommed and openPush branch on numeric type codes and hand off to small openers
 * like openNews, openMusic and openDetailVideo. Playback helpers convert Content records into
 * Music records, save them as the current play list and start the shared play service at a
 * position, and most also send the hide_show_bottom_player broadcast. Two static fields hold
 * state: activityPicUrl, which setActivityPicUrl must fill before a live-room item can open, and a
 * WeChat API handle that isWeChatAppInstalled replaces on each call. Login-gated helpers show a
 * toast and open the login screen when no user is logged in.
 */
package com.torvevo.nmg.ui.handle;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ambean.AmContent;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.base.AppService;
import com.torvevo.nmg.bean.ColumnClassify;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.Shareable;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.event.RankingEventBean;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.active.activity.ActiveGridListActvity;
import com.torvevo.nmg.ui.active.activity.ActiveMyApplyActivity;
import com.torvevo.nmg.ui.active.activity.UserActiveApplyActivity;
import com.torvevo.nmg.ui.activity.LiveAcDetailActivity;
import com.torvevo.nmg.ui.activity.LiveAcMainActivity;
import com.torvevo.nmg.ui.classify.ClassifyListActivity;
import com.torvevo.nmg.ui.comment.AmCommentPublishDialog;
import com.torvevo.nmg.ui.comment.activity.CommentListActivity;
import com.torvevo.nmg.ui.course.activity.CourseActivity;
import com.torvevo.nmg.ui.course.activity.CourseDetailActivity;
import com.torvevo.nmg.ui.digitalalbum.DigitalAlbumDetailActivity;
import com.torvevo.nmg.ui.digitalalbum.DigitalAlbumMainActivity;
import com.torvevo.nmg.ui.digitalalbum.listener.DigitalAlbumEvent;
import com.torvevo.nmg.ui.download.DownPathLoadDataHandler;
import com.torvevo.nmg.ui.folktale.FolkTaleDetailActivity;
import com.torvevo.nmg.ui.folktale.FolkTaleMainActivity;
import com.torvevo.nmg.ui.home.HomeMoreActivity;
import com.torvevo.nmg.ui.liveroom.LiveRoomActivity;
import com.torvevo.nmg.ui.musician.AllClasscifyActivity;
import com.torvevo.nmg.ui.musician.MusicianDetailActivity;
import com.torvevo.nmg.ui.musician.MusicianListActivity;
import com.torvevo.nmg.ui.musiclibrary.LibraryDetailActivity;
import com.torvevo.nmg.ui.musicplayer.network.CallBacks;
import com.torvevo.nmg.ui.musicplayer.network.GetContentDetatil;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.Music;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.MusicPlayList;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.utils.DataCenterManager;
import com.torvevo.nmg.ui.musicplayer.ui.activity.RadioPlayActivity;
import com.torvevo.nmg.ui.musicplayer.ui.activity.SongPlayActvity;
import com.torvevo.nmg.ui.news.ImagesActivity;
import com.torvevo.nmg.ui.news.MoreOtherListActivity;
import com.torvevo.nmg.ui.news.NewsDetailActivity;
import com.torvevo.nmg.ui.news.NewsMainActivity;
import com.torvevo.nmg.ui.play.MusicPlayActivity;
import com.torvevo.nmg.ui.product.PackageCommitActivity;
import com.torvevo.nmg.ui.product.ProductDetailActivity;
import com.torvevo.nmg.ui.product.dialog.VipNoticeDialog;
import com.torvevo.nmg.ui.radio.RadioMainListActivity;
import com.torvevo.nmg.ui.ranking.RanKingDeatilActivity;
import com.torvevo.nmg.ui.sdnhy.SdnhyListActivity;
import com.torvevo.nmg.ui.search.SearchActivity;
import com.torvevo.nmg.ui.search.SearchAllActivity;
import com.torvevo.nmg.ui.search.SearchResultActivity;
import com.torvevo.nmg.ui.shake.ShakeActivity;
import com.torvevo.nmg.ui.shake.WebShakeActivity;
import com.torvevo.nmg.ui.shake.dialog.ObtainRaffleDialog;
import com.torvevo.nmg.ui.share.ShareActivity;
import com.torvevo.nmg.ui.shortVideo.activity.ShortVideoActivity;
import com.torvevo.nmg.ui.singer.DetailSingerActivity;
import com.torvevo.nmg.ui.user.UserLoginActivity;
import com.torvevo.nmg.ui.user.UserMainActivity;
import com.torvevo.nmg.ui.video.LocalVideoPlayerActivity;
import com.torvevo.nmg.ui.video.VideoDetailActivity;
import com.torvevo.nmg.ui.video.VideoMainActivity;
import com.torvevo.nmg.ui.vote.VoteDetailActivity;
import com.torvevo.nmg.ui.web.WebActivity;
import com.torvevo.nmg.utils.EventBusUtil;
import com.torvevo.nmg.utils.JSONArray;
import com.torvevo.nmg.utils.JSONObject;
import com.torvevo.nmg.utils.ToastUtils;
import com.torvevo.nmg.utils.permission.PermissionCallBack;
import com.torvevo.nmg.utils.permission.PermissionManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 说明：模块化管理各类跳转逻辑
 */
public class OpenHandler {
    public static final String TAG = "OpenHandler";

    /**
     * Cover url handed to the live room screen. It is static, so it lasts for the process and is
     * shared by every caller. openContent opens a live room only while this is non-empty.
     */
    private static String activityPicUrl;
    /**
     * Holds the handle made by the most recent isWeChatAppInstalled call. pullSmallRoutine builds
     * its own local handle and does not read this field.
     */
    private static IWXAPI api;

    public static void setActivityPicUrl(String activityPicUrl) {
        OpenHandler.activityPicUrl = activityPicUrl;
    }

    /**
     * 根据AmContent的类型打开对应的界面
     */
    public static void openContent(Context context, AmContent amContent) {
        // A null context or item returns at once, with no toast.
        if (context == null || amContent == null) {
            return;
        }

        // Only VOTE, LIVEROOM, ACTIVITY and LOTTERY lead anywhere. Any other type shows a toast
        // with the type's label and the item id.
        if (amContent.getType() == AmContent.Type.VOTE) {
            openVoteDetailActivity(context, amContent.getId());
        } else if (amContent.getType() == AmContent.Type.LIVEROOM) {
            // With no cover url set, a live-room item does nothing at all, not even a toast.
            if (!TextUtils.isEmpty(activityPicUrl)) {
                openLiveRoomActivity(context, amContent.getId(), amContent.getTitle(), activityPicUrl);
            }
        } else if (amContent.getType() == AmContent.Type.ACTIVITY) {
            openHuodongDetailActivity(context, amContent.getId());
        } else if (amContent.getType() == AmContent.Type.LOTTERY) {
            // Lottery items go through openShakeActivity, which adds its own login check.
            openShakeActivity(context, amContent);
        } else {
            ToastUtils.showToast("暂不支持打开[" + amContent.getType().label() + "]类型 id:" + amContent.getId());
        }
    }

    /**
     * 打开投票详情界面
     *
     * @param id      投票id
     */
    private static void openVoteDetailActivity(Context context, int id) {
        // No FLAG_ACTIVITY_NEW_TASK is set, so the context is expected to be an Activity.
        Intent intent = new Intent(context, VoteDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    private static void openHuodongDetailActivity(Context context, int id) {
        // The activity detail screen reads the id under the key "activityId".
        // openDetailMusicReCommed reuses this opener for type 13.
        Intent intent = new Intent(context, LiveAcDetailActivity.class);
        intent.putExtra("activityId", id);
        context.startActivity(intent);
    }

    /**
     * 直播详情
     */
    private static void openLiveRoomActivity(Context context, int liveRoomId, String title, String coverUrl) {
        Intent intent = new Intent(context, LiveRoomActivity.class);
        intent.putExtra("roomId", liveRoomId);
        intent.putExtra("title", title);
        intent.putExtra("coverUrl", coverUrl);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context, such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开摇一摇界面
     */
    public static void openShakeActivity(Context context, AmContent amContent) {
        if (amContent == null) {
            return;
        }
        // A user who is not logged in gets a toast and the login screen, and the shake screen is
        // not opened afterwards.
        if (User.isAlreadyLogined()) {
            int raffleform = amContent.getRaffleForm();
            // Raffle forms 0 and 1 open the native shake screen with title and details. Any other
            // form, for example 2, opens the web version, which gets the form number instead of
            // title and details.
            if (raffleform == 1 || raffleform == 0) {
                Intent intent = new Intent(context, ShakeActivity.class);
                intent.putExtra("id", amContent.getId());
                intent.putExtra("title", amContent.getTitle());
                intent.putExtra("detail", amContent.getDetails());
                intent.putExtra("lotteyr_type", amContent.getLottery_type());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, WebShakeActivity.class);
                intent.putExtra("id", amContent.getId());
                intent.putExtra("raffleform", raffleform);
                // Both branches send the lottery type under the same extra key.
                intent.putExtra("lotteyr_type", amContent.getLottery_type());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        } else {
            ToastUtils.showToast("请先登录");
            openUserLoginActivity(context);
        }
    }

    /**
     * Screens of the old event module (ui/active): an event's entries, its sign-up form, and the
     * user's sign-ups (postion: tab 0 uploaded, 1 uploading).
     */
    public static void openActGridLisActivity(Context context, Content content) {
        // A null content opens nothing. The state extra carries the vote state from
        // getActVotestate.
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
        // The sign-up screen reads the event id under "cmsActivityId".
        intent.putExtra("cmsActivityId", id);
        context.startActivity(intent);
    }

    public static void openMyActApplyActivity(Context context, int postion) {
        Intent intent = new Intent(context, ActiveMyApplyActivity.class);
        // Selects the first tab of the user's sign-up list; the values are the ones given in the
        // comment above.
        intent.putExtra("postion", postion);
        context.startActivity(intent);
    }

    /**
     * 打开评论发布界面
     *
     * @param context activity context
     */
    public static void openCommentPublish(Context context, AmContent content) {
        // Only logged-in users get the dialog. Everyone else gets a toast and the login screen.
        if (User.isAlreadyLogined()) {
            AmCommentPublishDialog dialog = new AmCommentPublishDialog(context);
            dialog.setAmContent(content);
            // The window attributes are read, widened to MATCH_PARENT and written back, so the
            // dialog spans the full screen width.
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            dialog.show();
        } else {
            ToastUtils.showToast("登录后发表评论");
            openUserLoginActivity(context);
        }
    }

    /**
     * 打开用户登陆界面
     */
    public static void openUserLoginActivity(Context context) {
        Intent intent = new Intent(context, UserLoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the other helpers call this with any context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开提交订单界面: the order placed for a package, to pay for it
     */
    public static void openPackageCommit(Context context, com.torvevo.nmg.bean.Package pack) {
        // A null package opens nothing. The whole Package object travels inside the intent under
        // "pack".
        if (pack != null) {
            Intent intent = new Intent(context, PackageCommitActivity.class);
            intent.putExtra("pack", pack);
            context.startActivity(intent);
        }
    }

    /**
     * 打开中奖对话框
     *
     * @param onClickPositiveListener 确定按钮点击事件回调
     */
    public static void openObtainRaffleDialog(Context context, ObtainRaffleDialog.OnClickPositiveListener onClickPositiveListener) {
        // The dialog is shown at once. The listener is what reacts to the confirm button.
        ObtainRaffleDialog obtainRaffleDialog = new ObtainRaffleDialog(context);
        obtainRaffleDialog.setOnClickPositiveListener(onClickPositiveListener);
        obtainRaffleDialog.show();
    }

    /**
     * 跳转到对应栏目的详情页面
     */
    public static void openDetail(Content content, Context context) {
        // A null content returns without opening anything.
        if (content == null) {
            return;
        }
        // newType 9 and 10 are checked before the enum type. 9 opens the singer page without the
        // image flag. 10 switches over to the numeric getType rules in openDetailNewList.
        if (content.getNewType() == 9) {
            // 歌手
            openSinger(content, context, false);
        } else if (content.getNewType() == 10) {
            openDetailNewList(content, context);
        } else {
            Content.Type type = content.getmType();
            if (type == Content.Type.SINGER) {
                // A SINGER item with the push flag set opens the music player instead of the
                // singer page. Without the flag, the singer page opens with showImageFlag set to
                // true.
                if (content.isPushFlag()) {
                    openMusic(content, context);
                } else {
                    openSinger(content, context, true);
                }
            } else if (type == Content.Type.ALBUMS || type == Content.Type.LIBRARY) {
                openMusic(content, context);
            } else if (type == Content.Type.VIDEOS) {
                openDetailVideo(content, context);
            } else {
                // Every remaining enum type, including a null one, falls through to the news
                // detail screen.
                openNews(content, context);
            }
        }
    }

    /**
     * 按内容类型打开详情（旧版列表）
     */
    public static void openDetailNewList(Content content, Context context) {
        // Type 7 must fetch its detail first. Types 2 and 4 play, 3 shows video, and any other
        // value, for example 5, opens news.
        int type = content.getType();
        if (type == 7) {
            loadDataDetail(content, context);
        } else if (type == 2 || type == 4) { // 音频
            openMusic(content, context);
        } else if (type == 3) { // 视频
            openDetailVideo(content, context);
        } else {
            openNews(content, context);
        }
    }

    /**
     * Only paid items are fetched before opening: one that is not isToDetail shows the VIP dialog
     * instead of playing. A failed or empty reply opens nothing.
     */
    private static void loadDataDetail(final Content content, final Context context) {
        // Free items skip the network call and open the player directly with the caller's content.
        if (!content.isIfPay()) {
            openMusic(content, context);
            return;
        }
        // The fetch is asynchronous, so the screen opens later from the callback. It uses the
        // parsed detail, not the caller's object. No failure handler is given here, so an error
        // opens nothing.
        Api.get_content_detail(content.getId(), new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Content detail = JsonParser.get_content_detail(result);
                if (detail != null) {
                    // Example: ifPay true and toDetail false gives the VIP notice. ifPay true and
                    // toDetail true plays. An item the reply marks as free also plays.
                    if (!detail.isToDetail() && detail.isIfPay()) { // 是不是vip集合，是不是付费
                        new VipNoticeDialog(context).show();
                    } else {
                        openMusic(detail, context);
                    }
                }
            }
        });
    }

    /**
     * 音乐详情（旧版播放页面）
     */
    public static void openMusic(Content content, Context context) {
        // Always passes flag=true along with the id, and FLAG_ACTIVITY_NEW_TASK so any context
        // works.
        Intent intent = new Intent(context, MusicPlayActivity.class);
        intent.putExtra("id", content.getId());
        intent.putExtra("flag", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void openNews(Content content, Context context) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        // The news screen reads the id under "cid", not "id".
        intent.putExtra("cid", content.getId());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转到歌手详情页面（旧版）
     */
    public static void openSinger(Content content, Context context, boolean showImageFlag) {
        Intent intent = new Intent(context, DetailSingerActivity.class);
        intent.putExtra("id", content.getId());
        // showflag comes from the caller: openDetail passes false for newType 9 and true for plain
        // SINGER items.
        intent.putExtra("showflag", showImageFlag);
        intent.putExtra("image", content.getImgUrl());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转到音像制品详情页面（旧版）
     */
    public static void openProduct(Content content, Context context) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        // Product detail takes only the id and uses FLAG_ACTIVITY_NEW_TASK like the other
        // old-style openers.
        intent.putExtra("id", content.getId());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转到首页对应栏目的页面
     */
    public static void openDetailHomeChannel(Integer channelId, Context context) {
        // Channel 0 opens nothing. Channels 6, 7, 9 and 10, and any number not listed such as 17,
        // leave intent null, so nothing starts.
        if (channelId == 0) {
            return;
        }
        Intent intent = null;
        if (channelId == 1) {
            intent = new Intent(context, NewsMainActivity.class);
        } else if (channelId == 2) {
            intent = new Intent(context, MusicianListActivity.class);
            // Channels 2 and 3 open the same list screen and differ only in the type extra, 9 or
            // 10.
            intent.putExtra("type", 9);
        } else if (channelId == 3) {
            intent = new Intent(context, MusicianListActivity.class);
            intent.putExtra("type", 10);
        } else if (channelId == 4) {
            intent = new Intent(context, VideoMainActivity.class);
        } else if (channelId == 5) {
            intent = new Intent(context, FolkTaleMainActivity.class);
        } else if (channelId == 6 || channelId == 7) {
            // 这些栏目不打开任何界面
        } else if (channelId == 8) {
            intent = new Intent(context, LiveAcMainActivity.class);
        } else if (channelId == 9 || channelId == 10) {
            // 这些栏目不打开任何界面
        } else if (channelId == 11) {
            intent = new Intent(context, RadioMainListActivity.class);
        } else if (channelId == 12) {
            intent = new Intent(context, DigitalAlbumMainActivity.class);
        } else if (channelId == 15) {
            intent = new Intent(context, CourseActivity.class);
        } else if (channelId == 14) {
            intent = new Intent(context, ShortVideoActivity.class);
        } else if (channelId == 13) {
            intent = new Intent(context, SdnhyListActivity.class);
        } else if (channelId == 16) {
            // Channel 16 opens a WeChat mini program instead of a screen and leaves intent null,
            // so the check below skips startActivity.
            pullSmallRoutine(context);
        }

        // No FLAG_ACTIVITY_NEW_TASK is added here, so the context is expected to be an Activity.
        if (intent != null) {
            context.startActivity(intent);
        }
    }


    private static void pullSmallRoutine(Context context) {
        // Without the WeChat client, a long toast appears and no request is sent.
        if (!isWeChatAppInstalled(context)) {
            Toast.makeText(context, "请安装微信客户端！", Toast.LENGTH_LONG).show();
            return;
        }
        // A new SDK handle is made on each call. The request names the mini program in userName
        // and sets miniprogramType to 0.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        req.miniprogramType = 0;
        api.sendReq(req);
    }

    public static boolean isWeChatAppInstalled(Context context) {
        // Asks the WeChat SDK first. If that says no, it scans the installed packages for
        // com.tencent.mm, ignoring case. Each call also overwrites the static api field.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        if (api.isWXAppInstalled()) {
            return true;
        }
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        // A null package list is skipped, and the result is then false.
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 跳转到某个分类
     */
    public static void openClassify(ColumnClassify columnClassify, Context context) {
        // A null classify opens nothing.
        if (columnClassify == null) {
            return;
        }
        int type = columnClassify.getType();
        Intent intent = null;
        // Every classify opens the same list screen. The classify type goes in as style, with the
        // id as classid and the name as title.
        intent = new Intent(context, ClassifyListActivity.class);
        intent.putExtra("style", type);
        intent.putExtra("classid", columnClassify.getId());
        intent.putExtra("title", columnClassify.getName());
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * 跳转到对用的详情页面
     * video music writter news  musican
     */
    public static void openDetailMusic(Content content, Context context) {
        // There is no null check, so content must be non-null. Types 2 and 14 start playback
        // without a screen. Type 16 opens a screen with no extras. Unlisted types do nothing.
        int type = content.getType();
        Intent intent = null;
        if (type == 0) {
            openNews(content, context);
        } else if (type == 9) {
            intent = new Intent(context, MusicianDetailActivity.class);
            intent.putExtra("itemid", content.getId());
        } else if (type == 3) {
            // Video items with videoContentType 2 open the course detail screen instead of the
            // video screen.
            if (content.getVideoContentType() == 2) {//2是课程
                openDetailVideoContentType(content, context);
            } else {
                intent = new Intent(context, VideoDetailActivity.class);
                intent.putExtra("video_content_id", content.getId());
            }
        } else if (type == 10) {
            intent = new Intent(context, LibraryDetailActivity.class);
            intent.putExtra("itemid", content.getId());
        } else if (type == 7) {
            intent = new Intent(context, FolkTaleDetailActivity.class);
            intent.putExtra("id", content.getId());
        } else if (type == 2) {
            // Type 2 only starts playback. No screen opens, and intent stays null.
            playSingleMusic(context, content);
        } else if (type == 14) {
            List<Content> contents = new ArrayList<>();
            contents.add(content);
            // Radio items go in as a one-element list started at position 0.
            playRadioMusic(context, contents, 0);
        } else if (type == 16) {
            // The album id reaches the detail screen only through this event, posted before the
            // screen starts. The intent itself carries no id.
            DigitalAlbumEvent event = new DigitalAlbumEvent(1);
            event.setDigitalAlbumId(content.getId());
            EventBusUtil.postDigalAlbumEvent(event);
            intent = new Intent(context, DigitalAlbumDetailActivity.class);
        }

        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * 跳转到对用的详情页面
     */
    public static void openDetailMusicReCommed(Content content, Context context) {
        // Follows openDetailMusic, but most branches take the id from getCommendId. Type 3 always
        // opens the video screen, never the course one, and type 13 opens the activity detail
        // screen.
        if (content == null) {
            return;
        }
        int type = content.getType();
        Intent intent = null;
        if (type == 0) {
            openNews(content, context);
        } else if (type == 9) {
            intent = new Intent(context, MusicianDetailActivity.class);
            intent.putExtra("itemid", content.getCommendId());
        } else if (type == 3) {//video 类型
            intent = new Intent(context, VideoDetailActivity.class);
            intent.putExtra("video_content_id", content.getCommendId());
        } else if (type == 10) {
            intent = new Intent(context, LibraryDetailActivity.class);
            intent.putExtra("itemid", content.getCommendId());
        } else if (type == 7) {
            intent = new Intent(context, FolkTaleDetailActivity.class);
            intent.putExtra("id", content.getCommendId());
        } else if (type == 2) {
            // playSingleMusic reads getId, so the recommended id is written into the caller's
            // object first. The caller's Content therefore keeps the changed id after this call.
            content.setId(content.getCommendId());
            playSingleMusic(context, content);
        }else if (type == 13) {
            openHuodongDetailActivity(context,content.getCommendId());
        } else if (type == 14) {
            List<Content> contents = new ArrayList<>();
            contents.add(content);
            playRadioMusic(context, contents, 0);
        } else if (type == 16) {
            DigitalAlbumEvent event = new DigitalAlbumEvent(1);
            event.setDigitalAlbumId(content.getCommendId());
            EventBusUtil.postDigalAlbumEvent(event);
            intent = new Intent(context, DigitalAlbumDetailActivity.class);
        }
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * 跳转到对用的详情页面
     */
    public static void openPush(Content content, Context activity) {
        // Unlike openDetailMusic, type 2 fetches the item's detail before playing, and types 2 and
        // 14 also open a player screen. Only the video branch adds FLAG_ACTIVITY_NEW_TASK to its
        // intent.
        Intent intent = null;
        int type = content.getType();
        if (type == 0) {
            openNews(content, activity);
        } else if (type == 9) {
            intent = new Intent(activity, MusicianDetailActivity.class);
            intent.putExtra("itemid", content.getId());
        } else if (type == 3) {
            intent = new Intent(activity, VideoDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("video_content_id", content.getId());
        } else if (type == 10) {
            intent = new Intent(activity, LibraryDetailActivity.class);
            intent.putExtra("itemid", content.getId());
        } else if (type == 7) {
            intent = new Intent(activity, FolkTaleDetailActivity.class);
            intent.putExtra("id", content.getId());
        } else if (type == 2) {
            // The fetched detail replaces the pushed item inside the callback. It is played as a
            // one-element queue, and then the player screen matching its type opens.
            new GetContentDetatil().executeContentDetail(new CallBacks() {
                @Override
                public void getContents(Content content) {
                    List<Content> contents = new ArrayList<>();
                    contents.add(content);
                    playMulityMusic(activity, contents, 0);
                    // jumpSongPlayActivity picks the screen by type: 2 or 7 opens the song player,
                    // and anything else opens the radio player.
                    jumpSongPlayActivity(activity, content.getType());
                }
            }, content.getId());
        } else if (type == 14) {
            List<Content> contents = new ArrayList<>();
            contents.add(content);
            playRadioMusic(activity, contents, 0);
            // With type 14, jumpSongPlayActivity falls to its last branch and opens the radio
            // player.
            jumpSongPlayActivity(activity, content.getType());
        }
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * 跳转到对用的详情页面
     */
    public static void openDetailRanking(Context context, int itemid, int itemtype) {
        // An itemid of 0 posts a RankingEventBean on the default EventBus and opens nothing. Any
        // other id opens the ranking detail.
        if (itemid == 0) {
            EventBus.getDefault().post(new RankingEventBean());
        } else {
            Intent intent = new Intent(context, RanKingDeatilActivity.class);
            // The boolean itemtype extra is false for item types 3 and 7 and true for all others,
            // for example 2.
            if (itemtype == 3 || itemtype == 7) {
                intent.putExtra("itemtype", false);

            } else {
                intent.putExtra("itemtype", true);

            }
            intent.putExtra("itemid", itemid);
            // Only this branch tolerates a null context; the intent is built but never started.
            if (context != null) {
                context.startActivity(intent);
            }
        }
    }

    public static void openSearchMain(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    public static void openMy(Context context) {
        context.startActivity(new Intent(context, UserMainActivity.class));
    }

    public static void openSearch(Context context, int type) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 打开旧版搜索页面，itemid 限定搜索的栏目
     */
    public static void openSearch(Context context, int type, int itemid) {
        // This overload opens a different screen than openSearch(context, type) and also passes
        // item_id.
        Intent intent = new Intent(context, SearchAllActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("item_id", itemid);
        context.startActivity(intent);
    }

    /**
     * 跳转到图片查看界面
     *
     * @param context      activity context
     * @param imgs         图片url列表
     * @param selectedPos 初始显示位置
     */
    public static void openImagesActivity(Context context, ArrayList<String> imgs, int selectedPos) {
        int index;
        // A null or empty list opens nothing. A position past the end resets to 0: with 3 urls, 5
        // becomes 0 and 2 stays 2. Negative positions pass through unchanged.
        if (imgs == null || imgs.size() == 0) {
            return;
        }
        if (selectedPos >= imgs.size()) {
            index = 0;
        } else {
            index = selectedPos;
        }
        Intent intent = new Intent(context, ImagesActivity.class);
        intent.putExtra("img_urls_array", imgs);
        intent.putExtra("current_img_position", index);
        context.startActivity(intent);
    }

    public static void openShareDialog(Context context, Shareable shareable) {
        Intent intent = new Intent(context, ShareActivity.class);
        // The cast requires the Shareable to be Serializable. If it is not, this throws
        // ClassCastException before the screen opens.
        intent.putExtra("shareable", (Serializable) shareable);
        context.startActivity(intent);
    }

    /**
     * 打开在线web
     *
     * @param url         链接地址
     */
    public static boolean openWeb(Activity context, String url, int requestCode) {
        // Returns false for a null activity, or after a toast for an empty url. Otherwise returns
        // true once the web screen is started with the url as its data.
        if (context == null) {
            return false;
        }

        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast(context.getResources().getString(R.string.not_open_link));
            return false;
        }

        Intent intent = new Intent(context, WebActivity.class);
        intent.setData(Uri.parse(url));
        // A negative requestCode starts the screen plainly. Zero or more uses
        // startActivityForResult, so the result returns to this activity's onActivityResult under
        // that code.
        if (requestCode < 0) {
            context.startActivity(intent);
        } else {
            context.startActivityForResult(intent, requestCode);
        }

        return true;
    }

    /**
     * 跳转到登录页面
     *
     * @return boolean 已经登录返回true，反之false
     */
    public static boolean openUserLogin(Context activity) {
        // Checks User.getInstance().isLogined(), not the User.isAlreadyLogined() used elsewhere. A
        // false return means the login screen was opened and the caller should stop.
        if (!User.getInstance().isLogined()) {
            ToastUtils.showToast("请先登录");
            Intent intent = new Intent(activity, UserLoginActivity.class);
            activity.startActivity(intent);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 播放单曲
     */
    public static void playSingleMusic(Context context, Content content) {
        // A null content returns. Otherwise the item becomes a one-song play list that starts at
        // position 0.
        if (null == content) {
            return;
        }
        List<Music> list = new ArrayList<>();
        Music music = new Music();
        music.setTitle(content.getTitle());
        music.setSongId(content.getId());
        music.setArtist(content.getSinger());
        music.setCoverPath(content.getImgUrl());
        // Network songs get LocalNetRadio 2, the same value used by playMulityMusic and
        // playQueueOnNextMusic. playRadioMusic uses 3.
        music.setLocalNetRadio(2);
        music.setType(content.getType());
        list.add(music);
        MusicPlayList mList = null;
        try {
            // The list is saved as the current play list, and the saved list is what the play
            // service queues.
            mList = MusicPlayList.getInstance().saveAndReturnMusicList(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The bottom-player broadcast goes out before playback starts. playMulityMusic does these
        // two steps in the reverse order.
        context.sendBroadcast(new Intent("com.torvevo.neimenggu.music.hide_show_bottom_player"));
        AppService.getInstance().getmPlayService().playQueue(mList, 0);
    }

    /**
     * 播放一组音乐
     *
     * @param pos         播放的位置
     */
    public static void playMulityMusic(Context context, List<Content> appContents, int pos) {
        // A null or empty list returns. pos is passed to playQueue unchecked, so it should lie
        // within the list.
        if (appContents == null || appContents.size() <= 0) {
            return;
        }
        int type = appContents.get(0).getType();

        List<Music> list = new ArrayList<>();


        for (int i = 0; i < appContents.size(); i++) {
            Content content = appContents.get(i);
            Music music = new Music();
            music.setTitle(content.getTitle());
            music.setArtist(content.getSinger());
            music.setSongId(content.getId());
            music.setCoverPath(content.getImgUrl());
            music.setLocalNetRadio(2);
            music.setType(content.getType());
            // Unlike the single-song path, each song keeps its source list id from getListId.
            music.setListId(content.getListId());
            list.add(music);
        }
        MusicPlayList mList = null;
        try {
            mList = MusicPlayList.getInstance().saveAndReturnMusicList(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppService.getInstance().getmPlayService().playQueue(mList, pos);
        context.sendBroadcast(new Intent("com.torvevo.neimenggu.music.hide_show_bottom_player"));
    }

    /**
     * 播放一组本地音乐
     */
    public static void playLocalMusic(Context context, List<Music> list, int pos) {

        // Local Music records are saved as they are, with no conversion. An empty list returns.
        if (list == null || list.size() <= 0) {
            return;
        }
        MusicPlayList mList = null;
        try {
            mList = MusicPlayList.getInstance().saveAndReturnMusicList(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent("com.torvevo.neimenggu.music.hide_show_bottom_player"));
        AppService.getInstance().getmPlayService().playQueue(mList, pos);
    }

    /**
     * 播放一组音乐
     */
    public static void playQueueOnNextMusic(Context context, List<Content> appContents) {
        // No null check: appContents must be non-null. The songs are handed to
        // addQueuePositionMusic rather than saved as a new play list, so the current play list is
        // not replaced.
        List<Music> list = new ArrayList<>();
        for (int i = 0; i < appContents.size(); i++) {
            Content content = appContents.get(i);
            Music music = new Music();
            music.setTitle(content.getTitle());
            music.setArtist(content.getSinger());
            music.setSongId(content.getId());
            music.setCoverPath(content.getImgUrl());
            music.setLocalNetRadio(2);
            music.setType(content.getType());
            list.add(music);
        }
        AppService.getInstance().getmPlayService().addQueuePositionMusic(list);
        context.sendBroadcast(new Intent("com.torvevo.neimenggu.music.hide_show_bottom_player"));
    }

    /**
     * 播放一组电台
     */
    public static void playRadioMusic(Context context, List<Content> contents, int posinion) {
        // Radio items take their cover from getLogoUrl, not getImgUrl. Each one gets LocalNetRadio
        // 3 and list id 456.
        List<Music> list = new ArrayList<>();
        for (int i = 0; i < contents.size(); i++) {
            Content content = contents.get(i);
            Music music = new Music();
            music.setSongId(content.getId());
            music.setTitle(content.getTitle());
            music.setArtist(content.getSinger());
            music.setCoverPath(content.getLogoUrl());
            music.setLocalNetRadio(3);
            music.setListId(456);
            list.add(music);
        }
        // Unlike the other play helpers, the save here is not wrapped in try/catch, so an
        // exception reaches the caller.
        MusicPlayList mList = MusicPlayList.getInstance().saveAndReturnMusicList(list);
        context.sendBroadcast(new Intent("com.torvevo.neimenggu.music.hide_show_bottom_player"));
        AppService.getInstance().getmPlayService().playQueue(mList, posinion);
    }

    public static void playAccompany(Context context, Content bzContent) {
        List<Music> musics = new ArrayList<>();
        // The accompaniment item becomes a single Music through DataCenterManager and is queued
        // alone through playQueueByAccompany.
        Music music = DataCenterManager.accompanyContent2Music(bzContent);
        musics.add(music);
        Intent intent = new Intent("com.torvevo.neimenggu.music.accompany_buy_not_service");
        // Paid items send "accompany_not_service" in the accompany broadcast; free ones send
        // "accompany_buy_service".
        if (bzContent.isIfPay()) {
            intent.putExtra("accompany_name_service", "accompany_not_service");
        } else {
            intent.putExtra("accompany_name_service", "accompany_buy_service");
        }
        context.sendBroadcast(intent);
        context.sendBroadcast(new Intent("com.torvevo.neimenggu.music.hide_show_bottom_player"));
        AppService.getInstance().getmPlayService().playQueueByAccompany(musics);

    }

    /**
     * 设置其他界面跳转到播放界面，音乐和小说
     */
    public static void jumpSongPlayActivity(Context context, int type) {
        // Types 2 and 7 open the song player with jump_content_detail set to the type. Any other
        // type, for example 14, opens the radio player with no extras. Every branch uses
        // FLAG_ACTIVITY_NEW_TASK.
        if (type == 2) {
            Intent intent = new Intent(context, SongPlayActvity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("jump_content_detail", 2);
            context.startActivity(intent);
        } else if (type == 7) {
            Intent intent = new Intent(context, SongPlayActvity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("jump_content_detail", 7);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, RadioPlayActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void OpenCommentListActiity(Context context, int type, int id) {
        // The comment list reads the target id and its type from these two extras.
        Intent intent = new Intent(context, CommentListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 跳转到视频详情界面
     */
    public static void openMVDetail(Context context, String id) {
        Intent intent = new Intent(context,VideoDetailActivity.class);
        // An empty or null id becomes 0. Otherwise the string must be a decimal integer, for
        // example "12" gives 12; anything else makes parseInt throw NumberFormatException.
        intent.putExtra("video_content_id",TextUtils.isEmpty(id)?0:Integer.parseInt(id));
        context.startActivity(intent);
    }

    public static void openBZDetail(Context context,final Content content) {
        // If no user is logged in, openUserLogin has already shown its toast and the login screen,
        // and nothing else happens.
        if (openUserLogin(context)) {
            // Only accompaniments marked IsAccompanyPay fetch their detail first. getAccompanyId
            // must hold a decimal integer for parseInt, and free ones play at once.
            if (content.IsAccompanyPay()) {
                Api.get_content_detail(Integer.parseInt(content.getAccompanyId()), new CallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        try {
                            JSONObject object = new JSONObject(s);
                            JSONArray contentDetail = object.getJSONArray("content_detail");
                            if (contentDetail != null && contentDetail.length() > 0) {
                                for (int i = 0; i < contentDetail.length(); i++) {
                                    // Each returned entry copies its ifPay string onto the
                                    // content. "1" opens the pay dialog; any other value plays the
                                    // accompaniment.
                                    String ifPayString = contentDetail.getJSONObject(i).getString("ifPay");
                                    content.setIfPay(ifPayString);
                                    if (ifPayString.equals(1 + "")) {
                                        OpenDialog.openAccompanyPayDialog(context, content,true);
                                    } else {
                                        OpenHandler.playAccompany(context, content);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                playAccompany(context, content);
            }
        }
    }

    public static void openLocalVideoPlay(Context context, String path, String title){
        Intent intent = new Intent(context, LocalVideoPlayerActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("url",path);
        context.startActivity(intent);
    }

    public static void openDown(final Context context, final int contentId) {
        // Delegates with an empty display name.
        openDown(context,contentId,"");
    }

    public static void openDown(final Context context, final int contentId, String displyName) {
        // context must be a FragmentActivity or the cast throws. Both storage permissions are
        // requested together.
        final DownPathLoadDataHandler downPathLoadDataHandler = new DownPathLoadDataHandler(context);
        PermissionManager.getInstance().requestEachCombined((FragmentActivity) context, new PermissionCallBack() {
            @Override
            public void onGranted(@NonNull String permission) {
                // Runs only after the storage permission is granted. A false from isMusicDown
                // shows a "downloaded" toast. True starts the detail fetch with a null second
                // argument and the display name.
                if (!downPathLoadDataHandler.isMusicDown(contentId)) {
                    ToastUtils.showToast("已下载");
                } else {
                    downPathLoadDataHandler.getDownloadDataDetail(contentId, null,displyName);
                }
            }

            @Override
            public void onDenied(@NonNull String permission) {
                // The denial toast names the permission. The never-ask toast below sends the user
                // to the system settings instead.
                Toast.makeText(context, "请授权该应用 " + permission + " 权限!", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onDeniedWithNeverAsk(@NonNull String permission) {
                Toast.makeText(context, "请去手机设置授权该应用 " + permission + " 权限!", Toast.LENGTH_SHORT).show();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void openAllClasscifyActivity(Context context, int type) {
        // The classify screen reads the list type under "type".
        Intent intent = new Intent(context,AllClasscifyActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    public static void openHomeMoreActivity(Context context,String sectionName,int sectionType,int sectionId, int videoShowType) {
        // Section type, id and name always go in, and videoShowType is added under the condition
        // below.
        Intent intent = new Intent(context,HomeMoreActivity.class);
        intent.putExtra("section_type",sectionType);
        // videoShowType is sent only for section type 3; it is ignored otherwise.
        if (sectionType==3) intent.putExtra("videoShowType",videoShowType);
        intent.putExtra("section_id",sectionId);
        intent.putExtra("section_name",sectionName);
        context.startActivity(intent);
    }

    /**
     * 打开更多列表（旧版），itemid 为 0 时不打开
     */
    public static void openMoreOther(Context context, int itemid, String title) {
        // An itemid of 0 opens nothing.
        if (itemid != 0) {
            Intent intent = new Intent(context, MoreOtherListActivity.class);
            intent.putExtra("id", itemid);
            intent.putExtra("title", title);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转到对用的课程详情页面
     */
    public static void openDetailVideoContentType(Content content, Context context) {
        int type = content.getType();
        Intent intent = null;
        // Every content opens the course detail screen, which reads the id under video_content_id.
        intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra("video_content_id", content.getId());
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * 进入视频详情
     */
    public static void openDetailVideo(Content content, Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets openDetail and openDetailNewList reach the video screen from
        // any context.
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("video_content_id", content.getId());
        context.startActivity(intent);
    }


}
