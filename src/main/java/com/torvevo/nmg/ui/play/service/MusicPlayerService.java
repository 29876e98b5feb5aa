/*
 * Runs audio playback as an Android service on one player that is shared through static fields and
 * the application object, steered by broadcast actions rather than binding. Once onStart has run,
 * one receiver handles the app's actions and another handles phone state. The action receiver
 * moves a status code among stopped (1), paused (2) and playing (3), starts asynchronous
 * preparation, and after each change broadcasts an UPDATE intent and refreshes the notification.
 * Previous and next pick an index in a list of content ids by play strategy. They then hand on a
 * downloaded item, or fetch content detail and send the built track back as a PLAY broadcast. The
 * player's prepared, completion and error callbacks close the loop: preparation starts playback
 * and completion moves to the next track.
 */
package com.torvevo.nmg.ui.play.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.base.MyApplication;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.ContentPlayerUrl;
import com.torvevo.nmg.bean.Stream;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.common.ConfigKeep;
import com.torvevo.nmg.db.DownloadDao;
import com.torvevo.nmg.db.HistoryDao;
import com.torvevo.nmg.ui.download.DownloadInfo;
import com.torvevo.nmg.ui.play.bean.Music;
import com.torvevo.nmg.ui.play.bean.PlayStrategy;
import com.torvevo.nmg.ui.play.notify.MusicNotiofation;
import com.torvevo.nmg.ui.play.utils.HttpTool;
import com.torvevo.nmg.ui.play.widge.PlayStateShowLayout;
import com.torvevo.nmg.utils.HttpUtils;
import com.torvevo.nmg.utils.NetworkType;
import com.torvevo.nmg.utils.ToastUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.xutils.common.Callback;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 播放的服务类
 */
public class MusicPlayerService extends Service {

	// 播放参数传递
	public static final String EXTRA_PLAYPARAM = "music";
	/**
	 * When true, previous and next re-read the stored play strategy before choosing a track.
	 */
	public static boolean isPlayMenu = false; // 是否从菜单点击播放
	/**
	 * After initMediaPlayer this is the same instance as MyApplication.mediaPlayer; STOP replaces
	 * both together.
	 */
	public static IMediaPlayer mPlayer;
	// 播放的状态类型 1 停止 2 暂停 3 播放中
	public static int status = 1;
	/**
	 * Static, so it is shared across instances; setPlayStrate maps the stored index 0, 1 or 2 onto
	 * it.
	 */
	public static PlayStrategy mCurrentPlayStrategy = PlayStrategy.PLAY_CYCLE_ALL;
	MusicPlayerService activity;
	Context context;
	private IBinder binder = new LocalBinder();
	/**
	 * Index into listCId chosen by previous or next; it is sent as "position" and saved when the
	 * service is destroyed.
	 */
	private int current; // 当前播放的是第几个音乐
	/**
	 * Duration from the player once a track is prepared; it is reset to 0 when the track has no
	 * save path.
	 */
	private int totalms = 0;// 总时长
	private int mode_current = 0;// 记录播放模式
	/**
	 * Id of the track from the last intent carrying a "music" extra; it stays -1 until such an
	 * intent arrives.
	 */
	private int selectId = -1;// 当前选中的音乐Id
	private boolean reshLrc = false;// 是否刷新歌词
	/**
	 * Set and cleared by menu_downed and menu_nodown; together with isPlayMenu it sends previous
	 * and next to downloaded items.
	 */
	private boolean isPlayDown = false;// 是否播放下载的节目
	/**
	 * 随机播放时,记录已经随机的item
	 */
	private Set<Integer> mAlreadyRandomSet = new HashSet<Integer>();
	/**
	 * Track from the last "music" extra; play() reads its save path and every update carries it.
	 */
	Music nowplaymusic;
	private NotificationManager manager;
	/**
	 * Built once and reused, so each call overwrites its extras; an earlier "music" extra stays
	 * when nowplaymusic is null.
	 */
	private Intent updataintent;
	private MyReciever mReceiver;
	private PhoneStatRec phoneStatRec;
	/**
	 * onStart runs on every start request, so this flag keeps the receivers from being registered
	 * twice.
	 */
	private boolean receiversRegistered = false;
	SharedPreferences sp;
	private User user;
	private HistoryDao historyDao;
	private DownloadDao downloadDao;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; control reaches the service only through start
		// intents and broadcasts.
		return null;
	}

	public class LocalBinder extends Binder {
		public MusicPlayerService getService() {
			return MusicPlayerService.this;
		}
	}

	/**
	 * With no "music" extra, the track, status and selectId stay unchanged. Otherwise status comes
	 * from the track's idState, so the sender chooses the PLAY branch: tracks built by
	 * getMusicInfo carry 1 and start from stopped. reshlrc defaults to true.
	 */
	private void getMusicData(Intent intent) {
		Music playmusic = (Music) intent
				.getSerializableExtra(EXTRA_PLAYPARAM);
		reshLrc = intent.getBooleanExtra("reshlrc", true);
		if (playmusic != null) {
			nowplaymusic = playmusic;
			status = playmusic.getIdState();// 获取音乐的状态
			selectId = playmusic.getId();// 获取当前播放的音乐Id
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sp = getSharedPreferences("service", Context.MODE_PRIVATE);
		// commit() writes synchronously; the flag is only read back in onDestroy for logging.
		sp.edit().putBoolean("isStart", true).commit();
		mReceiver = new MyReciever();
		user = User.getInstance();
		phoneStatRec = new PhoneStatRec();
		context = this;
		activity = this;
		historyDao = new HistoryDao();
		downloadDao = DownloadDao.getInstance(context);
		// Attaches this service's listeners to the application's player before any start request
		// can ask for playback.
		initMediaPlayer();
		manager = ((NotificationManager) (getSystemService(android.app.Service.NOTIFICATION_SERVICE)));
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The playlist is replaced only by a non-empty "list" extra, so an empty or missing list
		// keeps the previous one.
		if (intent != null) {
			List<Integer> mlistCId = intent
					.getIntegerArrayListExtra("list");
			if (mlistCId != null && mlistCId.size() > 0) {
				listCId = mlistCId;
			}
		}
		// The default implementation calls onStart, so listCId is already updated when onStart
		// runs.
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Content ids forming the playlist; while null, previous and next do nothing.
	 */
	private List<Integer> listCId;

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Asks for a full refresh; once the receiver is registered, UPDATE_ALL is answered by
		// re-broadcasting the UPDATE intent.
		sendBroadcast(new Intent("com.torvevo.nmg.action.UPDATE_ALL"));
		// Falls back to the application's player when the static reference is null.
		if (mPlayer == null) {
			mPlayer = MyApplication.mediaPlayer;
		}
		if (receiversRegistered) {
			return;
		}
		// 注册广播接收者
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.torvevo.nmg.action.LISTCHANGED");
		filter.addAction("com.torvevo.nmg.action.PLAY");
		filter.addAction("com.torvevo.nmg.action.PAUSE");
		filter.addAction("com.torvevo.nmg.action.PREVIOUS");
		filter.addAction("com.torvevo.nmg.action.NEXT");
		filter.addAction("com.torvevo.nmg.action.SEEK");// seekTo
		filter.addAction("com.torvevo.nmg.action.STOP");
		filter.addAction("com.torvevo.nmg.action.JUMP");// 跳动一个节点
		filter.addAction("com.torvevo.nmg.action.JUMP_OTHER");// 选择一个节点播放
		filter.addAction("com.torvevo.nmg.action.UPDATE_ALL");
		filter.addAction("com.torvevo.nmg.action.FIND");// 最新播放
		filter.addAction("com.torvevo.nmg.action.NET_PLAY");// 网络音乐列表
		filter.addAction("com.torvevo.nmg.action.PALY_MODE");// 修改播放模式
		filter.addAction("com.torvevo.nmg.action.STAR_THREA");// 开启更新的线程
		filter.addAction("com.torvevo.nmg.action.menu_downed");//播放下载节目
		filter.addAction("com.torvevo.nmg.action.menu_click");//播放点击节目
		filter.addAction("com.torvevo.nmg.action.menu_noclick");//播放未点击节目
		filter.addAction("com.torvevo.nmg.action.menu_nodown");//播放非下载节目
		filter.addAction("com.torvevo.nmg.notif_cancelled");//通知栏关闭
		// From API 33 the export flag is passed; NOT_EXPORTED keeps broadcasts from other apps
		// away from this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, filter);
		}
		IntentFilter mIntentFilter = new IntentFilter();
		// The phone-state receiver is registered separately because it listens for a system
		// broadcast.
		mIntentFilter.addAction("android.intent.action.PHONE_STATE");
		registerReceiver(phoneStatRec, mIntentFilter);
		receiversRegistered = true;
	}

	@Override
	public void onDestroy() {
		Log.i("info", sp.getBoolean("isStart", false) + "");
		// Both receivers are registered in onStart, so this expects the service to have been
		// started at least once.
		unregisterReceiver(mReceiver);
		unregisterReceiver(phoneStatRec);
		// Keeps the last chosen playlist index in the app's music preferences.
		MyApplication.musicPreference.savaPlayPosition(context, current);
		MusicNotiofation.cancelPlayingNotification(this);// 删除通知栏图标
		super.onDestroy();
	}

	private class MyReciever extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// getMusicData runs first, so the switch acts on the incoming track's state, not the
			// previous one.
			if ("com.torvevo.nmg.action.PLAY".equals(intent.getAction())) {
				getMusicData(intent);
				switch (status) {
				case 1:// 从停止状态开始播放
					// Status is set to 3 before play() so a failure inside it shows up. Example:
					// on mobile data without permission, play() sets 2 if the player was playing,
					// else 1, and the branch below shows the paused state and returns.
					status = 3;
					play();
					if (status != 3) {
						MusicNotiofation.getNotifMusic(MusicPlayerService.this,
								nowplaymusic, manager);
						updataAllMusicInfo();
						sendBroadcast(new Intent("com.torvevo.nmg.ispause"));
						return;
					}
					break;
				case 2:// 从暂停状态开始播放
					// Resumes the prepared player and falls through to the shared tail, which sets
					// status 3.
					reshLrc = false;
					mPlayer.start();
					break;
				case 3:// 从播放状态切换到暂停状态
					reshLrc = false;
					mPlayer.pause();
					status = 2;
					MusicNotiofation.getNotifMusic(MusicPlayerService.this,
							nowplaymusic, manager);
					updataAllMusicInfo();
					sendBroadcast(new Intent("com.torvevo.nmg.ispause"));// 发送播放暂停广播
					return;
				}
				// Reached after a successful stopped-to-play start, a resume, or a status outside
				// 1 to 3. For a fresh start, preparation is still pending here; onPrepared sends a
				// second update later.
				status = 3;
				sendBroadcast(new Intent("com.torvevo.nmg.isplay"));
				MusicNotiofation.getNotifMusic(MusicPlayerService.this,
						nowplaymusic, manager);
				updataAllMusicInfo();
			} else if ("com.torvevo.nmg.action.PAUSE".equals(intent.getAction())) {
				// Reading the track here lets play(Context, int, Content) send PAUSE with a track,
				// so the notification shows that track as paused.
				getMusicData(intent);
				reshLrc = false;
				mPlayer.pause();
				status = 2;
				MusicNotiofation.getNotifMusic(MusicPlayerService.this,
						nowplaymusic, manager);
				sendBroadcast(new Intent("com.torvevo.nmg.ispause"));
				updataAllMusicInfo();
			}else if ("com.torvevo.nmg.notif_cancelled".equals(intent.getAction())) {
				System.out.print("\n\t====退出应用=====");
				MusicNotiofation.cancelPlayingNotification(context);// 删除通知栏图标
				// Closing the notification shuts down the whole application through MyApplication.
				MyApplication.getInstance().exit();
			} else if ("com.torvevo.nmg.action.STOP".equals(intent.getAction())) {
				// This acts only while the player is playing; a paused player is left alone and
				// status is not changed.
				if (mPlayer.isPlaying()) {
					mPlayer.stop();
					resetMediaPlayer();
					mPlayer.release();
					// 释放的是应用共用的播放器，换一个新的，之后的播放请求从停止状态开始
					MyApplication.mediaPlayer = new IjkMediaPlayer();
					// Points the static mPlayer at the new instance and re-attaches the listeners;
					// without this, mPlayer would still reference the released player.
					initMediaPlayer();
					status = 1;
				}
			} else if ("com.torvevo.nmg.action.PREVIOUS".equals(intent.getAction())) {
				previous();
				// Status is set to playing right away, although the chosen track is loaded and
				// prepared asynchronously.
				status = 3;
			} else if ("com.torvevo.nmg.action.NEXT".equals(intent.getAction())) {
				next();
				status = 3;
			} else if ("com.torvevo.nmg.action.UPDATE_ALL".equals(intent.getAction())) {
				getMusicData(intent);
				updataAllMusicInfo();
			} else if ("com.torvevo.nmg.action.menu_click".equals(intent.getAction())) {
				isPlayMenu = true;
			} else if ("com.torvevo.nmg.action.menu_noclick"
					.equals(intent.getAction())) {
				isPlayMenu = false;
			} else if ("com.torvevo.nmg.action.menu_downed"
					.equals(intent.getAction())) {
				isPlayDown = true;// 播放下载专用
			} else if ("com.torvevo.nmg.action.menu_nodown"
					.equals(intent.getAction())) {
				isPlayDown = false;
			}
		}
	}

	/**
	 * 播放当前音乐
	 */
	private void play() {
		try {
			if (HttpUtils.getNetworkType(context) == NetworkType.MOBILE
					&& !ConfigKeep.isAllowDownload(true)) {
				// Playback is refused when the network is mobile and
				// ConfigKeep.isAllowDownload(true) returns false.
				ToastUtils.showToast("请打开设置-使用移动网络", 1000);
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
					status = 2;
				} else {
					status = 1;
				}
				return;
			}
			// The player must be reset before a new data source can be set on a player that
			// already has one.
			resetMediaPlayer();
			mPlayer.setDataSource(nowplaymusic.getSavePath());// 当前播放的本地路径
			// prepareAsync returns at once; onPrepared starts playback when loading completes.
			mPlayer.prepareAsync();

		} catch (IllegalArgumentException e) {
			// Each failure marks the state stopped, which the PLAY branch reads to show the paused
			// state.
			e.printStackTrace();
			status = 1;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			status = 1;
		} catch (Exception e) {
			e.printStackTrace();
			status = 1;
		}
	}

	// 监听电话
	public class PhoneStatRec extends BroadcastReceiver {

		/**
		 * Remembers that this receiver paused playback, so the idle state resumes only playback
		 * that a call interrupted.
		 */
		private boolean isringpause = false;

		@Override
		public void onReceive(Context context, Intent intent) {
			TelephonyManager mTelManager = (TelephonyManager) context
					.getSystemService(Service.TELEPHONY_SERVICE);
			// The current call state is read from TelephonyManager instead of from the intent's
			// extras.
			switch (mTelManager.getCallState()) {
			case TelephonyManager.CALL_STATE_IDLE:// 空闲
				if (mPlayer != null) {
					// The PLAY broadcast carries no track, so status stays 2 from the earlier
					// pause and the receiver resumes through its paused branch.
					if (isringpause) {
						isringpause = false;
						Intent broadcastIntent = new Intent(
								"com.torvevo.nmg.action.PLAY");
						sendBroadcast(broadcastIntent);// 发送广播、播放音乐
					}
				}
				break;
			case TelephonyManager.CALL_STATE_RINGING:// 来电时响铃
				if (mPlayer != null) {
					// Ringing and an active call both pause only when something is playing, and
					// only then is the flag set.
					if (mPlayer.isPlaying()) {
						isringpause = true;
						Intent broadcastIntent = new Intent(
								"com.torvevo.nmg.action.PAUSE");
						sendBroadcast(broadcastIntent);// 发送广播、停止播放音乐
					}
				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:// 通话中
				if (mPlayer != null) {
					if (mPlayer.isPlaying()) {
						isringpause = true;
						Intent broadcastIntent = new Intent(
								"com.torvevo.nmg.action.PAUSE");
						sendBroadcast(broadcastIntent);// 发送广播、停止播放音乐
					}
				}
				break;
			}
		}
	}

	/**
	 * 获取当前播放的第几首歌曲
	 */
	public int getCurrentPositon() {
		// Linear search for the current track's id. Example: list [5, 8, 9] with track id 8 gives
		// 1. An id not in the list, no track or an empty list gives 0, so next then moves to index
		// 1.
		if (listCId != null && listCId.size() > 0) {
			for (int i = 0; i < listCId.size(); i++) {
				if (nowplaymusic != null
						&& nowplaymusic.getId() == listCId.get(i)) {
					return i;
				}
			}
		}
		return 0;

	}

	private void setPlayStrate(int index) {

		// Any other index leaves the current strategy unchanged.
		switch (index) {
		case 0:
			mCurrentPlayStrategy = PlayStrategy.PLAY_CYCLE_ALL;
			break;
		case 1:
			mCurrentPlayStrategy = PlayStrategy.PLAY_CYCLE_SINGLE;
			break;
		case 2:
			mCurrentPlayStrategy = PlayStrategy.PLAY_RANDOM;
			break;

		}
	}

	/**
	 * 上一首
	 */
	private void previous() {
		if (listCId != null) {
			if (listCId.size() == 0) {
				return;
			}
			if (isPlayMenu) {
				// Only menu-started playback re-reads the persisted strategy; 0 is the fallback
				// passed to ConfigKeep.
				setPlayStrate(ConfigKeep.getPlayStrategy(0));
			}
			switch (mCurrentPlayStrategy) {
			// The default branch also covers any unlisted strategy and wraps backwards. Example:
			// size 3 at position 0 gives 2.
			case PLAY_CYCLE_ALL:// 顺序播放 默认是顺序播放
			default:
				current = getCurrentPositon();
				if (listCId != null && listCId.size() > 0) {
					if (current == 0) {
						current = listCId.size() - 1;
					} else {
						current = current - 1;
					}
				}
				break;
			case PLAY_CYCLE_SINGLE:// 单曲循环
				// Single-track looping keeps the same index, so the same content is loaded again.
				current = getCurrentPositon();
				break;
			case PLAY_RANDOM:
				// Draws until an index not yet played is found. When every index is used, the set
				// is cleared so the next draw succeeds. Example: size 2 with {0, 1} used, draw 0,
				// the set is full and cleared, and the redraw is accepted.
				if (listCId != null && listCId.size() > 0) {
					boolean flag = true;
					while (flag) {
						Random mRandom = new Random();// 获取随机数
						current = mRandom.nextInt(listCId.size());
						if (mAlreadyRandomSet.contains(current)) {
							if (mAlreadyRandomSet.size() >= listCId.size()) {
								mAlreadyRandomSet.clear();
							}
						} else {
							flag = false;
							mAlreadyRandomSet.add(current);
						}
					}
				}
				break;

			}

			// Downloaded items are looked up locally by id and passed to PlayStateShowLayout
			// instead of a PLAY broadcast.
			if (isPlayMenu && isPlayDown) {
				DownloadInfo info = downloadDao.getOneMusic(
						20000, listCId.get(current));
				if (info != null) {
					Music music = getMusicInfo(info);
					PlayStateShowLayout.showMusic(context, music, null);
				}
			} else {
				// Otherwise the content detail is fetched, and the callback triggers playback.
				loadDataDetail(listCId.get(current));
			}
		}
	}

	/**
	 * 下一首
	 */
	private void next() {
		if (listCId != null) {
			if (listCId.size() == 0) {
				return;
			}
			if (isPlayMenu) {
				setPlayStrate(ConfigKeep.getPlayStrategy(0));
			}
			switch (mCurrentPlayStrategy) {
			case PLAY_CYCLE_ALL:// 顺序播放 默认是顺序播放
			default:
				current = getCurrentPositon();
				if (listCId != null && listCId.size() > 0) {
					// Forward order wraps at the end. Example: size 3 at position 2 gives 0.
					if (current == listCId.size() - 1) {
						current = 0;
					} else {
						current = current + 1;
					}
				}
				break;
			case PLAY_CYCLE_SINGLE:// 单曲循环
				current = getCurrentPositon();
				break;
			case PLAY_RANDOM:
				if (listCId != null && listCId.size() > 0) {
					boolean flag = true;
					while (flag) {
						Random mRandom = new Random();// 获取随机数
						current = mRandom.nextInt(listCId.size());
						if (mAlreadyRandomSet.contains(current)) {
							if (mAlreadyRandomSet.size() >= listCId.size()) {
								mAlreadyRandomSet.clear();
							}
						} else {
							flag = false;
							mAlreadyRandomSet.add(current);
						}
					}
				}
				break;

			}

			if (isPlayMenu && isPlayDown) {
				DownloadInfo info = downloadDao.getOneMusic(
						20000, listCId.get(current));
				if (info != null) {
					Music music = getMusicInfo(info);
					// The track built from the download has idState 1, so the receiver takes the
					// stopped branch and prepares it.
					sendBroadcast(new Intent("com.torvevo.nmg.action.PLAY").putExtra("music", music));
				}
			} else {
				loadDataDetail(listCId.get(current));
			}
		}
	}

	/**
	 * Maps a downloaded item onto a track whose save path is the local file. Like the content
	 * overload, it stores the lyric URL in the singer field.
	 */
	public static Music getMusicInfo(DownloadInfo info) {
		Music music = new Music();
		music.setId(info.getPid());
		music.setImage(info.getpImgUrl());
		music.setSavePath(info.getFileUrl());
		music.setDownPath(info.getDownUrl());
		music.setAlbumName(info.getInfo());
		music.setMusicName(info.getName());
		music.setIdState(1);
		music.setSinger(info.getPlaylrcurl());
		return music;
	}

	/**
	 * The track of a content detail: its default audio stream (else the first) and lyric file.
	 */
	public static Music getMusicInfo(int contentId, Content content) {
		Music music = new Music();
		music.setId(contentId);
		music.setContent(content);
		music.setMusicName(content.getTitle());
		music.setAlbumName(content.getSummary());
		music.setIntroduce(content.getSummary());
		music.setImage(content.getImgUrl());
		music.setCollect(content.getCollect());
		music.setIstop(content.getIsTop());
		music.setTopCounts(content.getTopCounts());
		music.setCommentCount(content.getCommentCount());
		music.setHits(content.getHits());
		music.setAnchor(content.getAnchor());
		music.setAuthor(content.getAuthor());
		music.setType(String.valueOf(content.getType()));
		// A newType of 0 is stored as an empty string instead of "0".
		music.setNewtype(content.getNewType() != 0 ? String.valueOf(content.getNewType()) : "");
		music.setIdState(1);
		ContentPlayerUrl url = content.getAudioPlayUrl();
		if (url != null && url.getStreamList() != null) {
			for (Stream stream : url.getStreamList()) {
				// The first stream fills the empty path and each later default stream overrides
				// it. Example: streams A (not default), B (default), C (not default) give B. If
				// several streams are default, the last one wins.
				if (TextUtils.isEmpty(music.getSavePath()) || "1".equals(stream.getIsdefault())) {
					music.setSavePath(stream.getStreamUrl());
					music.setDownPath(stream.getDownloadUrl());
				}
			}
			String lrc = url.getLyricInternetUrl();
			if (!TextUtils.isEmpty(lrc)) {
				// Keeps the segment after the last '/' and strips its extension only when the dot
				// is not the first character. Example: "a/b/song.lrc" gives "song", but ".lrc"
				// stays unchanged.
				String name = lrc.substring(lrc.lastIndexOf('/') + 1);
				if (name.lastIndexOf('.') > 0) {
					name = name.substring(0, name.lastIndexOf('.'));
				}
				music.setSinger(lrc);
				music.setMusiclrc(name);
				// The local lyric location is HttpTool.localURL followed by the bare file name.
				music.setFilelrcUrl(HttpTool.localURL + name);
			}
		}
		return music;
	}

	/**
	 * Hands the content's track to the player (PLAY); without a stream, or on mobile data when
	 * that is not allowed, the track goes with PAUSE and a notice.
	 */
	public static void play(Context context, int contentId, Content content) {
		Music music = getMusicInfo(contentId, content);
		String action = "com.torvevo.nmg.action.PLAY";
		if (TextUtils.isEmpty(music.getSavePath())) {
			ToastUtils.showToast("暂无播放地址");
			action = "com.torvevo.nmg.action.PAUSE";
		} else if (HttpUtils.getNetworkType(context) == NetworkType.MOBILE && !ConfigKeep.isAllowDownload(true)) {
			ToastUtils.showToast("请打开设置-使用移动网络");
			action = "com.torvevo.nmg.action.PAUSE";
		}
		context.sendBroadcast(new Intent(action).putExtra("music", music));
	}

	/*
	 * 更新全部信息
	 */
	private void updataAllMusicInfo() {
		if (updataintent == null) {
			updataintent = new Intent("com.torvevo.nmg.action.UPDATE");
		}
		// Status, selected id, lyric flag, position and duration are all rewritten on each call so
		// receivers get a full snapshot.
		updataintent.putExtra("status", status);
		updataintent.putExtra("selectId", selectId);
		updataintent.putExtra("reshlrc", reshLrc);
		if (nowplaymusic != null) {
			updataintent.putExtra("music", nowplaymusic);
			if (TextUtils.isEmpty(nowplaymusic.getSavePath())) {
				totalms = 0;// 没有播放路径时总时长为0
			}
		}
		updataintent.putExtra("position", current);
		updataintent.putExtra("totalms", totalms);
		sendBroadcast(updataintent);
		// Every update also refreshes the notification, including when nowplaymusic is null.
		MusicNotiofation.getNotifMusic(this, nowplaymusic, manager);
	}

	/**
	 * 加载内容详情接口,以及播放
	 */
	private void loadDataDetail(final int id) {
		// The request is asynchronous; previous and next return before any track is chosen for
		// playback.
		Api.get_content_detail(id,
				new Callback.CommonCallback<String>() {

					@Override
					public void onSuccess(String result) {
						Content content = JsonParser
								.get_content_detail(result);
						if (content != null) {
							// Playback is requested before the history entry, so an early return
							// below does not affect playback.
							play(context, id, content);
							// Type 7 content is recorded when isToDetail is true; otherwise it is
							// recorded only when isIfPay is false. Every other type is always
							// recorded.
							if (content.getType() == 7) {
								if (content.isToDetail()) {
									int type = getDetailType(content);// 设置结构体的类型
									historyDao.saveHistory(content, type);
								} else {
									// 没购买的音频节目不添加历史记录
									if (content.isIfPay())
										return;
									int type = getDetailType(content);// 设置结构体的类型
									historyDao.saveHistory(content, type);
								}
							} else {
								int type = getDetailType(content);// 设置结构体的类型
								historyDao.saveHistory(content, type);
							}

						}

					}

					// Failures and cancellation are dropped; nothing is broadcast and status keeps
					// the value set by previous or next.
					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
					}

					@Override
					public void onCancelled(Callback.CancelledException cex) {
					}

					@Override
					public void onFinished() {
					}
				});
	}

	/**
	 * Returns the content type when newType is 9 or 10 or when type is 7, and 4 otherwise.
	 * Examples: newType 9 with type 3 gives 3, newType 0 with type 5 gives 4, and null gives 4.
	 */
	public int getDetailType(Content mContent) {
		int detailType = 4;
		if (mContent != null) {
			if (mContent.getNewType() == 9 || mContent.getNewType() == 10) {
				detailType = mContent.getType();
			} else if (mContent.getType() == 7) {
				detailType = mContent.getType();
			}
		}
		return detailType;
	}

	/**
	 * 初始化mediaplayer
	 */
	private void initMediaPlayer() {
		// One listener object serves the prepared, completion and error callbacks, and all of them
		// act on the shared static state.
		mPlayer = MyApplication.mediaPlayer;
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		MediaPlayerListener listener = new MediaPlayerListener();
		mPlayer.setOnPreparedListener(listener);
		mPlayer.setOnCompletionListener(listener);
		mPlayer.setOnErrorListener(listener);
	}

	/**
	 * 设置Mediaplayer的监听类
	 */
	class MediaPlayerListener implements IMediaPlayer.OnPreparedListener,
			IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener {

		// PreparedListener方法onPrepared(),当音乐装载完毕就开始播放
		@Override
		public void onPrepared(IMediaPlayer mp) {
			mPlayer.start();
			status = 3;// 设置当前的音乐播放状态
			// The duration is in milliseconds and narrowed to int for the UPDATE extra.
			totalms = (int) mPlayer.getDuration();// 获得音乐总时长
			reshLrc = true;// 切换音乐，重新刷新歌词
			updataAllMusicInfo();
		}

		// OnCompletionListener方法onCompletion(),处理播放完毕事件
		@Override
		public void onCompletion(IMediaPlayer mp) {
			// sendBroadcast returns at once, so the PAUSE is handled after next() has already
			// picked the next track.
			Intent intent = new Intent("com.torvevo.nmg.action.PAUSE");
			sendBroadcast(intent);
			next();
		}

		// 处理错误事件
		@Override
		public boolean onError(IMediaPlayer mp, int what, int extra) {
			ToastUtils.showToast("播放出错了!");
			Intent intent = new Intent("com.torvevo.nmg.action.PAUSE");
			sendBroadcast(intent);
			status = 2;// 设置当前的音乐播放状态
			// Returning false marks the error as unhandled, which makes the ijk player call the
			// completion callback, so next() runs after an error.
			return false;
		}

	}

	/**
	 * Null-guarded because the static player may not have been assigned yet.
	 */
	public void resetMediaPlayer() {
		if (mPlayer != null) {
			mPlayer.reset();
		}
	}

}
