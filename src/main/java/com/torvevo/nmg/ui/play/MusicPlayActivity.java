/*
 * Shows one playing item and lets the user control playback, lyrics, likes, collection, downloads
 * and the play list, keeping those views in step with MusicPlayerService. Commands go out as
 * broadcasts, while the app-wide MediaPlayer is read directly for position, duration and playing
 * state. State comes back through the UPDATE broadcast, whose receiver replaces `music` and
 * redraws the layout for either a lyric track or a story-type item. When opened with the "flag"
 * extra, onCreate first fetches the content detail, and that callback asks the service to play it.
 * A Handler loop reposts itself every second to move the seek bar and to retry loading lyrics; the
 * seek bar listener stops that loop while the user drags.
 */
package com.torvevo.nmg.ui.play;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.base.MyApplication;
import com.torvevo.nmg.bean.BackMessage;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.common.ConfigKeep;
import com.torvevo.nmg.db.DownloadDao;
import com.torvevo.nmg.db.HistoryDao;
import com.torvevo.nmg.db.PlayMenuDao;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.main.Main2Activity;
import com.torvevo.nmg.ui.comment.activity.CommentListActivity;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.lrclibrary.LrcView;
import com.torvevo.nmg.ui.lrclibrary.UtilLrc;
import com.torvevo.nmg.ui.play.bean.Music;
import com.torvevo.nmg.ui.play.service.MusicPlayerService;
import com.torvevo.nmg.ui.play.utils.HttpTool;
import com.torvevo.nmg.ui.play.utils.MusicPreference;
import com.torvevo.nmg.utils.HttpUtils;
import com.torvevo.nmg.utils.JSONObject;
import com.torvevo.nmg.utils.NetworkType;
import com.torvevo.nmg.utils.ToastUtils;
import com.torvevo.nmg.utils.Utils;

import org.json.JSONException;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Player screen for one track. It drives MusicPlayerService only through broadcasts
 * ("com.torvevo.nmg.action.*") and redraws itself from the UPDATE broadcasts the screen receives.
 */
@ContentView(R.layout.include_play_void_layout)
public class MusicPlayActivity extends BaseActivity implements LrcView.OnLrcClickListener {
	@ViewInject(R.id.tvTitle)
	private TextView tvTitle;
	/**
	 * Message codes for LrcViewHandler: MSG_PLAY is the repeating one-second tick that moves the
	 * seek bar, and MSG_LRC is a one-off lyric load attempt.
	 */
	private static final int MSG_PLAY = 1;
	private static final int MSG_LRC = 2;
	@ViewInject(R.id.iv_base_back)
	private ImageView ivBack;
	@ViewInject(R.id.play_number)
	private TextView playhit_num;
	@ViewInject(R.id.iv_play_void_advance)
	private ImageView ivNextBtn;
	@ViewInject(R.id.iv_play_void_back)
	private ImageView ivPreviousBtn;
	@ViewInject(R.id.iv_play_void_playing)
	private ImageView ivPlayBtn;
	@ViewInject(R.id.player_fragment_container)
	RelativeLayout player_fragment_container;
	@ViewInject(R.id.rel_introduce)
	private RelativeLayout rel_introduce;
	@ViewInject(R.id.rel_hit)
	private RelativeLayout relPlayhit;
	@ViewInject(R.id.author)
	private TextView author;
	@ViewInject(R.id.anchor)
	private TextView anchor;
	@ViewInject(R.id.introduce)
	private TextView introduce;
	@ViewInject(R.id.rel_lrcview)
	private RelativeLayout rel_lrcview;
	@ViewInject(R.id.iv_play_void_collect)
	private ImageView ivCollectBtn;
	@ViewInject(R.id.iv_play_void_down)
	private ImageView ivDownBtn;
	@ViewInject(R.id.fr_comment)
	private FrameLayout frCommentBtn;
	@ViewInject(R.id.iv_zan)
	private ImageView ivZanBtn;
	@ViewInject(R.id.iv_share)
	private ImageView ivShareBtn;
	@ViewInject(R.id.iv_play_void_lyric)
	private ImageView ivLrcShowState;
	@ViewInject(R.id.iv_play_void_choose)
	private ImageView ivLrcChooseLine;
	@ViewInject(R.id.lrcview)
	private LrcView lrcView;
	@ViewInject(R.id.seekbar)
	private SeekBar mSeekBar;
	@ViewInject(R.id.play_current_time_text)
	private TextView mCurrentTime;
	@ViewInject(R.id.play_total_time_text)
	private TextView mTotalTime;
	@ViewInject(R.id.nolcy_text)
	private TextView tvReshLrc;
	@ViewInject(R.id.frg_showlyric)
	private FrameLayout frgShowlyric;
	@ViewInject(R.id.tr_icon)
	private TableRow tableRow;
	@ViewInject(R.id.all_view)
	private LinearLayout all_view;
	@ViewInject(R.id.lin_selecet_language)
	private LinearLayout lin_selecet_language;
	@ViewInject(R.id.comment_number)
	private TextView tvCommentNum;
	@ViewInject(R.id.hit_number)
	private TextView tvhitNum;
	@ViewInject(R.id.zan_number)
	private TextView tvzanNumber;
	@ViewInject(R.id.han_btn)
	private ImageView han_btn;
	@ViewInject(R.id.meng_btn)
	private ImageView meng_btn;
	private Activity activity;
	private MusicPreference musicPreference;// 配置文件
	/**
	 * Read from the "flag" extra in init; when true, onCreate loads the detail for contentId and
	 * the play button refuses to act until that detail has arrived.
	 */
	private Boolean flagIsIntent = false;// 是否为跳转进入
	private Boolean flagResh = false;// 是刷新歌词的通知
	/**
	 * Registered in init for the UPDATE and notif_cancelled actions and unregistered in onDestroy;
	 * these two calls must stay paired.
	 */
	private MusicinfoRec musicinfoRec;
	/**
	 * Replaced on every UPDATE broadcast; null until the first one arrives, and most click
	 * handlers do nothing while it is null.
	 */
	Music music;// 歌曲
	/**
	 * Set only by the content-detail callbacks; null when the screen was not opened with "flag" or
	 * the request has not succeeded yet.
	 */
	Content dtailcontent;// 详情
	private DownloadDao dao;
	private HttpTool httpTool;
	private User user;// 用户
	private PlayMenuDao menuDao;
	HttpTool.DownLrcloader downLrcloader = null;
	private boolean isSeeking = false;
	private boolean reshLrcFlag = false;
	LrcViewHandler lrchandler = null;// 歌词滚动handler
	private String lrcColor = "#3AA9FF";
	private String otherColor = "#AEAEAE";
	private int contentId;
	/**
	 * Track length in milliseconds from the UPDATE broadcast, which defaults it to 100 when the
	 * extra is absent; it is shown as the total time.
	 */
	int totalms = 1;
	public int status = -1;
	int position;
	/**
	 * One Intent object reused by the play button and by the collect and like callbacks, so extras
	 * put on it by one of them stay on it for later sends.
	 */
	Intent broadcastIntent;
	boolean isrunable = true;
	private HistoryDao historyDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run first: it reads contentId and flagIsIntent from the Intent, and
		// loadDataDetail needs both.
		init();
		if (flagIsIntent) {
			loadDataDetail(contentId);

		}
		if (flagResh) {

		}

	}

	private void init() {
		activity = this;
		dao = DownloadDao.getInstance(activity);
		menuDao = new PlayMenuDao();
		httpTool = new HttpTool(this);
		lrchandler = new LrcViewHandler();
		// Starting the service before registering the receiver lets it exist to answer the
		// broadcasts this screen sends.
		startService(new Intent(this, MusicPlayerService.class));
		musicPreference = MyApplication.musicPreference;
		broadcastIntent = new Intent();
		user = User.getInstance();
		// Missing "id" gives 0, which is still passed to loadDataDetail when "flag" is true.
		contentId = getIntent().getIntExtra("id", 0);
		flagIsIntent = getIntent().getBooleanExtra("flag", false);
		flagResh = getIntent().getBooleanExtra("flagResh", false);
		musicinfoRec = new MusicinfoRec();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.torvevo.nmg.action.UPDATE");// 更新UI广播
		filter.addAction("com.torvevo.nmg.notif_cancelled");
		registerReceiver(musicinfoRec, filter);
		// Restores the saved lyric-display choice so the lyric icon matches it before any track
		// data arrives.
		setMusicLrcState(httpTool.readShowLrc());
		// music is always null here because only the UPDATE receiver assigns it, so both icons
		// start in their unselected state.
		if (music == null) {
			isCollectState(false);
			isTopState(false);
		}
		lrcView.setDefaultColorForHightLightLrc(lrcColor);
		lrcView.setOnLrcClickListener(this);
		mSeekBar.setOnSeekBarChangeListener(new MusicSeekBarListener());
		// CommentListActivity reports the new comment count through this listener; empty values
		// are ignored so the old count stays on screen.
		listener = new CommentListActivity.GetPriorityListener() {

			@Override
			public void getPriorityUI(String num) {
				if (!TextUtils.isEmpty(num)) {
					tvCommentNum.setText(num);
				}
			}
		};

	}

	/**
	 * 控件事件click
	 */
	@Event(value = { R.id.meng_btn, R.id.han_btn }, type = android.view.View.OnClickListener.class)
	private void changeClick(View v) {
		// Both language buttons only swap their icons and restart playback of the same contentId
		// with the same detail, so the service receives identical requests from either one.
		if (v == han_btn) {
			showToast("切换成汉语");
			han_btn.setBackgroundResource(R.mipmap.player_han_press);
			meng_btn.setBackgroundResource(R.mipmap.player_meng_normal);
			if (dtailcontent != null) {
				MusicPlayerService.play(context, contentId, dtailcontent);
			}
		} else if (v == meng_btn) {
			showToast("切换成蒙语");
			han_btn.setBackgroundResource(R.mipmap.player_han_normal);
			meng_btn.setBackgroundResource(R.mipmap.player_meng_press);
			if (dtailcontent != null) {
				// 操作播放器和发送广播
				MusicPlayerService.play(context, contentId, dtailcontent);

			}
		}
	}

	@Event(type = View.OnClickListener.class, value = { R.id.iv_base_back, R.id.iv_play_void_playing,
			R.id.iv_play_void_advance, R.id.iv_play_void_back, R.id.frg_showlyric, R.id.nolcy_text, R.id.iv_zan,
			R.id.fr_comment, R.id.iv_share })
	private void onClick(View v) {
		if (v == ivBack) {
			finish();
			overridePendingTransition(R.anim.act_bac_in, R.anim.act_bac_out);
		} else if (v == ivPlayBtn) {

			// On mobile data, unless the setting allows it, play is refused and a playing track is
			// paused instead of toggled.
			if (HttpUtils.getNetworkType(context) == NetworkType.MOBILE && !ConfigKeep.isAllowDownload(true)) {
				ToastUtils.showToast("请打开设置-使用移动网络");
				if (MyApplication.mediaPlayer.isPlaying()) {
					broadcastIntent = new Intent("com.torvevo.nmg.action.PAUSE");
					sendBroadcast(broadcastIntent);// 给PlayerService 发送广播
				}
			} else {
				// With "flag" set, the detail must have loaded before playback can be toggled;
				// otherwise a track from an UPDATE broadcast is required.
				if (flagIsIntent && dtailcontent == null) {
					showToast("暂无数据");
				} else if (music == null) {
					showToast("暂无数据");
				} else {
					// The icon is switched before the broadcast is sent, so it shows the requested
					// state; the next UPDATE broadcast corrects it from the real MediaPlayer
					// state.
					if (!MyApplication.mediaPlayer.isPlaying()) {
						ivPlayBtn.setImageResource(R.mipmap.icon_play_void_playing);
						broadcastIntent.setAction("com.torvevo.nmg.action.PLAY");
					} else {
						broadcastIntent.setAction("com.torvevo.nmg.action.PAUSE");
						ivPlayBtn.setImageResource(R.mipmap.icon_play_void_pluse);
					}
					sendBroadcast(broadcastIntent);// 给PlayerService 发送广播
				}
			}

		} else if (v == ivNextBtn) {
			broadcastIntent = new Intent("com.torvevo.nmg.action.NEXT");
			sendBroadcast(broadcastIntent);// 给PlayerService 发送广播
			showToast("下一首");
		} else if (v == ivPreviousBtn) {
			broadcastIntent = new Intent("com.torvevo.nmg.action.PREVIOUS");
			sendBroadcast(broadcastIntent);// 给PlayerService 发送广播
			showToast("上一首");
		}
		// 歌词显示和隐藏
		else if (v == frgShowlyric) {
			// The stored preference is flipped and the line display is set to its opposite,
			// matching what onResume applies from the same preference.
			if (!httpTool.readShowLrc()) {
				httpTool.writeShowLrc(true);
				setMusicLrcState(true);
				setLrcLineShowState(false);
			} else {
				httpTool.writeShowLrc(false);
				setMusicLrcState(false);
				setLrcLineShowState(true);
			}
		}
		// 刷新歌词
		else if (v == tvReshLrc) {
			if (music != null) {

				// Lyric sources are tried in order: an already known lyric file path, then a lyric
				// file name that setLrcShow turns into a local path, then an empty lyric list if
				// playback is running. A track without a singer gets no lyrics at all.
				if (!TextUtils.isEmpty(music.getSinger())) {
					if (!TextUtils.isEmpty(music.getFilelrcUrl())) {
						setLrcViewShow(music.getFilelrcUrl());
					} else if (!TextUtils.isEmpty(music.getMusiclrc())) {
						setLrcShow(music.getMusiclrc());
					} else if (MyApplication.mediaPlayer.isPlaying()) {
						SerchLrc("", false);
					}
				} else {
					showToast("暂无歌词");
				}

			}
		} else if (v == ivZanBtn) {
			if (music != null) {
				if (User.isAlreadyLogined()) {
					// 1 asks the server to like, 2 to cancel an existing like; sussSetTop reads
					// this value back to choose which state to show on success.
					int type = 1;

					if (music.isTop()) {
						type = 2;
					}
					sussSetTop(type);
				} else {
					OpenHandler.openUserLoginActivity(context);
				}

			}
		} else if (v == frCommentBtn) {
			if (music != null) {
				// The listener is handed over statically before the comment screen opens, so that
				// screen can push the updated count back here.
				CommentListActivity.setListener(listener);
				OpenHandler.OpenCommentListActiity(context, music.getContent().getType(), music.getId());
			}
		} else if (v == ivShareBtn) {
			if (music != null) {
				OpenHandler.openShareDialog(context, music.getContent());
			}
		}
	}

	/**
	 * 添加到歌单 / 显示播放列表
	 */
	@Event(value = { R.id.add_playList, R.id.iv_play_mueu }, type = android.view.View.OnClickListener.class)
	private void onClickAdd(View v) {
		if (v.getId() == R.id.add_playList) {
			try {
				if (music != null) {
					// exist returns non-null when the track id is already in the play list, so
					// duplicates are refused by id.
					if (menuDao.exist(music.getId()) != null) {
						showToast("已经存在于歌单列表");
					} else {
						// The add time is stamped and idState reset to 0 before saving; the
						// menu_refresh broadcast then asks open play lists to reload.
						music.setAdd_time(System.currentTimeMillis());
						music.setIdState(0);
						menuDao.addPlay(music);
						showToast("添加到歌单");
						// 刷新播放列表
						sendBroadcast(new Intent("com.torvevo.nmg.action.menu_refresh"));

					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (v.getId() == R.id.iv_play_mueu) {
			// Handled separately from the add case, so the play list opens even when music is
			// null.
			openPlayListFragment();
		}

	}

	/**
	 * 显示播放列表
	 */
	private void openPlayListFragment() {
		// The container must be made visible first, or the added fragment would not appear.
		player_fragment_container.setVisibility(View.VISIBLE);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		PlaylistManageFragment fragment = new PlaylistManageFragment();
		transaction.setCustomAnimations(R.anim.push_bottom_in, R.anim.push_bottom_out, R.anim.push_bottom_in,
				R.anim.push_bottom_out);
		transaction.add(R.id.player_fragment_container, fragment);
		// Putting the transaction on the back stack lets the Back key and closePlayListFragment
		// remove the fragment with the same slide-out animation.
		transaction.addToBackStack(null);
		// commitAllowingStateLoss commits even after the activity state has been saved, instead of
		// throwing.
		transaction.commitAllowingStateLoss();
	}

	public void closePlayListFragment() {
		try {
			// Pops the transaction added in openPlayListFragment; any exception is printed and the
			// screen stays as it is.
			getSupportFragmentManager().popBackStack();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 收藏
	 */
	@Event(value = { R.id.iv_play_void_collect }, type = android.view.View.OnClickListener.class)
	private void onClickCollect(View v) {
		// Not-logged-in users go to the login screen; the collect state is read from the track to
		// decide between collecting and cancelling.
		if (User.isAlreadyLogined()) {
			if (music == null) {
				return;
			}
			if (music.isCollect()) {
				cancleCollect();
			} else {
				sussCollect();
			}
		} else {
			OpenHandler.openUserLoginActivity(context);
		}
	}

	/**
	 * 下载
	 */
	@Event(value = { R.id.iv_play_void_down }, type = android.view.View.OnClickListener.class)
	private void onClickDown(View v) {
		if (HttpUtils.getNetworkType(context) == NetworkType.MOBILE && !ConfigKeep.isAllowDownload(true)) {
			ToastUtils.showToast("请打开设置-使用移动网络");
		} else {
			// A download is started only when the track has a download path and isMusicDown
			// returns true for its id; the job goes to the download service held statically by
			// Main2Activity.
			if (music != null && !TextUtils.isEmpty(music.getDownPath())) {
				if (!isMusicDown(music.getDownPath(), music.getId())) {
					showToast("下载已存在");
				} else {
					Main2Activity.mDownloadService.downloadMusic(music.toDownInfoBean());
				}
			} else {
				showToast("无下载资源");
			}
		}
	}

	/**
	 * 取消收藏
	 */
	private void cancleCollect() {
		try {
			// The same type sussCollect sends, so the cancel targets the collect it made.
			int type = getDetailType(dtailcontent);
			if (dtailcontent != null && (dtailcontent.getNewType() == 9 || dtailcontent.getNewType() == 10)) {
				type = dtailcontent.getNewType();
			}
			Api.add_collect(music.getId(), type, 0, 0, 0, new CommonCallback<String>() {
				@Override
				public void onCancelled(CancelledException cex) {

				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {

				}

				@Override
				public void onFinished() {

				}

				@Override
				public void onSuccess(String result) {
					BackMessage mBackMessage = JsonParser.getMessageState(result);
					// Both "000" and "001" mark the track as not collected; any other code leaves
					// it unchanged but still broadcasts UPDATE_ALL with the current track.
					if (mBackMessage.getCode().equals("000")) {
						music.setCollect("0");
						isCollectState(false);
						showToast("取消收藏");
					} else if (mBackMessage.getCode().equals("001")) {
						music.setCollect("0");
						isCollectState(false);
						showToast("已取消收藏");
					}
					// UPDATE_ALL carries the changed track so other lists can update its collect
					// state; reshlrc false keeps receivers from reloading lyrics.
					broadcastIntent.putExtra("music", music);
					broadcastIntent.setAction("com.torvevo.nmg.action.UPDATE_ALL");// 更新列表的收藏状态
					broadcastIntent.putExtra("reshlrc", false);
					context.sendBroadcast(broadcastIntent);

				}

			});

		} catch (Throwable throwable) {
			throwable.printStackTrace();

		}

	}

	private void sussCollect() {
		try {
			// Type chosen from the detail: newType 9 or 10 sends that newType, otherwise content
			// type 7 sends 7, and everything else, including a missing detail, sends 4. For
			// example newType 0 with type 7 gives 7.
			int type = 4;
			if (dtailcontent != null) {
				if (dtailcontent.getNewType() == 9 || dtailcontent.getNewType() == 10) {
					type = dtailcontent.getNewType();
				} else if (dtailcontent.getType() == 7) {
					type = dtailcontent.getType();
				}
			}
			Api.add_collect(music.getId(), type, 1, 0, 0, new CommonCallback<String>() {
				@Override
				public void onCancelled(CancelledException cex) {

				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {

				}

				@Override
				public void onFinished() {
				}

				@Override
				public void onSuccess(String result) {
					BackMessage mBackMessage = JsonParser.getMessageState(result);
					// "000" means newly collected and "001" means already collected; both leave
					// the track marked collected and the icon selected.
					if (mBackMessage.getCode().equals("000")) {// 成功
						music.setCollect("1");
						isCollectState(true);
						showToast("收藏成功");
					} else if (mBackMessage.getCode().equals("001")) {
						music.setCollect("1");
						isCollectState(true);
						showToast("已经收藏");
					}
					broadcastIntent.putExtra("music", music);
					broadcastIntent.putExtra("reshlrc", false);
					broadcastIntent.setAction("com.torvevo.nmg.action.UPDATE_ALL");
					sendBroadcast(broadcastIntent);
				}

			});

		} catch (Throwable throwable) {
			throwable.printStackTrace();

		}

	}

	/**
	 * Only swaps the collect icon; the track's own collect flag is set separately by the callers.
	 */
	public void isCollectState(boolean stateFlag) {
		if (stateFlag) {
			ivCollectBtn.setImageResource(R.mipmap.icon_play_void_collect_select);
		} else {
			ivCollectBtn.setImageResource(R.mipmap.icon_play_void_collect);
		}
	}

	public void isTopState(boolean stateFlag) {
		if (stateFlag) {
			ivZanBtn.setImageResource(R.mipmap.icon_zan_play_select);
		} else {
			ivZanBtn.setImageResource(R.mipmap.icon_zan_play_normal);
		}
	}

	/**
	 * true shows the icon used while the track counts as downloading or downloaded, false the
	 * plain download icon.
	 */
	public void isDownState(boolean stateFlag) {
		if (stateFlag) {
			ivDownBtn.setImageResource(R.mipmap.icon_play_music_dowing);
		} else {
			ivDownBtn.setImageResource(R.mipmap.icon_play_void_down);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Sent on every start with no extras, including when returning from another screen.
		sendBroadcast(new Intent("com.torvevo.nmg.action.UPDATE_ALL"));// 更新广播
	}

	@Override
	protected void onResume() {
		super.onResume();
		isrunable = true;
		// Line display is the inverse of the stored lyric setting, the same rule the lyric toggle
		// applies.
		setLrcLineShowState(!httpTool.readShowLrc());
		// Created here rather than in init, so the detail callback can save history only if this
		// has already run when the response arrives.
		historyDao = new HistoryDao();
		if (music != null) {
		}

	}

	@Override
	protected void onStop() {
		isrunable = false;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in init; without it the receiver would outlive the
		// activity.
		unregisterReceiver(musicinfoRec);
		if (dao != null) {
		}
		isrunable = false;
		// Stops the one-second tick so no further seek bar or lyric updates are posted after
		// destruction.
		lrchandler.removeMessages(MSG_PLAY);

	}

	private void loadDataDetail(int id) {
		// Failures and cancellations are ignored, so dtailcontent stays null and the play button
		// keeps answering "暂无数据".
		Api.get_content_detail(id, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {
				dtailcontent = JsonParser.get_content_detail(result);

				if (dtailcontent != null) {
					// Content type 7 uses the story layout: lyrics hidden, author, anchor,
					// introduction and hit count shown; a nonzero newType picks the audiobook
					// background instead of the tale one.
					if (dtailcontent.getType() == 7) {// 播客类型
						if (dtailcontent.getNewType() != 0) {
							all_view.setBackgroundResource(R.mipmap.icon_play_audiobook_bg);
						} else {
							all_view.setBackgroundResource(R.mipmap.icon_play_tale_bg);
						}
						frgShowlyric.setVisibility(View.GONE);
						tableRow.setVisibility(View.GONE);// 隐藏第一个包含歌詞的布局

						rel_introduce.setVisibility(View.VISIBLE);// 播放详情
						rel_lrcview.setVisibility(View.GONE);
						// The language selector is shown only when there is more than one playlist
						// entry; with one or none it stays INVISIBLE and keeps its space.
						if (dtailcontent.getPlayList() != null && dtailcontent.getPlayList().size() > 1) {
							lin_selecet_language.setVisibility(View.VISIBLE);

						} else {
							lin_selecet_language.setVisibility(View.INVISIBLE);
						}
						if (TextUtils.isEmpty(dtailcontent.getAuthor())) {
							author.setVisibility(View.GONE);
							author.setText("");
						} else {
							author.setVisibility(View.VISIBLE);
							author.setText(dtailcontent.getAuthor());
						}
						if (TextUtils.isEmpty(dtailcontent.getAnchor())) {
							anchor.setVisibility(View.GONE);
							anchor.setText("");
						} else {
							anchor.setVisibility(View.VISIBLE);
							anchor.setText(dtailcontent.getAnchor());

						}
						// 故事简介
						introduce.setText("故事内容：" + dtailcontent.getIntroduce());

						relPlayhit.setVisibility(View.VISIBLE);
						playhit_num.setText(dtailcontent.getHits());

					} else {
						all_view.setBackgroundResource(R.mipmap.icon_play_void_bg);
						frgShowlyric.setVisibility(View.VISIBLE);
						tableRow.setVisibility(View.VISIBLE);
						rel_introduce.setVisibility(View.GONE);// 播放详情
						rel_lrcview.setVisibility(View.VISIBLE);
						tvCommentNum.setText(dtailcontent.getCommentCount() + "");
						tvzanNumber.setText(dtailcontent.getTopCounts());
						tvhitNum.setText(dtailcontent.getHits());
						relPlayhit.setVisibility(View.GONE);

					}
					// getDetailType maps the detail to the history category, for example newType 9
					// with type 7 gives 7, and type 3 with newType 0 gives 4.
					if (historyDao != null) {
						int type = getDetailType(dtailcontent);
						historyDao.saveHistory(dtailcontent, type);
					}

					// 操作播放器和发送广播
					MusicPlayerService.play(context, contentId, dtailcontent);
				}

			}

		});
	}

	// 文件是否存在
	private boolean isMusicDown(String urlstr, int id) {
		// Looks up the download record by id alone; the url argument takes no part in the result.
		return dao.isHasInforsById(id);
	}

	/**
	 * loadLrcFlag picks the message: true posts a one-off MSG_LRC, false posts MSG_PLAY, which
	 * keeps reposting itself. An empty path clears the lyric view by loading rows for "".
	 */
	public void SerchLrc(String fliePath, boolean loadLrcFlag) {
		if (loadLrcFlag) {
			lrchandler.sendEmptyMessage(MSG_LRC);
		} else {
			lrchandler.sendEmptyMessage(MSG_PLAY);
		}
		if (!TextUtils.isEmpty(fliePath)) {
			lrcView.setDefaultColorForHightLightLrc(lrcColor);
			lrcView.setLrcRows(UtilLrc.getLrcRows(fliePath));
		} else {
			lrcView.setLrcRows(UtilLrc.getLrcRows(""));
		}
	}

	class LrcViewHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// While the user drags the seek bar every message is dropped, and a dropped MSG_PLAY
			// is not reposted; onStopTrackingTouch restarts the tick.
			if (!isSeeking) {
				switch (msg.what) {
				case MSG_PLAY:
					// While the lyric view is empty, each tick retries loadShowLrc, so a lyric
					// file that finishes downloading in the background is picked up within about a
					// second.
					if (lrcView.isEmtyFlag()) {
						loadShowLrc();
					} else {
						tvReshLrc.setVisibility(View.GONE);
					}
					// Duration and position are MediaPlayer milliseconds, so the bar's range and
					// progress are in milliseconds; for example 215000 ms maximum with 60000 ms
					// progress places the thumb at about 28 percent.
					mSeekBar.setMax((int) MyApplication.mediaPlayer.getDuration());
					mSeekBar.setProgress((int) MyApplication.mediaPlayer.getCurrentPosition());
					lrchandler.sendEmptyMessageDelayed(MSG_PLAY, 1000);
					break;
				case MSG_LRC:
					if (lrcView.isEmtyFlag()) {
						loadShowLrc();
					}

					break;
				}
			}
		}
	}

	private void setLrcShow(String namefile) {
		String fliePath = "";
		if (!TextUtils.isEmpty(namefile)) {
			// The file name is resolved under HttpTool.localURL and stored on the track, so later
			// loadShowLrc and refresh calls find the same path.
			fliePath = HttpTool.localURL + namefile;
			music.setFilelrcUrl(fliePath);
			if (httpTool.isFileHave(fliePath)) {

				SerchLrc(fliePath, false);

			} else {
				// When the file is missing a download task is requested; a null task means nothing
				// is started and the view stays empty.
				downLrcloader = httpTool.startDownloadLrcTask(music);
				if (downLrcloader != null) {
					downloadLrcMusic();

				}

			}
		}
	}

	/**
	 * Takes a full local path; loads it at once if the file exists, otherwise starts a download
	 * for the current track.
	 */
	private void setLrcViewShow(String fliePath) {
		if (!TextUtils.isEmpty(fliePath)) {
			if (httpTool.isFileHave(fliePath)) {

				SerchLrc(fliePath, false);

			} else {
				downLrcloader = httpTool.startDownloadLrcTask(music);
				if (downLrcloader != null) {
					downloadLrcMusic();
				}
			}
		}
	}

	public void downloadLrcMusic() {
		// The lyric download runs on its own thread and does not reload the view itself; the
		// MSG_PLAY tick loads the file once it exists.
		Thread thread = new Thread(downLrcloader);
		thread.start();
	}

	/**
	 * Both branches hide the line-choose icon; only the lyric icon differs between on and off.
	 */
	public void setMusicLrcState(boolean musicLrcState) {
		if (musicLrcState) {
			ivLrcShowState.setImageResource(R.mipmap.icon_play_lyric_select_blue);
			ivLrcChooseLine.setVisibility(View.GONE);
		} else {
			ivLrcShowState.setImageResource(R.mipmap.icon_play_lyric);
			ivLrcChooseLine.setVisibility(View.GONE);
		}
	}

	public void setLrcLineShowState(boolean lrcLineShowState) {
		lrcView.setIsShowLineLrc(lrcLineShowState);
		// Redraws the lyric view so the new line-display setting shows immediately.
		lrcView.invaliDate();
	}

	class MusicSeekBarListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Keeps the lyric scroll in step with the bar; fromUser lets the lyric view tell a
			// drag from the one-second updates.
			lrcView.seekTo(progress, true, fromUser);
			mCurrentTime.setText(Utils.formatTime(progress));
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isSeeking = true;
			// Removing pending ticks stops the handler from overwriting the bar while the thumb is
			// being dragged.
			lrchandler.removeMessages(MSG_PLAY);
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			isSeeking = false;
			int progress = seekBar.getProgress();
			// The player is moved only when the drag ends, using the bar's millisecond value, and
			// then the tick is restarted.
			MyApplication.mediaPlayer.seekTo(progress);
			lrchandler.sendEmptyMessage(MSG_PLAY);
		}

	}

	@Override
	public void onClick() {
	}

	/**
	 * 加载本地歌词
	 */
	private void loadShowLrc() {
		// Loads lyrics only from a stored path whose file exists; every branch hides the refresh
		// hint.
		if (music != null && !TextUtils.isEmpty(music.getFilelrcUrl())) {
			if (httpTool != null && httpTool.isFileHave(music.getFilelrcUrl())) {
				tvReshLrc.setVisibility(View.GONE);
				SerchLrc(music.getFilelrcUrl(), true);
			} else {
				tvReshLrc.setVisibility(View.GONE);
			}
		} else {
			tvReshLrc.setVisibility(View.GONE);
		}
	}

	private void sussSetTop(final int type) {
		try {
			// The new like count comes from the server reply rather than being counted locally.
			Api.userTop(music.getId(), 1, type, new CommonCallback<String>() {
				@Override
				public void onCancelled(CancelledException cex) {
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
				}

				@Override
				public void onFinished() {
				}

				@Override
				public void onSuccess(String result) {
					try {
						BackMessage mBackMessage = JsonParser.getMessageState(result);
						// topCounts is read before the code is checked, so a reply without it ends
						// in the catch without a toast or state change.
						String topCounts = new JSONObject(result).getString("topCounts");// 点赞数
						if (mBackMessage.getCode().equals("000")) {
							if (type == 2) {// 取消点赞
								isTopState(false);
								music.setIstop("0");
								showToast("取消点赞");
							} else {// 正常点赞
								isTopState(true);
								music.setIstop("1");
								showToast("点赞成功");
							}
							// Count and like state are stored on the track and sent with
							// UPDATE_ALL so other lists show the same values.
							music.setTopCounts(topCounts);// 更新点赞数
							tvzanNumber.setText(topCounts);
							broadcastIntent.putExtra("music", music);
							broadcastIntent.putExtra("reshlrc", false);
							broadcastIntent.setAction("com.torvevo.nmg.action.UPDATE_ALL");
							sendBroadcast(broadcastIntent);
						} else {
							showToast(mBackMessage.getMessage());
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			});
		} catch (Throwable throwable) {
			throwable.printStackTrace();

		}
	}

	private class MusicinfoRec extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("com.torvevo.nmg.action.UPDATE")) {
				// Each UPDATE replaces the whole current track, status and length; a missing
				// totalms becomes 100 and a zero length is not written to the track.
				position = intent.getIntExtra("position", 0);
				music = (Music) intent.getSerializableExtra("music");
				reshLrcFlag = intent.getBooleanExtra("reshlrc", false);
				status = intent.getIntExtra("status", -1);
				totalms = intent.getIntExtra("totalms", 100);
				if (totalms != 0 && music != null) {
					music.setEndpos(totalms);
				}

				if (music != null) {
					music.setIdState(status);
					tvTitle.setText(music.getMusicName());
					// Here the type is a string: "7" picks the story layout, and a non-empty
					// newtype chooses the audiobook background. A missing type falls back to the
					// lyric layout without updating the counters.
					if (!TextUtils.isEmpty(music.getType())) {
						if (music.getType().equals("7")) {
							if (!TextUtils.isEmpty(music.getNewtype())) {// 广播剧
								all_view.setBackgroundResource(R.mipmap.icon_play_audiobook_bg);
							} else {
								all_view.setBackgroundResource(R.mipmap.icon_play_tale_bg);
							}
							frgShowlyric.setVisibility(View.GONE);
							tableRow.setVisibility(View.GONE);// 隐藏第一个包含歌詞的布局
							rel_introduce.setVisibility(View.VISIBLE);
							rel_lrcview.setVisibility(View.GONE);
							if (TextUtils.isEmpty(music.getAuthor())) {
								author.setVisibility(View.GONE);
								author.setText("");
							} else {
								author.setVisibility(View.VISIBLE);
								author.setText(music.getAuthor());
							}
							if (TextUtils.isEmpty(music.getAnchor())) {
								anchor.setVisibility(View.GONE);
								anchor.setText("");
							} else {
								anchor.setVisibility(View.VISIBLE);
								anchor.setText(music.getAnchor());

							}

							// 故事简介
							introduce.setText("故事内容：" + music.getIntroduce());

							relPlayhit.setVisibility(View.VISIBLE);
							playhit_num.setText(music.getHits());
						} else {
							all_view.setBackgroundResource(R.mipmap.icon_play_void_bg);
							frgShowlyric.setVisibility(View.VISIBLE);
							tableRow.setVisibility(View.VISIBLE);
							rel_introduce.setVisibility(View.GONE);
							rel_lrcview.setVisibility(View.VISIBLE);
							tvCommentNum.setText(music.getCommentCount() + "");
							tvzanNumber.setText(music.getTopCounts());
							tvhitNum.setText(music.getHits());
							relPlayhit.setVisibility(View.GONE);
						}

					} else {
						all_view.setBackgroundResource(R.mipmap.icon_play_void_bg);
						frgShowlyric.setVisibility(View.VISIBLE);
						tableRow.setVisibility(View.VISIBLE);
						rel_introduce.setVisibility(View.GONE);// 播放详情
						rel_lrcview.setVisibility(View.VISIBLE);
					}
					mTotalTime.setText(Utils.formatTime(totalms));
					// Icons follow the flags of the track in the broadcast, so a collect or like
					// made elsewhere shows up here on the next update.
					isCollectState(music.isCollect());
					isTopState(music.isTop());

					// Clears the lyric rows and posts a MSG_PLAY tick; the tick then reloads
					// lyrics from the track's stored file path if it exists.
					SerchLrc("", false);
				}
				try {
					if (MyApplication.mediaPlayer.isPlaying()) {
						ivPlayBtn.setImageResource(R.mipmap.icon_play_void_playing);
					} else {

						ivPlayBtn.setImageResource(R.mipmap.icon_play_void_pluse);
						// When playback is not running the lyric scroll is stopped as well as the
						// icon changed.
						lrcView.stopScrollLrc();
					}
					if (music != null && !TextUtils.isEmpty(music.getDownPath())) {
						if (!isMusicDown(music.getDownPath(), music.getId())) {
							isDownState(true);
						} else {
							isDownState(false);
						}
					} else {
						isDownState(false);
					}
					// Lyric sources are retried only when the broadcast asks for it with reshlrc;
					// a track without a singer then gets an empty view while playing.
					if (reshLrcFlag && music != null) {
						if (!TextUtils.isEmpty(music.getSinger())) {
							if (!TextUtils.isEmpty(music.getFilelrcUrl())) {
								setLrcViewShow(music.getFilelrcUrl());
							} else if (!TextUtils.isEmpty(music.getMusiclrc())) {
								setLrcShow(music.getMusiclrc());
							} else if (MyApplication.mediaPlayer.isPlaying()) {
								SerchLrc("", false);
							}
						} else {
							if (MyApplication.mediaPlayer.isPlaying()) {
								SerchLrc("", false);
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (intent.getAction().equals("com.torvevo.nmg.notif_cancelled")) {
				// The notification was closed, so this screen closes too.
				finish();
			}
		}
	}

	CommentListActivity.GetPriorityListener listener;

	/**
	 * Refreshes only the counters from a new detail request and replaces dtailcontent; an id of 0
	 * sends no request.
	 */
	private void loadDataDetailCommentNum(int id) {
		if (id != 0) {
			Api.get_content_detail(id, new CommonCallback<String>() {

				@Override
				public void onCancelled(CancelledException cex) {

				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {

				}

				@Override
				public void onFinished() {

				}

				@Override
				public void onSuccess(String result) {
					dtailcontent = JsonParser.get_content_detail(result);
					if (dtailcontent != null) {
						// Type 7 only updates the hit count shown in the story layout; other types
						// update comments, likes and hits.
						if (dtailcontent.getType() == 7) {
							relPlayhit.setVisibility(View.VISIBLE);
							playhit_num.setText(dtailcontent.getHits());

						} else {
							// 评论
							tvCommentNum.setText(dtailcontent.getCommentCount() + "");
							tvzanNumber.setText(dtailcontent.getTopCounts());
							tvhitNum.setText(dtailcontent.getHits());
							relPlayhit.setVisibility(View.GONE);
						}
					}

				}

			});
		}
	}

	/**
	 * 获得内容的类型
	 */
	public int getDetailType(Content mContent) {
		// Defaults to 4; a null detail also gives 4.
		int type = 4;
		if (mContent != null) {
			// For newType 9 or 10 the content's own type is returned, not the newType, which is
			// why cancleCollect overrides it with the newType.
			if (mContent.getNewType() == 9 || mContent.getNewType() == 10) {
				type = mContent.getType();
			} else if (mContent.getType() == 7) {
				type = mContent.getType();
			}
		}
		return type;
	}

	@Override
	protected void setContentLayout() {
	}

	@Override
	protected void obtainData() {
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initEvent() {
	}
}
