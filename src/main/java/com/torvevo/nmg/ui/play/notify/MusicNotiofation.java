/*
 * Builds, posts and cancels the ongoing playback notification. getNotifMusic fills one RemoteViews
 * with the song name, anchor and icon. It reads the shared MusicPlayerService.status and passes it
 * to getinten, which picks the play button's intent and icon. It also wires the previous, next and
 * close buttons to broadcasts and posts everything under NOTIFICATION_ID.
 * cancelPlayingNotification removes that same ID, and every later call to getNotifMusic replaces
 * the notification already shown.
 */
package com.torvevo.nmg.ui.play.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.torvevo.nmg.R;
import com.torvevo.nmg.common.ConfigKeep;
import com.torvevo.nmg.ui.play.MusicPlayActivity;
import com.torvevo.nmg.ui.play.bean.Music;
import com.torvevo.nmg.ui.play.service.MusicPlayerService;
import com.torvevo.nmg.utils.HttpUtils;
import com.torvevo.nmg.utils.NetworkType;
import com.torvevo.nmg.utils.ToastUtils;

public class MusicNotiofation {

	/**
	 * Fixed ID shared by posting and cancelling, so each new post replaces the notification
	 * already shown.
	 */
	public static final int NOTIFICATION_ID = 0;

	public static void getNotifMusic(Context context, Music music,
			NotificationManager notificationManager) {
		// A null music posts nothing and leaves any existing notification as it is.
		if (music != null) {

			// Starts empty so the anchor view shows blank text when the song's anchor is null or
			// empty.
			String contentText = "";
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					context);
			RemoteViews expandRemoteview = new RemoteViews(
					context.getPackageName(),
					R.layout.music_notification); // 设置mContentView为默认属性
			expandRemoteview.setImageViewResource(R.id.image,
					R.mipmap.icon_notifa_ic_launcher);

			expandRemoteview.setTextViewText(R.id.no_musicname,
					music.getMusicName());// 歌曲名称
			if (!TextUtils.isEmpty(music.getAnchor())) {
				contentText = music.getAnchor();
			}
			expandRemoteview.setTextViewText(R.id.anthor, contentText);// 歌手
			// Read once at build time, so the play button's intent and icon stay fixed until
			// getNotifMusic runs again.
			int nowplaystatus = MusicPlayerService.status;
			builder.setContent(expandRemoteview)
					.setWhen(System.currentTimeMillis()).setPriority(NotificationCompat.PRIORITY_MAX)
					.setOngoing(true)
					.setSmallIcon(R.mipmap.icon_notifa_ic_launcher);

			Notification notification = builder.build();
			// bigContentView exists only from Jelly Bean on, so the same layout is used as the
			// expanded view only there.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				notification.bigContentView = expandRemoteview;
			}
			notification.contentView = expandRemoteview;

			Intent intent_previous = new Intent("com.torvevo.nmg.action.PREVIOUS");
			// Request code 0 is shared with the next and pause broadcasts, but their differing
			// actions keep the PendingIntents distinct.
			PendingIntent previous = PendingIntent.getBroadcast(context, 0,
					intent_previous,
					PendingIntent.FLAG_ONE_SHOT);
			expandRemoteview.setOnClickPendingIntent(R.id.btnPrevious_player,
					previous);



			// Besides returning the intent, this call sets the play button's icon to match the
			// status.
			PendingIntent intent = getinten(context, expandRemoteview,
					nowplaystatus, notificationManager, music);
			expandRemoteview.setOnClickPendingIntent(R.id.btnPlay_player,
					intent);


			Intent intent_next = new Intent("com.torvevo.nmg.action.NEXT");
			PendingIntent next = PendingIntent.getBroadcast(context, 0,
					intent_next,
					PendingIntent.FLAG_ONE_SHOT);
			expandRemoteview.setOnClickPendingIntent(R.id.btnNext_player,

					next);
			// Tapping the notification body opens the play screen.
			notification.contentIntent = PendingIntent.getActivity(context, 0,
					new Intent(context, MusicPlayActivity.class),
					PendingIntent.FLAG_ONE_SHOT);


			// Passing 6 selects getinten's cancel branch and skips its network check, so the close
			// button always broadcasts the cancel action.
			PendingIntent cancle = getinten(context, expandRemoteview, 6,
					notificationManager, music);
			expandRemoteview.setOnClickPendingIntent(R.id.iv_close,
					cancle);
			notification.flags |= Notification.FLAG_NO_CLEAR; // 表明在点击了通知栏中的"清除通知"后，此通知不清除，经常与FLAG_ONGOING
																// 一起使用
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			notification.flags = Notification.FLAG_ONGOING_EVENT; // 将此通知放到通知栏的"Ongoing"
																	// 即"正在运行"
																	// 组中
			notificationManager.notify(NOTIFICATION_ID, notification);
		}
	}

	/**
	 * 根据播放状态生成播放按钮（或关闭按钮）的点击意图，并更新播放按钮图标
	 */
	private static PendingIntent getinten(Context context,
			RemoteViews expandRemoteview, int nowplaystatus,
			NotificationManager notificationManager, Music music) {
		PendingIntent intent = null;
		// Checked before the status, so on mobile data without permission the play button gets the
		// pause intent and the icon stays unchanged. The close button (status 6) skips this check
		// and keeps its cancel intent.
		if (nowplaystatus != 6 && HttpUtils.getNetworkType(context) == NetworkType.MOBILE
				&& (!ConfigKeep.isAllowDownload(true))) {
			// The toast appears on every rebuild while this condition holds, not only when the
			// button is tapped.
			ToastUtils.showToast("请打开设置-使用移动网络");
			intent = PendingIntent.getBroadcast(context, 0, new Intent(
					"com.torvevo.nmg.action.PAUSE"),
					PendingIntent.FLAG_UPDATE_CURRENT);
			return intent;

		}
		// For status 3 the button broadcasts pause and shows the playing icon.
		if (nowplaystatus == 3) {
			intent = PendingIntent.getBroadcast(context, 0, new Intent(
					"com.torvevo.nmg.action.PAUSE"),
					PendingIntent.FLAG_UPDATE_CURRENT);
			expandRemoteview
					.setImageViewResource(R.id.btnPlay_player, R.mipmap.notifa_icon_play_void_playing);
		} else if (nowplaystatus == 6) {
			// Request code 6 and its own action keep this intent apart from the play-button
			// intents.
			intent = PendingIntent.getBroadcast(context, 6, new Intent(
					"com.torvevo.nmg.notif_cancelled"),
					PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			// Every other status makes the button broadcast play, using request code 1, and shows
			// the notifa_icon_play_void_pluse image.
			intent = PendingIntent.getBroadcast(context, 1, new Intent(
					"com.torvevo.nmg.action.PLAY"), PendingIntent.FLAG_UPDATE_CURRENT);
			expandRemoteview.setImageViewResource(R.id.btnPlay_player,
					R.mipmap.notifa_icon_play_void_pluse);
		}
		return intent;
	}

	/**
	 * 取消通知栏播放信息
	 * @param context
	 */
	public static void cancelPlayingNotification(Context context){
		try
		{
			// Looks up the manager itself, whereas getNotifMusic is given one. Any exception is
			// printed and swallowed, so callers get no sign of failure.
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Cancels by the same ID used when posting.
			notificationManager.cancel(NOTIFICATION_ID);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

}
