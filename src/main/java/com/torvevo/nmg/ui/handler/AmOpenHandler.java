/*
 * Static entry points that turn a content item or a request into a screen or dialog: openContent
 * dispatches on the content's type to a per-type opener, and each opener builds an Intent with
 * that screen's extras and starts it. The shake screen and the comment dialog need a signed-in
 * user; they check User.isAlreadyLogined first and, when it is false, show a toast and open the
 * login screen instead. The live room, shake and login intents carry FLAG_ACTIVITY_NEW_TASK. No
 * state is held, so every method works only on its arguments.
 */
package com.torvevo.nmg.ui.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.torvevo.nmg.ambean.AmContent;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.ui.comment.AmCommentPublishDialog;
import com.torvevo.nmg.ui.shake.dialog.ObtainRaffleDialog;
import com.torvevo.nmg.ui.huodong.HuodongDetailActivity;
import com.torvevo.nmg.ui.liveroom.LiveRoomActivity;
import com.torvevo.nmg.ui.shake.ShakeActivity;
import com.torvevo.nmg.ui.shake.WebShakeActivity;
import com.torvevo.nmg.ui.user.UserRegistLonginActivity;
import com.torvevo.nmg.ui.video.VideoPlayerActivity;
import com.torvevo.nmg.ui.vote.VoteDetailActivity;
import com.torvevo.nmg.utils.ToastUtils;

public class AmOpenHandler {
	public static void openContent(Context context, AmContent content) {
		// A null context or content makes the call do nothing, with no toast.
		if (context == null || content == null) {
			return;
		}
		if (content.getType() == AmContent.Type.VOTE) {
			openVoteDetailActivity(context, content.getId());
		} else if (content.getType() == AmContent.Type.LIVEROOM) {
			openLiveRoomActivity(context, content.getId(), content.getTitle());
		} else if (content.getType() == AmContent.Type.ACTIVITY) {
			openHuodongDetailActivity(context, content.getId());
		} else if (content.getType() == AmContent.Type.LOTTERY) {
			openShakeActivity(context, content);
		} else {
			// Any type other than the four above only shows a toast with the type's label and id,
			// and no screen opens.
			ToastUtils.showToast("暂不支持打开[" + content.getType().label() + "]类型 id:" + content.getId());
		}
	}

	/** 打开投票详情页面 */
	private static void openVoteDetailActivity(Context context, int id) {
		Intent intent = new Intent(context, VoteDetailActivity.class);
		// Each opener puts the id under its own key: "id" here, "activityId" for the activity page
		// and "roomId" for the live room.
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	/** 打开活动详情页面 */
	private static void openHuodongDetailActivity(Context context, int id) {
		Intent intent = new Intent(context, HuodongDetailActivity.class);
		intent.putExtra("activityId", id);
		context.startActivity(intent);
	}

	/** 打开直播间页面 */
	private static void openLiveRoomActivity(Context context, int id, String title) {
		Intent intent = new Intent(context, LiveRoomActivity.class);
		intent.putExtra("roomId", id);
		intent.putExtra("title", title);
		// Unlike the vote and activity openers, this one sets FLAG_ACTIVITY_NEW_TASK, which
		// Android requires when an activity is started from a non-Activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 打开摇一摇页面 */
	public static void openShakeActivity(Context context, AmContent content) {
		// Only content is checked here, so callers must pass a non-null context.
		if (content == null) {
			return;
		}
		if (User.isAlreadyLogined()) {
			int raffleForm = content.getRaffleForm();
			// A raffle form of 0 or 1 opens the native shake screen with the title and details.
			// Any other value opens the web shake screen with the form number passed along; for
			// example, a form of 3 arrives there as raffleform=3.
			if (raffleForm == 1 || raffleForm == 0) {
				Intent intent = new Intent(context, ShakeActivity.class);
				intent.putExtra("id", content.getId());
				intent.putExtra("title", content.getTitle());
				intent.putExtra("detail", content.getDetails());
				intent.putExtra("lotteyr_type", content.getLottery_type());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else {
				Intent intent = new Intent(context, WebShakeActivity.class);
				intent.putExtra("id", content.getId());
				intent.putExtra("raffleform", raffleForm);
				intent.putExtra("lotteyr_type", content.getLottery_type());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}

		} else {
			// Without a login, neither shake screen opens; the user is sent to the login screen
			// instead.
			ToastUtils.showToast("请先登录");
			openUserLoginActivity(context);
		}
	}

	/** 打开评论发表dialog */
	public static void openCommentPublish(Context context, AmContent content) {
		// The login check comes before the dialog is built, so a signed-out user never sees the
		// comment form.
		if (!User.isAlreadyLogined()) {
			ToastUtils.showToast("登录后发表评论");
			openUserLoginActivity(context);
			return;
		}

		AmCommentPublishDialog dialog = new AmCommentPublishDialog(context);
		dialog.setAmContent(content);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Widens the dialog window to the full screen width. The attributes are set before show(),
		// so the first layout already uses them.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		dialog.show();
	}

	/** 打开视频播放页 */
	public static void openVideoPlayer(Context context, String name, String uri, boolean isVideo) {
		// A null or empty uri stops here with a toast, because Uri.parse below cannot take null.
		if (TextUtils.isEmpty(uri)) {
			ToastUtils.showToast("没有视频播放地址");
			return;
		}
		Intent intent = new Intent(context, VideoPlayerActivity.class);
		intent.putExtra("title", name);
		intent.putExtra("video_type", isVideo);
		intent.putExtra("uri", uri);
		// The address travels twice: once as the "uri" string extra and once as the intent's data
		// Uri.
		intent.setData(Uri.parse(uri));
		context.startActivity(intent);
	}

	/** 打开登录页面 */
	public static void openUserLoginActivity(Context context) {
		Intent intent = new Intent(context, UserRegistLonginActivity.class);
		// The login screen starts with NEW_TASK, so the shake and comment paths can open it from
		// any context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}


	/**打开获得合法摇奖次数dialog*/
	public static void openObtainRaffleDialog(Context context,ObtainRaffleDialog.OnClickPositiveListener listener){
		// The listener runs when the dialog's positive button is tapped; ShakeChanceHandler uses
		// it to open the shake screen.
		ObtainRaffleDialog dialog = new ObtainRaffleDialog(context);
		dialog.setOnClickPositiveListener(listener);
		dialog.show();
	}
}
