package com.torvevo.nmg.ui.video.player;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.cyberplayer.core.BVideoView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.ambean.AmContent;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.Stream;
import com.torvevo.nmg.ui.base.OnClickBackKeyListener;
import com.torvevo.nmg.ui.base.OnLifeCycleChangeListener;
import com.torvevo.nmg.utils.DeviceUtils;
import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.torvevo.nmg.utils.L;
import com.torvevo.nmg.utils.ToastUtils;
import com.torvevo.nmg.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Implements the host-facing callbacks (back key and lifecycle) directly, and acts as its own
 * touch listener so every event reaches the gesture detector.
 */
public class VideoPlayer extends RelativeLayout implements
		OnClickBackKeyListener, OnLifeCycleChangeListener, View.OnTouchListener,ImageLoaderInterface{

	public static final String TAG = VideoPlayer.class.getSimpleName();

	/**
	 * Milliseconds without interaction before the timeout timer hides the controls; it is also
	 * that timer's initial delay.
	 */
	private static final int VIEW_TIMEOUT_DEFAULT = 5000;

	private static final String POWER_LOCK_TAG = "VideoPlayer";
	/**
	 * Handled only by EventHandler on the background player thread.
	 */
	private static final int EVENT_PLAY = 0;
	/**
	 * Handled only by MyHandler, which calls progressRefresh.
	 */
	private static final int EVENT_REFRESH = 1;
	/**
	 * Overwritten in init by casting the constructor's context, so building this view from a
	 * non-Activity context throws ClassCastException.
	 */
	private Activity activity;
	protected AudioManager audioManager;
	private OnPageVideoShareListener shareListener;
	private OnPageVideoCommentListener commentListener;
	private OnPageVideoCollectListener collectListener;
	private OnGotoPlayListener gotoPlayListener;
	private OnPlayCompletionListener onPlayCompletionListener;
	private Window window;
	private Context context;
	private Handler handler;
	/**
	 * Created in initPlayer; every playback call goes through it, so a failure there leaves it
	 * null.
	 */
	private MVideoView mVV;
	/**
	 * Set only by setVodContent; notifyPlayCompletion resets the controls on completion when it is
	 * null.
	 */
	private Content content = null;
	private boolean isFullScreen = false;// 是否是全屏
	private TYPE type = TYPE.VOD;// 默认
	private String mVideoSource;// 播放的地址
	private int mCurrentPosition = 0;// 当前播放的进度
	/**
	 * True while the user drags video_seekbar, so progressRefresh does not move the thumb under
	 * the finger.
	 */
	private boolean isSeeking = false;
	/**
	 * Written by EventHandler on its own thread (PREPARING) and by the player callbacks (PREPARED,
	 * IDLE); the EVENT_PLAY wait loop reads it while holding SYNC_Playing.
	 */
	private PLAYER_STATUS mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;// 播放器当前状态
	private Timer mTimer;
	/**
	 * Monitor that onCompletion notifies and EventHandler waits on, so a new source starts only
	 * after the previous playback has reached IDLE.
	 */
	private final Object SYNC_Playing = new Object();// 播放同步锁
	private BVideoViewListener mVideoViewListener;
	private PowerManager.WakeLock mWakeLock = null;// 电源相关控制
	/**
	 * When false, play() shows the center play button instead of queuing playback, and playback
	 * then waits for a tap.
	 */
	private boolean isAutoPlay = true;// 是否自动播放
	private Timer viewTimeoutTimer;// view 隐藏计时器
	/**
	 * Resume position used once by the next EVENT_PLAY: it is passed to seekTo and then reset to
	 * 0, so only a value above 0 seeks.
	 */
	private int mLastPos = 0;//记录上次播放的位置
	/**
	 * Compared with the value getScreenMode reads from the system brightness-mode setting.
	 */
	private int SCREEN_BRIGHTNESS_MODE_AUTOMATIC = 1;//自动
	private int SCREEN_BRIGHTNESS_MODE_MANUAL = 0;//手动
	private List<Stream> streamList;
	/**
	 * Index into streamList for the stream setVideoPlayUrl plays and initStreamState labels; it
	 * stays 0 unless set elsewhere.
	 */
	private int stream_index;
	/**
	 * Brightness on the system 0–255 scale; seeded by setBrightint and moved by the brightness
	 * gesture in steps of 25.
	 */
	int currentBrightness = 0;
	/**
	 * Holds the quality buttons in the same order as stream_group's children, so a child index
	 * also indexes this list.
	 */
	private List<RadioButton> radioButtons = new ArrayList<>();
	@ViewInject(R.id.page_player_thumb_imageview)
	private ImageView thumb_img;//缩略图
	@ViewInject(R.id.audio_info)
	private LinearLayout audio_info;//音频信息
	@ViewInject(R.id.audio_fm)
	private TextView audio_fm;
	@ViewInject(R.id.audio_author)
	private TextView audio_author;
	@ViewInject(R.id.player_btn_center_play)
	private ImageView btnCenterPlay;// 屏幕中间播放按钮
	@ViewInject(R.id.liveroom_bottom)
	private RelativeLayout liveroom_bottom;// 直播的bottom
	@ViewInject(R.id.tv_live_room_active_num)
	private TextView liveRoom_act_num;// 参与人数
	@ViewInject(R.id.tv_live_room_fullScreen)
	private ImageButton liveroom_FullScreen;// 全屏
	@ViewInject(R.id.liveroom_btn_play)
	private ImageButton liveroom_btnPlay;
	@ViewInject(R.id.iv_live_room_share)
	private ImageButton liveRoom_share;// 分享
	@ViewInject(R.id.tv_live_room_active_info)
	private TextView liveRoom_act_info;// 直播介绍
	@ViewInject(R.id.tv_live_tishi_info)
	private TextView liveRoom_act_Info;// 直播的提示信息
	/**
	 * 整个播放器顶部的view
	 */
	@ViewInject(R.id.left_layout)
	private LinearLayout left_layout;
	@ViewInject(R.id.player_back)
	private ImageButton player_back;
	@ViewInject(R.id.player_title)
	private TextView player_title;// 标题
	/**
	 * 整个播放器按钮的view
	 */
	@ViewInject(R.id.right_layout)
	private LinearLayout right_layout;
	/**
	 * 清晰度state
	 */
	@ViewInject(R.id.current_stream)
	private TextView current_stream;// 当前分辨率
	@ViewInject(R.id.stream_state)
	private RelativeLayout stream_state;
	@ViewInject(R.id.stream_group)
	private RadioGroup stream_group;
	/**
	 * 音量view
	 */
	@ViewInject(R.id.volume_seekbar)
	private VolumeSeekBar volume_seekbar;
	/**
	 * 整个播放器底部的view
	 */
	@ViewInject(R.id.bottom_layout)
	private RelativeLayout bottom_layout;
	@ViewInject(R.id.player_btn_play)
	private ImageButton btnPlay;// 播放
	@ViewInject(R.id.video_seekbar)
	private SeekBar video_seekbar;// 播放进度
	@ViewInject(R.id.live_currenttime1)
	private TextView live_currentTime;
	@ViewInject(R.id.current_time)
	private TextView currentTime;// 当前时间
	@ViewInject(R.id.duration_time)
	private TextView durationTime;// 总时间
	@ViewInject(R.id.player_btn_fullscreen)
	private ImageView btnFullScreen;// 全屏按钮
	@ViewInject(R.id.view_holder)
	private ViewGroup viewHolder;
	@ViewInject(R.id.view_audio)
	private RelativeLayout audio_view;
	/**
	 * 音量手势调节
	 */
	@ViewInject(R.id.gesture_volume_layout)
	private ViewGroup gestureVolumeLayout;
	@ViewInject(R.id.gesture_volume_icon)
	private ImageView gestureVolumeIcon;
	@ViewInject(R.id.gesture_volume_text)
	private TextView gestureVolumeText;
	/**
	 * 亮度手势调节
	 */
	@ViewInject(R.id.gesture_bright_layout)
	private ViewGroup gestureBrightLayout;
	@ViewInject(R.id.gesture_bright_icon)
	private ImageView gestureBrightIcon;
	@ViewInject(R.id.gesture_bright_text)
	private TextView gestureBrightText;
	/**
	 * 进度手势调节
	 */
	@ViewInject(R.id.gesture_progress_layout)
	private ViewGroup gestureProgressLayout;
	@ViewInject(R.id.gesture_progress_offset)
	private TextView gestureProgressOffset;
	@ViewInject(R.id.gesture_progress_text)
	private TextView gestureProgressText;
	/**
	 * 缓冲布局
	 */
	@ViewInject(R.id.buffering_layout)
	private LinearLayout buffering_layout;
	@ViewInject(R.id.vod_progress)
	private LinearLayout vod_progress;
	/**
	 * 收藏按钮
	 */
	@ViewInject(R.id.iv_void_collect)
	public ImageView ivVoidCollect;
	/**
	 * setPlayerViewHeight divides the screen width by this scale's ratio to size the player when
	 * not full screen.
	 */
	private DisplayScale displayScale = DisplayScale.SCALE_4_3;
	/**
	 * Read only for GENERAL_VIDEO: when false, the audio background replaces the video area.
	 */
	private boolean isVideo = true;
	private GestureDetector mGestureDetector;
	private HandlerThread mHandlerThread;
	private EventHandler mEventHandler;
	/**
	 * Registered in onLifeCycleStart and unregistered in onLifeCycleStop; keeps the volume bar in
	 * step with hardware volume changes.
	 */
	private BroadcastReceiver volumeChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"android.media.VOLUME_CHANGED_ACTION")) {
				setVolumeSeekBarValue();
			}
		}
	};
	private long lastShowTime = 0;//view最近一次显示的时间
	private int count = 0;
	private long firClick = 0;
	private long secClick = 0;
	private final int interval = 1500;

	/**
	 * All three constructors run init, so the layout, player and event thread exist however the
	 * view is created.
	 */
	public VideoPlayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public VideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VideoPlayer(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Replaces the activity that init took from the context; later finish, orientation and status
	 * bar calls use this one.
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	
	/**
	 * Sets the music stream through AudioManager with FLAG_VIBRATE; any exception is printed and
	 * the volume is left as it was.
	 */
	protected void setVolume(int volume) {
		try {
			if (audioManager != null) {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_VIBRATE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the system brightness (255 when unreadable) and applies it to this window only,
	 * seeding currentBrightness for the brightness gesture.
	 */
	protected void setBrightint(){
		try {
			if(window!=null){
				if(getScreenMode()==SCREEN_BRIGHTNESS_MODE_AUTOMATIC){//如果是自动
				}
				 currentBrightness = getScreenBrightness();
				setScreenBrightness(currentBrightness);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Stores the scale only; the height changes on the next setPlayerViewHeight call, such as on
	 * resume or rotation.
	 */
	public void setDisplayScale(DisplayScale scale) {
		this.displayScale = scale;
	}

	/**
	 * Type predicates used to pick controls, labels and which gestures are allowed.
	 */
	private boolean isVod() {
		return type == TYPE.VOD;
	}

	private boolean isLive() {
		return type == TYPE.LIVE;
	}

	private boolean isAudio() {
		return type == TYPE.AUDIO;
	}

	private boolean isLive_Review() {
		return type == TYPE.LIVE_REVIEW;
	}

	private boolean isAudio_Review() {
		return type == TYPE.AUDIO_REVIEW;
	}

	private boolean isLive_Room() {
		return type == TYPE.LIVE_ROOM;
	}

	private boolean isLocal() {
		return type == TYPE.LOCAL;
	}

	private boolean isGeneralVideo() {
		return type == TYPE.GENERAL_VIDEO;
	}

	/**
	 * Builds the whole player; the steps depend on each other, so keep their order.
	 */
	private void init(Context context) {
		// Inflating must come before inject, which resolves the @ViewInject fields and @Event
		// handlers against the views just added.
		LayoutInflater.from(context).inflate(R.layout.video_player, this);
		x.view().inject(this);
		this.context = context;
		// handler and window on the next lines depend on this cast succeeding.
		activity = (Activity) context;
		handler = new MyHandler(activity);
		window = activity.getWindow();
		video_seekbar.setOnSeekBarChangeListener(new VideoSeekBarListener());
		volume_seekbar.setOnSeekBarChangeListener(new VolumeSeekBarListener());
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// The volume bar's range is the music stream's maximum and its start value is the current
		// volume.
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// This writes the current volume straight back, so the level is unchanged.
		setVolume(currentVolume);
		volume_seekbar.setMax(maxVolume);
		setVolumeSeekBarValue(currentVolume);
		setBrightint();
		mGestureDetector=new GestureDetector(context, onGestureListener);
		setLongClickable(true);
		setOnTouchListener(this);
		// The event thread must exist before any play(), since play() sends to mEventHandler; the
		// wake lock and player view are created next.
		initPlayerEventHandlerThread();
		newWakeLock();
		initPlayer();


	}

	/**
	 * Every progress change, including programmatic setProgress from the volume receiver, writes
	 * the music volume; writing back the value just read leaves it unchanged.
	 */
	class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			setVolume(seekBar.getProgress());
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}

	/**
	 * Updates the bar from a known volume; the no-argument overload re-reads the volume from
	 * AudioManager and is what the volume receiver calls.
	 */
	private void setVolumeSeekBarValue(int currentVolume) {
		volume_seekbar.setProgress(currentVolume);
		volume_seekbar.setThumbPos(currentVolume, Integer.MIN_VALUE);
	}

	private void setVolumeSeekBarValue() {
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		int currentVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		volume_seekbar.setProgress(currentVolume);
		volume_seekbar.setThumbPos(currentVolume, Integer.MIN_VALUE);
	}

	/**
	 * 创建WakeLock 
	 */
	private void newWakeLock() {
		// Screen-bright lock with ON_AFTER_RELEASE, acquired in onLifeCycleResume and released in
		// onLifeCycleStop; on failure it stays null, which both of those check.
		try {
			mWakeLock = ((PowerManager) context.getSystemService("power"))
					.newWakeLock(
							PowerManager.SCREEN_BRIGHT_WAKE_LOCK
									| PowerManager.ON_AFTER_RELEASE, "VideoPlayer");
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * 播放器事件处理线程
	 */
	private void initPlayerEventHandlerThread() {
		// A separate looper thread lets EVENT_PLAY block while waiting for the previous playback
		// to end without blocking the UI thread.
		try {
			mHandlerThread = new HandlerThread("PlayerEventHandlerThread");
			mHandlerThread.start();
			mEventHandler = new EventHandler(mHandlerThread.getLooper());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 初始化播放器
	 */
	public void initPlayer() {
		// Creates the player view, adds it to viewHolder, and routes every player callback to one
		// BVideoViewListener that updates mPlayerStatus and the UI.
		try {
			mVV = new MVideoView(getContext());
			mVV.showCacheInfo(false);// 设置是否显示缓冲信息
			mVV.setKeepScreenOn(true);//设置播放时屏幕常亮
			viewHolder.addView(mVV);
			// 设置消息监听
			mVideoViewListener = new BVideoViewListener();
			mVV.setOnPreparedListener(mVideoViewListener);
			mVV.setOnCompletionListener(mVideoViewListener);
			mVV.setOnCompletionWithParamListener(mVideoViewListener);
			mVV.setOnErrorListener(mVideoViewListener);
			mVV.setOnInfoListener(mVideoViewListener);
			mVV.setOnNetworkSpeedListener(mVideoViewListener);
			mVV.setOnPlayingBufferCacheListener(mVideoViewListener);
			mVV.setOnSeekCompleteListener(mVideoViewListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Installs a fresh listener on the existing mVV without making a new view; if initPlayer
	 * failed, the resulting exception is caught and printed.
	 */
	public void initPlayerS(){
		try {
			mVideoViewListener = new BVideoViewListener();
			mVV.setOnPreparedListener(mVideoViewListener);
			mVV.setOnCompletionListener(mVideoViewListener);
			mVV.setOnCompletionWithParamListener(mVideoViewListener);
			mVV.setOnErrorListener(mVideoViewListener);
			mVV.setOnInfoListener(mVideoViewListener);
			mVV.setOnNetworkSpeedListener(mVideoViewListener);
			mVV.setOnPlayingBufferCacheListener(mVideoViewListener);
			mVV.setOnSeekCompleteListener(mVideoViewListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @function 设置视频源及title
	 * @param title
	 * @param uri
	 */
	public void setGeneralVideo(String title, String uri) {
		// type must be set before setViewVisible, which branches on it, and the source before
		// play(), which checks it.
		try {
			type = TYPE.GENERAL_VIDEO;
			setTitle(title);
			setViewVisible();
			setVideoSource(uri);
			play();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @function 设置视频源及title
	 * @param title
	 * @param uri
	 * @param isVideo
	 */
	public void setGeneralVideo(String title, String uri, boolean isVideo) {
		// Also resets isFullScreen and isVideo, both of which setViewVisible reads for
		// GENERAL_VIDEO before the source is queued.
		try {
			type = TYPE.GENERAL_VIDEO;
			isFullScreen = false;// 设置为非全屏
			setTitle(title);
			this.isVideo = isVideo;
			setViewVisible();
			setVideoSource(uri);
			play();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Not wrapped in try: a null content throws at getTitle. mLastPos is set before play() so the
	 * queued EVENT_PLAY seeks to the last watched position.
	 */
	public void setVodContent(Content content,
			List<Stream> mstreamList, int lastWatchTime) {
		type = TYPE.VOD;
		this.content = content;
		setTitle(content.getTitle());
		setViewVisible();
		streamList = mstreamList;
		setVideoPlayUrl();
		mLastPos = lastWatchTime;
		play();
	}

	/**
	 * 回看
	 * 
	 * @param streamList
	 * @param title
	 * @param seekTo
	 */
	public void setReviewSource(List<Stream> streamList, String title,
			int seekTo) {
		// Same path as VOD without a resume position: the stream at stream_index becomes the
		// source, and the quality selector is built when more than one stream exists.
		try {
			type = TYPE.LIVE_REVIEW;
			setTitle(title);
			setViewVisible();
			this.streamList = streamList;
			setVideoPlayUrl();
			play();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 音频回看
	 * 
	 * @param streamList
	 * @param title
	 * @param seekTo
	 */
	public void setAudioReviewSource(List<Stream> streamList, String title,
			int seekTo) {
		// Same as setReviewSource, but AUDIO_REVIEW shows the audio background and audio_info
		// instead of the video area.
		try {
			type = TYPE.AUDIO_REVIEW;
			setTitle(title);
			setViewVisible();
			this.streamList = streamList;
			setVideoPlayUrl();
			play();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置为直播间类型并更新相关的view
	 */
	public void setLiveRoomSource() {
		// Switches to the live-room control set only; no source is set and nothing plays.
		type = TYPE.LIVE_ROOM;
		setViewVisible();
	}
	/**
	 * Forces the 16:9 ratio before resizing. A content whose getStatus() returns 3 becomes
	 * LIVE_ROOM_REVIEW, and anything else LIVE_ROOM; with null content the type is kept, the views
	 * are refreshed and nothing else happens.
	 */
	public void setLiveRoomSource(AmContent content,boolean mAutoPlay) {
		displayScale = DisplayScale.SCALE_16_9;
		setDisplayScale(displayScale);
		setPlayerViewHeight();
		if(content!=null){
			if(content.getStatus()==3){
				type = TYPE.LIVE_ROOM_REVIEW;
			}else{
				type = TYPE.LIVE_ROOM;
			}
		}
		isAutoPlay = mAutoPlay;
		setViewVisible();
		if (content == null) {
			return;
		}
		// No related URL means a thumbnail-only state with the play and full-screen buttons
		// hidden; otherwise the URL is queued, and with mAutoPlay false play() only shows the
		// center button while the thumbnail stays up.
		if(TextUtils.isEmpty(content.getRelatedVideoPlayUrl())){
			thumb_img.setVisibility(View.VISIBLE);
			imageLoader.displayImage(content.getImgUrl(), thumb_img, optionsNoEmpty);
			liveroom_btnPlay.setVisibility(View.GONE);
			liveroom_FullScreen.setVisibility(View.GONE);
		}else{
			setVideoSource(content.getRelatedVideoPlayUrl());
			play();
			liveroom_btnPlay.setVisibility(View.VISIBLE);
			if(mAutoPlay){
				thumb_img.setVisibility(View.GONE);
			}else{
				thumb_img.setVisibility(View.VISIBLE);
				imageLoader.displayImage(content.getImgUrl(), thumb_img, optionsNoEmpty);
			}
		}
		liveRoom_act_info.setText("直播介绍>");
		liveRoom_act_num.setText(content.getPartCount() + "人参与");
		if (content.iSLiveNotStart()) {
			liveRoom_act_Info.setVisibility(View.VISIBLE);
			liveRoom_act_Info.setText(" 直播开始时间：\n\t" + content.getStartTime());
		} else {
			liveRoom_act_Info.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置播放地址
	 */
	private void setVideoPlayUrl() {
		// With a null or empty list mVideoSource keeps its previous value, so the next play()
		// replays that source or shows the no-address toast if there is none.
		if (streamList != null && streamList.size() > 0) {
			setVideoSource(streamList.get(stream_index).getStreamUrl());
			if(streamList.size()>1){
				setStream_stateVisible(streamList);
			}
		}
	}

	/**
	 * 设置清晰度状态
	 * 
	 * @param streamList
	 */
	private void setStream_stateVisible(List<Stream> streamList) {
		// Builds the quality selector only; stream_state becomes visible in setFullScreen when the
		// list has more than one entry.
		if (streamList != null && streamList.size() > 0) {
			if (streamList.size() > 1) {
				initStreamState(streamList);
			} 
		}

	}

	/**
	 * 根据type设置相应的view
	 */
	private void setViewVisible() {
		// One branch per TYPE sets the top, bottom, progress, audio and live-room views; LOCAL
		// matches no branch, so the views keep their previous state.
		if (type == TYPE.LIVE) {
			setLeft_RightShow(true);
			setAudioBg(false);
			vod_progress.setVisibility(View.GONE);
			audio_info.setVisibility(View.GONE);
		} else if (type == TYPE.LIVE_ROOM_REVIEW) {
			setLeft_RightShow(false);
			setAudioBg(false);
			liveRoom_share.setVisibility(View.VISIBLE);
			liveroom_bottom.setVisibility(View.GONE);
			bottom_layout.setVisibility(View.VISIBLE);
			vod_progress.setVisibility(View.VISIBLE);
		} else if (type == TYPE.LIVE_ROOM) {
			setLeft_RightShow(false);
			setAudioBg(false);
			liveroom_bottom.setVisibility(View.VISIBLE);
			bottom_layout.setVisibility(View.GONE);
			audio_info.setVisibility(View.GONE);
			vod_progress.setVisibility(View.GONE);
		} else if (type == TYPE.AUDIO) {
			setLeft_RightShow(true);
			setAudioBg(true);
			audio_info.setVisibility(View.GONE);
			vod_progress.setVisibility(View.GONE);
		} else if (type == TYPE.VOD||type == TYPE.LIVE_REVIEW) {
			setLeft_RightShow(true);
			setAudioBg(false);
			audio_info.setVisibility(View.GONE);
			bottom_layout.setVisibility(View.VISIBLE);
			vod_progress.setVisibility(View.VISIBLE);
		} else if (type == TYPE.AUDIO_REVIEW) {
			setLeft_RightShow(true);
			setAudioBg(true);
			audio_info.setVisibility(View.VISIBLE);
			bottom_layout.setVisibility(View.VISIBLE);
			vod_progress.setVisibility(View.VISIBLE);
		} else if (type == TYPE.GENERAL_VIDEO) {
			setLeft_RightShow(false);
			if (!isVideo) {
				setAudioBg(true);
			} else {
				setAudioBg(false);
			}
			audio_info.setVisibility(View.GONE);
			bottom_layout.setVisibility(View.VISIBLE);
			vod_progress.setVisibility(View.VISIBLE);
			btnFullScreen.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化显示清晰度的样式
	 * 
	 * @param streamList
	 */
	private void initStreamState(final List<Stream> streamList) {
		// Rebuilds the selector from scratch: one borderless RadioButton per stream, tagged with
		// its Stream, with the label set from the button at stream_index.
		current_stream.setText(streamList.get(stream_index).getDisplayName());
		radioButtons.clear();
		stream_group.removeAllViews();
		for (int i = 0; i < streamList.size(); i++) {
			final Stream stream = streamList.get(i);
			RadioButton tempButton = new RadioButton(context);
			tempButton.setTag(stream);
			tempButton.setButtonDrawable(null);
			tempButton.setPadding(0, 10, 0, 10);
			tempButton.setTextSize(18);
			tempButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
			tempButton.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// The button at position 0 gets the highlight color and the rest are white.
			if (i == 0) {
				tempButton.setTextColor(getResources().getColor(
						R.color.colorPrimary));
			} else {
				tempButton.setTextColor(getResources()
						.getColor(R.color.white));
			}
			tempButton.setText(stream.getDisplayName());
			radioButtons.add(tempButton);
			stream_group.addView(tempButton, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		}
		// On selection the chosen button's child index picks the stream; all buttons are
		// recolored, the URL is swapped, and playback restarts at the current position when
		// prepared, for example 42000 becomes mLastPos and EVENT_PLAY seeks there.
		stream_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton button = (RadioButton) findViewById(checkedId);
				Stream stream = (Stream) button.getTag();
				current_stream.setText(stream.getDisplayName());
				int stream_index = group.indexOfChild(button);// 获得选中元素的索引
				for (int i = 0; i < stream_group.getChildCount(); ++i) {
					if (i == stream_index) {
						radioButtons.get(i)
								.setTextColor(getResources().getColor(
										R.color.colorPrimary));
					} else {
						radioButtons.get(i)
								.setTextColor(getResources().getColor(
										R.color.white));
					}
				}
				setVideoSource(streamList.get(stream_index).getStreamUrl());
				 if(isPrepared()){
					 mLastPos = mVV.getCurrentPosition();
				 }else{
					 mLastPos = 0;
				 }
				play();
				stream_group.setVisibility(View.GONE);
			}
		});
	}

	@Event(R.id.current_stream)
	private void streamClick(View view) {
		// The selector only toggles in full screen, the only time stream_state is shown.
		if (isFullScreen) {
			if (stream_group.getVisibility() == View.VISIBLE) {
				stream_group.setVisibility(View.GONE);
			} else {
				stream_group.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 设置音频电台背景或者是否显示viewHolder
	 * 
	 * @param isAudio
	 */
	private void setAudioBg(boolean isAudio) {
		// INVISIBLE rather than GONE hides the video holder but keeps its space in the layout
		// while the audio background shows.
		if (isAudio) {
			audio_view.setVisibility(View.VISIBLE);
			viewHolder.setVisibility(View.INVISIBLE);
		} else {
			audio_view.setVisibility(View.GONE);
			viewHolder.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 是否显示左右布局
	 * 
	 * @param isShow
	 **/
	private void setLeft_RightShow(boolean isShow) {
		// Both branches show back, title and collect only in full screen; the flag only decides
		// whether the side and bottom bars are shown.
		if (isShow) {
			player_back.setBackgroundResource(R.mipmap.icon_back_void_btn);
			left_layout.setVisibility(View.VISIBLE);
			right_layout.setVisibility(View.VISIBLE);
			bottom_layout.setVisibility(View.VISIBLE);
			if (isFullScreen) {
				player_back.setVisibility(View.VISIBLE);
				player_title.setVisibility(View.VISIBLE);
				ivVoidCollect.setVisibility(View.VISIBLE);
			} else {
				player_back.setVisibility(View.GONE);
				player_title.setVisibility(View.GONE);
				ivVoidCollect.setVisibility(View.GONE);
			}
		} else {
			player_back.setBackgroundResource(R.mipmap.icon_back_void_btn);
			left_layout.setVisibility(View.GONE);
			right_layout.setVisibility(View.GONE);
			bottom_layout.setVisibility(View.GONE);
			if (isFullScreen) {
				player_back.setVisibility(View.VISIBLE);
				player_title.setVisibility(View.VISIBLE);
				ivVoidCollect.setVisibility(View.VISIBLE);
			} else {
				player_back.setVisibility(View.GONE);
				player_title.setVisibility(View.GONE);
				ivVoidCollect.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 是否正在播放
	 * 
	 * @return
	 */
	public boolean isPlaying() {
		// The status is checked first, so mVV.isPlaying is not queried before onPrepared has
		// fired.
		return isPrepared() && mVV.isPlaying();
	}

	/**
	 * 是否准备就绪
	 * 
	 * @return
	 */
	public boolean isPrepared() {
		return mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARED;
	}

	/**
	 * 是否空闲
	 * 
	 * @return
	 */
	private boolean isIdle() {
		return mPlayerStatus == PLAYER_STATUS.PLAYER_IDLE;
	}

	/**
	 * 播放
	 * 
	 * @return
	 */
	private boolean play() {
		// Returns true only when auto-play is on and a source exists; otherwise the center button
		// is left for the user to start playback.
		boolean started = false;
		if (isAutoPlay) {
			started = play(true);
		} else {
			btnCenterPlay.setVisibility(View.VISIBLE);
		}
		return started;
	}

	/**
	 * 播放
	 * 
	 * @param isStopPlayBefore
	 *            boolean 播放之前先停止
	 * @return
	 */
	private boolean play(boolean isStopPlayBefore) {
		// A true result means EVENT_PLAY was queued, not that playback began; mPlayerStatus
		// changes later on the event thread and in the player callbacks.
		boolean started = false;
		L.d(TAG, "play " + mVideoSource);
		if (TextUtils.isEmpty(mVideoSource)) {
			ToastUtils.showToast("暂无播放地址");
		} else {
			if (gotoPlayListener != null) {
				gotoPlayListener.onGotoPlay();
			}

			// Stopping first clears the progress labels and buffering overlay before the new
			// source is queued.
			if (isStopPlayBefore) {
				stop();// 先停止播放
			}
			// If mPlayerStatus is not IDLE, the handler blocks on SYNC_Playing until onCompletion
			// sets it to IDLE.
			mEventHandler.sendEmptyMessage(EVENT_PLAY);
			started = true;

		}
		return started;
	}

	/**
	 * 添加或更新记录
	 */
	private void addOrUpdateHistory() {
		try {
			if (isVod()) {
			} else if (isLive()) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the position and length shown for the video being stopped.
	 */
	private void resetInfo() {
		video_seekbar.setProgress(0);
		currentTime.setText(Utils.formatTime(0));
		durationTime.setText(Utils.formatTime(0));
	}

	/**
	 * 停止播放
	 */
	public void stop() {
		// Resets the labels and stops the view but leaves mPlayerStatus as it is; only
		// onCompletion moves it back to IDLE.
		resetInfo();
		mVV.stopPlayback();
		hideBufferingLayout();
	}

	/***
	 * 设置播放器标题
	 * 
	 * @param title
	 */
	private void setTitle(String title) {
		// A null or empty title leaves the previous title in place.
		if (!TextUtils.isEmpty(title)) {
			player_title.setText(title);
		}
	}

	/**
	 *检测view是否可隐藏
	 */
	private void startViewTimeoutCheckTimer() {
		// Cancels any earlier timer so only one runs. After the initial 5000 ms it checks every
		// second and hides the controls once more than 5000 ms have passed since lastShowTime
		// while the title and bottom bar are visible, for example at 6000 ms after the last tap.
		resetLastShowTime();
		if (viewTimeoutTimer != null) {
			viewTimeoutTimer.cancel();
		}
		viewTimeoutTimer = new Timer("ViewTimeoutTimer");
		viewTimeoutTimer.scheduleAtFixedRate(
				new TimerTask() {
					@Override
					public void run() {
						long currentTime = System.currentTimeMillis();
						if (currentTime - lastShowTime > VIEW_TIMEOUT_DEFAULT) {
							if (isShowTitleBottom()) {
								// TimerTask runs on the timer's thread, so hiding is posted to the
								// UI handler.
								handler.post(new Runnable() {
									@Override
									public void run() {
										hideControlerView();
									}
								});
								
							}
						}
					}
				}, VIEW_TIMEOUT_DEFAULT, 1000);
	}

	/**
	 * 点击view的时候重置最近一次显示的时间
	 */
	private void resetLastShowTime() {
		// Every tap calls this, which pushes the automatic hide back by a full timeout.
		lastShowTime = System.currentTimeMillis();
	}

	/**
	 * 是否显示头部和底部
	 * 
	 * @return
	 */
	private boolean isShowTitleBottom() {
		// Both the title and the bottom bar must be visible; the tap handler uses this to choose
		// between hiding and showing the controls.
		return player_title.getVisibility() == View.VISIBLE
				&& bottom_layout.getVisibility() == View.VISIBLE;
	}

	/**
	 * 显示播放器顶部和底部的view
	 */
	private void showControlerView() {
		// GENERAL_VIDEO shows the bottom and right bars only; LIVE_ROOM_REVIEW shows the title and
		// bottom bar without the side bars; other types show everything, with back and collect
		// only in full screen.
		if (isGeneralVideo()) {
			bottom_layout.setVisibility(View.VISIBLE);
			right_layout.setVisibility(View.VISIBLE);
			if (isFullScreen) {
				player_back.setVisibility(View.VISIBLE);
				player_title.setVisibility(View.VISIBLE);
				ivVoidCollect.setVisibility(View.VISIBLE);
			} else {
				player_back.setVisibility(View.GONE);
				player_title.setVisibility(View.GONE);
				ivVoidCollect.setVisibility(View.GONE);
			}
		} else {
			if (type == TYPE.LIVE_ROOM_REVIEW) {
				left_layout.setVisibility(View.GONE);
				right_layout.setVisibility(View.GONE);
				player_title.setVisibility(View.VISIBLE);
				bottom_layout.setVisibility(View.VISIBLE);
			} else {
				left_layout.setVisibility(View.VISIBLE);
				right_layout.setVisibility(View.VISIBLE);
				bottom_layout.setVisibility(View.VISIBLE);
				if (isFullScreen) {
					player_back.setVisibility(View.VISIBLE);
					player_title.setVisibility(View.VISIBLE);
					ivVoidCollect.setVisibility(View.VISIBLE);
				} else {
					player_back.setVisibility(View.GONE);
					player_title.setVisibility(View.VISIBLE);
					ivVoidCollect.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * @function 隐藏播放器控件
	 */
	private void hideControlerView() {
		// Also used by the timeout timer, so any change here affects automatic hiding as well.
		left_layout.setVisibility(View.GONE);
		right_layout.setVisibility(View.GONE);
		player_title.setVisibility(View.GONE);
		bottom_layout.setVisibility(View.GONE);
		ivVoidCollect.setVisibility(View.GONE);
		player_back.setVisibility(View.GONE);
	}

	/***
	 * 设置VideoView播放的url
	 * 
	 * @param url
	 */
	private void setVideoSource(String url) {
		// Only stores the URL; the player reads it when the next EVENT_PLAY is handled.
		this.mVideoSource = url;
	}

	/**
	 * ratio is width over height; for example, a 1080-wide screen gives 1080 / 1.7777 = 607 pixels
	 * at 16:9 and 1080 / 1.3333 = 810 at 4:3.
	 */
	public enum DisplayScale {
		SCALE_4_3(1.3333F), SCALE_16_9(1.7777F);
		private float ratio;

		DisplayScale(float ratio) {
			this.ratio = ratio;
		}
	}

	/**
	 * 播放器事件监听
	 */
	class BVideoViewListener implements BVideoView.OnPreparedListener,
			BVideoView.OnCompletionListener, BVideoView.OnErrorListener, BVideoView.OnInfoListener,
			BVideoView.OnPlayingBufferCacheListener, BVideoView.OnCompletionWithParamListener,
			BVideoView.OnNetworkSpeedListener, BVideoView.OnSeekCompleteListener {

		/**
		 * 播放完成事件
		 */
		@Override
		public void onCompletion() {
			// Wakes the event thread if it is waiting to start the next source. The waiting side
			// checks the status again under the same lock, so the status is set before the notify.
			synchronized (SYNC_Playing) {
				mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;// 设置播放器状态为停止
				SYNC_Playing.notify();
			}
		}

		/**
		 * Only the value 307 reports completion; any other value is ignored. onTouch also calls
		 * this directly with 307 when a seek drag ends near the end.
		 */
		@Override
		public void OnCompletionWithParam(int early) {
			if (early == 307) {// 播放完成
				notifyPlayCompletion();
			}
		}

		/**
		 * 播放出错事件
		 */
		@Override
		public boolean onError(int errType, int errDetail) {
			// Leaves mPlayerStatus unchanged, so after an error the next EVENT_PLAY may keep
			// waiting for IDLE.
			return false;
		}

		/**
		 * 缓冲状态信息
		 */
		@Override
		public boolean onInfo(int what, int extra) {
			// Codes other than the two handled here are ignored, and false is returned for every
			// code.
			switch (what) {
			case 701:// 开始缓冲
				showBufferingLayout();
				break;
			case 702:// 缓冲结束
				hideBufferingLayout();
				break;
			default:
				break;
			}
			return false;
		}

		/**
		 * 获取缓冲百分比
		 */
		@Override
		public void onPlayingBufferCache(int percent) {
		}

		/**
		 * 获取播放网速
		 */
		@Override
		public void onNetworkSpeedUpdate(int speed) {
		}

		/**
		 * 播放准备就绪
		 */
		@Override
		public void onPrepared() {
			System.out.println("准备完成");
			// PREPARED enables isPlaying, pause and resume, and the scroll gestures; the refresh
			// timer starts for every type, and the hide timer for every type except the two audio
			// ones.
			mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARED;
			startRefreshProgressTimer();// 开启刷新进度定时器
			//音频类型不启动控制栏自动隐藏
			if (!(type == TYPE.AUDIO_REVIEW) && !(type == TYPE.AUDIO)) {
				startViewTimeoutCheckTimer();
			}
		}

		@Override
		public void onSeekComplete() {
		}

	}

	/**
	 * Runs on the Timer's thread and only forwards a tick to the UI handler, which does the view
	 * updates.
	 */
	class RefreshProgressTask extends TimerTask {
		@Override
		public void run() {
			try {
				handler.sendEmptyMessage(EVENT_REFRESH);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * The cycle is IDLE, then PREPARING after start in EVENT_PLAY, then PREPARED in onPrepared,
	 * then back to IDLE in onCompletion.
	 */
	private static enum PLAYER_STATUS {
		PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED,
	}

	/**
	 * 播放事件处理
	 */
	class EventHandler extends Handler {

		/**
		 * Runs on mHandlerThread's looper, so the blocking wait and the player setup inside
		 * handleMessage stay off the UI thread.
		 */
		public EventHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EVENT_PLAY:
				// An empty source drops the message silently; play(boolean) has already shown the
				// toast for that case.
				if (!TextUtils.isEmpty(mVideoSource)) {
					System.out.println("准备播放");
					if (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) {
						// 同步等待，当前一次播放已经结束后，才能下一次播放
						synchronized (SYNC_Playing) {
							try {
								// Looping re-checks the status after each wake-up; an interrupt
								// ends the wait and playback goes ahead regardless.
								while (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) {
									SYNC_Playing.wait();
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					showBufferingLayout();// 显示缓冲布局
					mVV.setVideoPath(mVideoSource);// 设置播放地址
					// The stored position is applied before start and cleared, so a later plain
					// play() starts from the beginning.
					if (mLastPos > 0) {//如果有上次播放的位置
						mVV.seekTo(mLastPos);// 上次播放的位置
						mLastPos = 0;
					}
					mVV.start();// 播放
					mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARING;// 正在准备播放
					addOrUpdateHistory();
				}
				break;

			default:
				break;
			}
		}

	}

	/**
	 * 处理器
	 */
	private class MyHandler extends Handler {
		/**
		 * Holds the activity weakly; ticks are dropped once it is collected or when none was
		 * given.
		 */
		private WeakReference<Activity> reference;

		public MyHandler(Activity activity) {
			if (activity != null) {
				reference = new WeakReference<Activity>(activity);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Without a live activity the refresh is skipped, so no views are touched for a dead
			// screen.
			if (reference != null) {
				Activity activity = reference.get();
				if (activity != null) {
					switch (msg.what) {
					case EVENT_REFRESH:
						progressRefresh();
						break;
					default:
						break;
					}
				}

			}

		}
	}

	private void startRefreshProgressTimer() {
		try {
			cancelRefreshProgressTimer(); // 第一次开启之前，先把旧的关掉
			mTimer = new Timer("ProgressTimer");
			// First tick immediately, then one every 1000 ms on the ProgressTimer thread.
			mTimer.schedule(new RefreshProgressTask(), 0, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A cancelled Timer cannot be reused, which is why startRefreshProgressTimer builds a new one
	 * each time.
	 */
	private void cancelRefreshProgressTimer() {
		if (mTimer != null) {
			mTimer.cancel();
		}
	}

	/**
	 * 更新播放器进度
	 */
	private void progressRefresh() {
		try {
			// Skipped unless prepared and playing, and while the user drags the bar, so a pause
			// freezes the labels.
			if (isPlaying() && !isSeeking) {
				mCurrentPosition = mVV.getCurrentPosition();
				L.d(TAG, "===mCurrentPosition" + mCurrentPosition);
				int duration = mVV.getDuration();
				// The live room has its own position label; the duration label and seek bar are
				// updated for every type.
				if (isLive_Room()) {
					live_currentTime.setText(Utils.formatTime(mCurrentPosition));
				} else {
					currentTime.setText(Utils.formatTime(mCurrentPosition));
				}
				durationTime.setText(Utils.formatTime(duration));
				// The bar's maximum is set to the duration on every tick, so its progress units
				// are the player's position units.
				video_seekbar.setMax(duration);
				video_seekbar.setProgress(mCurrentPosition);
				// Reaching here means playback is advancing, so a stale buffering overlay is
				// cleared.
				hideBufferingLayout();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 播放进度条监听
	 */
	class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {

		/**
		 * Fires for both user drags and programmatic progress changes, so the time label follows
		 * the thumb while dragging.
		 */
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			currentTime.setText(Utils.formatTime(progress));
		}

		/**
		 * 拖动进度条
		 */
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isSeeking = true;
		}

		/**
		 * 停止拖动进度条
		 */
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// The seek happens only when the finger lifts, at the thumb's final value.
			isSeeking = false;
			int progress = seekBar.getProgress();
			mVV.seekTo(progress);
		}
	}

	@Event({ R.id.player_title, R.id.player_content_layout })
	private void onClickFullscreen(View view) {
		// Only requests an orientation; isFullScreen itself changes in onConfigurationChanged.
		if (isFullScreen) {
			cancelFullScreen();
		} else {
			setFullScreen();
		}
	}

	@Event({ R.id.liveroom_btn_play, R.id.player_btn_center_play,
			R.id.player_btn_play })
	private void onClickPlayOrPause(View v) {
		try {
			videoPuseAndPlaying();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 播放/暂停
	 */
	private void videoPuseAndPlaying() {
		// Acts on the status: playing pauses, prepared resumes, idle queues the current source
		// without stopping first; while PREPARING a tap only hides the thumbnail.
		if (TextUtils.isEmpty(mVideoSource)) {
			Toast.makeText(context, "暂无播放地址", Toast.LENGTH_SHORT).show();
		} else {
			thumb_img.setVisibility(View.GONE);
			if (isPlaying()) {
				mVV.pause();
				btnCenterPlay.setVisibility(View.VISIBLE);
				if (isLive_Room()) {
					liveroom_btnPlay.setBackgroundResource(R.mipmap.btn_player_play);
				} else {
					btnPlay.setBackgroundResource(R.mipmap.btn_player_play);
				}
			} else if (isPrepared()) {
				mVV.resume();
				btnCenterPlay.setVisibility(View.GONE);
				if (isLive_Room()) {
					liveroom_btnPlay.setBackgroundResource(R.mipmap.btn_player_pause);
				} else {
					btnPlay.setBackgroundResource(R.mipmap.btn_player_pause);
				}
			} else if (isIdle()) {
				play(false);
				btnCenterPlay.setVisibility(View.GONE);
				if (isLive_Room()) {
					liveroom_btnPlay.setBackgroundResource(R.mipmap.btn_player_pause);
				} else {
					btnPlay.setBackgroundResource(R.mipmap.btn_player_pause);
				}
			}
		}
	}

	/**
	 * 左上角返回点击事件
	 * 
	 * @param v
	 */
	@Event(value = R.id.player_back, type = View.OnClickListener.class)
	private void onClickBack(View v) {
		try {
			// In full screen, back first returns to portrait; otherwise it finishes the activity
			// and stops playback if it is running.
			if (isFullScreen) {
				cancelFullScreen();
			} else {
				if (activity != null) {
					activity.finish();
					if (isPlaying()) {
						stop();
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 由全屏切换回正常
	 */
	private void cancelFullScreen() {
		// Hides the full-screen-only controls; isFullScreen and the height update when the
		// portrait configuration arrives.
		stream_state.setVisibility(View.GONE);
		player_back.setVisibility(View.GONE);
		player_title.setVisibility(View.GONE);
		ivVoidCollect.setVisibility(View.GONE);
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制为竖屏
	}

	/**
	 * 设置全屏
	 */
	private void setFullScreen() {
		// The quality selector is only offered when there is more than one stream.
		if (streamList != null && streamList.size() > 1) {
			stream_state.setVisibility(View.VISIBLE);
		}
		player_back.setVisibility(View.VISIBLE);
		player_title.setVisibility(View.VISIBLE);
		ivVoidCollect.setVisibility(View.VISIBLE);
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);// 强制为横屏
	}

	/**
	 * 设备屏幕方向变换监听
	 */
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		L.i(TAG, "onConfigurationChanged " + newConfig.orientation);
		try {
			//判断当前屏幕方向
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				// isFullScreen is cleared before setPlayerViewHeight, which skips resizing while
				// the flag is set.
				isFullScreen = false;//竖屏
				// LIVE, AUDIO, LIVE_REVIEW and AUDIO_REVIEW keep the status bar hidden after
				// returning to portrait.
				if (!isLive() && !isAudio() && !isLive_Review()
						&& !isAudio_Review()) {
					showStatusBar();// 显示状态栏
				}
				setPlayerViewHeight();
				btnFullScreen.setImageResource(R.mipmap.btn_fullscreen);
			} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				isFullScreen = true;//横屏
				hideStatusBar();//隐藏状态栏
				setPlayerViewFill();
				btnFullScreen.setImageResource(R.mipmap.fuullscreen_exit);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏状态栏
	 */
	private void hideStatusBar() {
		// Setting FLAG_FULLSCREEN hides the status bar for the whole activity window, not only
		// this view.
		activity.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * 显示状态栏
	 */
	private void showStatusBar() {
		try {
			WindowManager.LayoutParams attrs = activity.getWindow()
					.getAttributes();
			// Clears the full-screen bit on the window attributes and then also drops
			// FLAG_LAYOUT_NO_LIMITS.
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			activity.getWindow().setAttributes(attrs);
			activity.getWindow()
					.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置播放器高度
	 */
	private void setPlayerViewHeight() {
		// GENERAL_VIDEO keeps its layout height; other types get width / ratio when not full
		// screen. Missing layout params throw, and the exception is caught and printed.
		if (!isGeneralVideo()) {
			try {
				if (!isFullScreen) {
					int width = DeviceUtils.getScreenWidth(getContext());
					getLayoutParams().height = (int) (width / displayScale.ratio);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 音量、亮度、进度手势滑动监控器
	 */
	@SuppressWarnings("deprecation")
	private GestureDetector.SimpleOnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
		
		// LIVE_ROOM ignores taps; other types toggle the controls and restart the hide countdown.
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			if (type != TYPE.LIVE_ROOM ) {
				resetLastShowTime();//用户交互重置view隐藏时间
				//判断控制区是否显示
				if (isShowTitleBottom()) {//如果底部控制区为显示状态 则隐藏
					hideControlerView();
				} else {//反之
					showControlerView();
				}
			}
			return false;
		}
		
		/**
		 * 横向滑动调节进度，右侧纵向滑动调节音量，左侧纵向滑动调节亮度
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// Works only once prepared. Distances are measured from the touch-down event e1, not
			// from the previous scroll event, and the gesture flags lock each touch to a single
			// kind of adjustment.
			try {
				if (isPrepared()) {
					float mOldX = e1.getX();
					float mOldY = e1.getY();
					int y = (int) e2.getRawY();
					int xDiff = (int) (e2.getX() - e1.getX());
					int yDiff = (int) (e2.getY() - e1.getY());
					int absGesutreX = Math.abs(xDiff);
					int absGesutreY = Math.abs(yDiff);
					if (absGesutreX > absGesutreY && !isVolumeGesture
							&& !isBrightGesture) {//横向滑动只调节进度
						// The first horizontal move pauses playback and shows the overlay; later
						// moves only recompute the target.
						if (!isLive() && !isAudio()&&!isLive_Room()) {//直播、电台、直播间不可拖动进度
							if (!isProgressGesture) {
								isProgressGesture = true;
								showGestureProgressLayout();
								mVV.pause();
							}
							calcGestureProgress(xDiff);
						}
					} else if (absGesutreX < absGesutreY && !isProgressGesture) {
						// Zones for a 1000-pixel-wide view: a start above x 600 sets volume, below
						// x 400 sets brightness, and the middle fifth does nothing.
						if (mOldX > getWidth() * (3.0 / 5)) {//右侧调节音量
							if (!isVolumeGesture) {
								isVolumeGesture = true;
								showGestureVolumeLayout();
							}
							calcGestureVolume(yDiff);
						} else if (mOldX < getWidth() * (2.0 / 5)) {//左侧调节亮度
							if (!isBrightGesture) {
								isBrightGesture = true;
								showBrightVolumeLayout();
							}
							calcGestureBright(yDiff);
							
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return false;
		}
	};

	/**
	 * Gesture state for the current touch, cleared on ACTION_UP in onTouch.
	 */
	private boolean isProgressGesture = false;
	private int currentGesturePosition;
	private boolean isVolumeGesture = false;
	private boolean isBrightGesture = false;

	/**
	 * 触摸监听
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		try {
			// ACTION_UP is handled before the detector sees the event, so the seek is applied
			// before the flags are cleared.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (isProgressGesture) {
					// A negative target becomes 0. Within 1000 of the duration the drag counts as
					// completion: with duration 120000, a target of 119500 completes, while 100000
					// resumes and seeks.
					if (currentGesturePosition < 0) {
						currentGesturePosition = 0;
					}
					if (currentGesturePosition + 1000 >= mVV.getDuration()
							&& mVideoViewListener != null) {
						mVideoViewListener.OnCompletionWithParam(307);// 播放完成
					} else {
						mVV.resume();
						mVV.seekTo(currentGesturePosition);// 拖动之后开始播放

					}
				}
				hideGestureVolumeLayout();
				hideGestureBrightLayout();
				hideGestureProgressLayout();
				isProgressGesture = false;
				isVolumeGesture = false;
				isBrightGesture = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mGestureDetector.onTouchEvent(event);
		// Returns true for every event so the detector receives the full event stream.
		return true;
	}

	/**
	 * 显示 进度调节布局
	 */
	private void showGestureProgressLayout() {
		gestureProgressLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏 进度调节布局
	 */
	private void hideGestureProgressLayout() {
		gestureProgressLayout.setVisibility(View.GONE);
		// Resets the offset label so the next drag does not briefly show the old offset.
		gestureProgressOffset.setText("00:00");
	}

	/**
	 * 显示 音量调节布局
	 */
	private void showGestureVolumeLayout() {
		gestureVolumeLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏 音量调节布局
	 */
	private void hideGestureVolumeLayout() {
		gestureVolumeLayout.setVisibility(View.GONE);
	}

	/**
	 * 显示 亮度调节布局
	 */
	private void showBrightVolumeLayout() {
		gestureBrightLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏 亮度调节布局
	 */
	private void hideGestureBrightLayout() {
		gestureBrightLayout.setVisibility(View.GONE);
	}

	/**
	 * 计算进度调节
	 * 
	 * @param xDiff
	 */
	private void calcGestureProgress(int xDiff) {
		try {
			// Integer division makes each 10 pixels one 1000-unit step: xDiff 257 gives 25 steps,
			// so 25000; drags under 10 pixels give 0.
			int offset = xDiff / 10 * 1000;
			currentGesturePosition = mVV.getCurrentPosition() + offset;// 拖动后的目标位置
			// The target is stored even when out of range; only the label update is skipped, and
			// onTouch clamps a negative target when the finger lifts.
			if (currentGesturePosition >= 0
					&& currentGesturePosition < mVV.getDuration() - 5) {
				setGestureStatusForProgress(offset, currentGesturePosition,
						mVV.getDuration());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置进度调节文字提示
	 * 
	 * @param offset
	 * @param current
	 * @param duration
	 */
	private void setGestureStatusForProgress(int offset, int current,
			int duration) {

		try {
			gestureProgressOffset.setText((offset >= 0 ? "+" : "-")
					+ Utils.formatTime(Math.abs(offset)));
			gestureProgressText.setText(Utils.formatTime(current) + "/"
					+ Utils.formatTime(duration));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 调节音量
	 * 
	 * @param yDiff
	 */
	private void calcGestureVolume(int yDiff) {
		// A positive yDiff is a downward drag. Each scroll event applies yDiff / 100 steps again,
		// so a drag held 250 pixels up adds 2 steps per event; anything under 100 pixels changes
		// nothing.
		if (yDiff > 0) {// 下滑控制音量下降
			setGestureVolumeDown(yDiff / 100);
		} else {// 上滑音量升高
			setGestureVolumeUp(Math.abs(yDiff / 100));
		}
	}

	/**
	 * 控制音量升高
	 * 
	 * @param offset
	 */
	private void setGestureVolumeUp(int offset) {
		// Clamps at the stream maximum and sets it with no flags; for example, with max 15,
		// current 7 and offset 2 the volume becomes 9 and the label shows 60%.
		try {
			AudioManager mgr = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			int maxVolume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 音乐播放
			int currentVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (currentVolume + offset > maxVolume) {
				currentVolume = maxVolume;
			} else {
				currentVolume += offset;
			}
			mgr.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
			int percent = (int) (((float) currentVolume / (float) maxVolume) * 100);
			setGestureStatusForVolume(percent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 控制音量下降
	 * 
	 * @param offset
	 */
	private void setGestureVolumeDown(int offset) {
		// Clamps at 0; the percent uses the same formula as raising, so 0 selects the muted icon.
		try {
			AudioManager mgr = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			int currentVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			int maxVolume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			if (currentVolume - offset < 0) {
				currentVolume = 0;
			} else {
				currentVolume -= offset;
			}
			mgr.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
			int percent = (int) (((float) currentVolume / (float) maxVolume) * 100);
			setGestureStatusForVolume(percent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置音量UI 反馈
	 * 
	 * @param volumePercent
	 */
	private void setGestureStatusForVolume(int volumePercent) {

		try {
			// Only exactly 0% selects the muted icon.
			if (volumePercent > 0) {
				gestureVolumeIcon
						.setImageResource(R.mipmap.play_gesture_volume);
			} else {
				gestureVolumeIcon
						.setImageResource(R.mipmap.play_gesture_volume_no);
			}
			gestureVolumeText.setText(volumePercent + "%");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 获取屏幕亮度模式
	private int getScreenMode() {
		// Returns 0 when the setting cannot be read, the same value as the manual-mode constant.
		int screenMode = 0;
		try {
			screenMode = Settings.System.getInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE);
		} catch (Exception e) {

		}
		return screenMode;
	}

	// 获取屏幕亮度值
	private int getScreenBrightness() {
		// Falls back to 255, full brightness, when the setting cannot be read.
		int screenBrightness = 255;
		try {
			screenBrightness = Settings.System.getInt(
					context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {

		}
		return screenBrightness;
	}

	// 设置亮度模式
	private void setScreenMode(int mode) {
		// Writes system-wide settings, unlike setScreenBrightness; a failure such as a missing
		// write-settings permission is caught and printed.
		try {
			Settings.System.putInt(context.getContentResolver(),
					"screen_brightness_mode", mode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 保存屏幕亮度值
	private void saveScreenBrightness(int brightness) {
		try {
			Settings.System.putInt(context.getContentResolver(),
					"screen_brightness", brightness);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 设置当前窗口亮度值,只对当前窗口有效
	private void setScreenBrightness(int brightness) {
		// Scales 0–255 to the window's 0–1 range, for example 128 gives about 0.502; the system
		// setting is not changed.
		Window activityWindow = activity.getWindow();
		WindowManager.LayoutParams layoutParams = activityWindow
				.getAttributes();
		layoutParams.screenBrightness = brightness / 255.0F;
		activityWindow.setAttributes(layoutParams);
	}

	/**
	 * 设置亮度UI 反馈
	 * 
	 * @param brightPercent
	 */
	private void setGestureStatusForBright(int brightPercent, boolean showFlag) {

		try {
			// The flag chooses the up or down icon by gesture direction, not by level.
			if (showFlag) {
				gestureBrightIcon
						.setImageResource(R.mipmap.play_gesture_bright_hight);
			} else {
				gestureBrightIcon
						.setImageResource(R.mipmap.play_gesture_bright_down);
			}
			gestureBrightText.setText(brightPercent + "%");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 控制亮度升高
	 * 
	 * @param offset
	 */
	private void setGestureBrightUp(int offset) {
		try {
			WindowManager.LayoutParams lpa = window.getAttributes();
			// Each step is 25 on the 0–255 scale, clamped at 255; the percent is read back from
			// the window, for example 200 + 50 = 250 gives 98%.
			currentBrightness += offset * 25;
			if (255 <= currentBrightness) {
				currentBrightness = 255;
			}
			setScreenBrightness(currentBrightness);
			int percent = (int) (lpa.screenBrightness * 100f);
			setGestureStatusForBright(percent, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 控制亮度下降
	 * 
	 * @param offset
	 */
	private void setGestureBrightDown(int offset) {
		// For example, 100 with two steps gives 50, which the window stores as about 0.196 and the
		// label shows as 19%.
		try {
			WindowManager.LayoutParams lpa = window.getAttributes();
			currentBrightness -= offset * 25;
			if (currentBrightness <= 0) {
				currentBrightness = 0;
			}
			setScreenBrightness(currentBrightness);
			int percent = (int) (lpa.screenBrightness * 100f);
			setGestureStatusForBright(percent, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 计算亮度调节
	 * 
	 * @param yDiff
	 */
	private void calcGestureBright(int yDiff) {
		// Same rule as volume: a downward drag dims, and yDiff / 100 steps are applied on each
		// scroll event.
		if (yDiff > 0) {// 下滑亮度降低
			setGestureBrightDown(yDiff / 100);
		} else {// 上滑亮度升高
			setGestureBrightUp(Math.abs(yDiff / 100));
		}
	}

	
	/**
	 * 显示缓冲布局
	 */
	private void showBufferingLayout() {
		// The visibility check runs on the calling thread (the event thread or a player callback)
		// and the view changes are posted to the UI handler.
		if (!isShowBufferingLayout()) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						buffering_layout.setVisibility(View.VISIBLE);
						btnCenterPlay.setVisibility(View.GONE);
						if (isLive_Room()) {
							liveroom_btnPlay.setBackgroundResource(R.mipmap.btn_player_play);
						} else {
							btnPlay.setBackgroundResource(R.mipmap.btn_player_play);
						}
					}
				});
			
		}
	}

	/**
	 * 隐藏缓冲布局
	 */
	private void hideBufferingLayout() {
		// Hides the overlay and restores the pause icon; nothing is posted when the overlay is
		// already hidden.
		if (isShowBufferingLayout()) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					buffering_layout.setVisibility(View.GONE);
					if (isLive_Room()) {
						liveroom_btnPlay.setBackgroundResource(R.mipmap.btn_player_pause);
					} else {
						btnPlay.setBackgroundResource(R.mipmap.btn_player_pause);
					}
				}
			});
		}
	}

	/**
	 * 是否显示缓冲布局
	 * 
	 * @return
	 */
	private boolean isShowBufferingLayout() {
		return buffering_layout.getVisibility() == View.VISIBLE;
	}

	/**
	 * 设置播放器全屏填充
	 */
	private void setPlayerViewFill() {
		// Used in landscape so the player fills its parent; portrait height comes back through
		// setPlayerViewHeight.
		this.getLayoutParams().height = LayoutParams.MATCH_PARENT;
	}

	/**
	 * 在Activity中处理
	 */
	@Override
	public boolean onClickBackKey() {
		// Returns true only when it left full screen; for GENERAL_VIDEO it also stops and finishes
		// but still returns false, leaving the host to decide.
		boolean handled = false;
		if (isFullScreen) {
			cancelFullScreen();
			handled = true;
		} else {
			if (isGeneralVideo()) {
				stop();
				activity.finish();
			}
		}
		return handled;
	}

	@Override
	public void onLifeCycleCreate() {

	}

	@Override
	public void onLifeCycleStart() {
		// Must be paired with onLifeCycleStop, which unregisters the same receiver.
		if (activity != null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.media.VOLUME_CHANGED_ACTION");
			activity.registerReceiver(volumeChangeReceiver, filter);
		}
	}

	@Override
	public void onLifeCycleResume() {
		// Also re-applies the aspect-ratio height, since rotation or the scale may have changed
		// while paused.
		acquireWakeLock();
		setPlayerViewHeight();
	}

	@Override
	public void onLifeCyclePause() {
		// Pauses only a running player and sets the play icon; resuming is left to the user.
		try {
			if (isPlaying()) {
				mVV.pause();
				if (isLive_Room()) {
					liveroom_btnPlay.setBackgroundResource(R.mipmap.btn_player_play);
				} else {
					btnPlay.setBackgroundResource(R.mipmap.btn_player_play);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLifeCycleStop() {
		// Unregistering throws when the receiver was never registered, so this relies on
		// onLifeCycleStart having run.
		if (activity != null) {
			activity.unregisterReceiver(volumeChangeReceiver);
		}
		releaseWakeLock();
		// 移除待处理的消息
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * 播放的时候保持屏幕常亮
	 */
	private void acquireWakeLock() {
		try {
			if (mWakeLock != null && !mWakeLock.isHeld()) {
				// Not reference-counted, so a single release undoes any number of acquires.
				mWakeLock.setReferenceCounted(false);
				mWakeLock.acquire();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void releaseWakeLock() {
		// Releases the lock taken in acquireWakeLock when the host stops.
		if (mWakeLock != null) {
			mWakeLock.release();
		}
	}

	@Override
	public void onLifeCycleDestroy() {
		// Stops both timers, the event thread and the player; the view does not call this on its
		// own and relies on the host.
		try {
			cancelRefreshProgressTimer();
			cancelPlayerEventThread();
			if (viewTimeoutTimer != null) {
				viewTimeoutTimer.cancel();
			}
			if (mVV != null) {
				mVV.stopPlayback();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 播放事件线程
	 */
	private void cancelPlayerEventThread() {
		try {
			if (mHandlerThread != null) {
				// quitSafely, on API 18 and later, lets messages already due finish; quit drops
				// all pending messages, including a queued EVENT_PLAY.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					mHandlerThread.quitSafely();
				} else {
					mHandlerThread.quit();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setShareListener(OnPageVideoShareListener shareListener) {
		this.shareListener = shareListener;
	}

	public void setCollectListener(OnPageVideoCollectListener collectListener) {
		this.collectListener = collectListener;
	}

	public void setCommentListener(OnPageVideoCommentListener commentListener) {
		this.commentListener = commentListener;
	}

	/**
	 * Click handlers bound by annotation; each forwards to its listener and does nothing when none
	 * is set.
	 */
	@Event({ R.id.iv_live_room_share, R.id.player_content_share })
	private void setShare(View view) {
		if (shareListener != null) {
			shareListener.onShare();
		}
	}

	@Event(value = { R.id.player_collect, R.id.iv_void_collect }, type = View.OnClickListener.class)
	private void setCollect(View view) {
		if (collectListener != null) {
			collectListener.onCollect();
		}
	}

	@Event(value = R.id.player_comment, type = View.OnClickListener.class)
	private void setComment(View view) {
		if (commentListener != null) {
			commentListener.onComment();
		}
	}

	public void setGotoPlayListener(OnGotoPlayListener gotoPlayListener) {
		this.gotoPlayListener = gotoPlayListener;
	}

	public void setOnPlayCompletionListener(OnPlayCompletionListener onPlayCompletionListener) {
		this.onPlayCompletionListener = onPlayCompletionListener;
	}

	/**
	 * Chooses the control layout, the progress label and which gestures are allowed.
	 */
	enum TYPE {
		VOD, LIVE, AUDIO, LIVE_REVIEW, AUDIO_REVIEW, LIVE_ROOM, LIVE_ROOM_REVIEW,LOCAL,GENERAL_VIDEO,
	}

	/**
	 * 点赞
	 */
	public interface OnPageVideoZanListener {
		void onZan();
	}

	/**
	 * 分享
	 */
	public interface OnPageVideoShareListener {
		void onShare();
	}

	/**
	 * 收藏
	 */
	public interface OnPageVideoCollectListener {
		void onCollect();
	}

	/**
	 * 评论
	 */
	public interface OnPageVideoCommentListener {
		void onComment();
	}

	/**
	 * 跳转播放
	 */
	public interface OnGotoPlayListener {
		/**
		 * Called from play(boolean) before the previous playback is stopped and EVENT_PLAY is
		 * queued.
		 */
		void onGotoPlay();
	}
	
	/**
	 * 显示直播间活动
	 */
	public interface OnShowLiveInfoListener {
		void onShowLiveInfo();
	}

	/**
	 * 播放完成监听器
	 */
	public interface OnPlayCompletionListener {
		/**
		 * Called from notifyPlayCompletion before the player's own completion handling.
		 */
		void onPlayCompletion();
	}

	private void notifyPlayCompletion() {
		// Steps run in order: the listener, then finishing the activity for LOCAL and
		// GENERAL_VIDEO, then, when content is null, a posted reset of the controls; a
		// GENERAL_VIDEO with no content goes through both of the last two.
		try {
			if (onPlayCompletionListener != null) {
				onPlayCompletionListener.onPlayCompletion();
			}
			if ((isLocal()||isGeneralVideo())&&activity!=null) {
				ToastUtils.showToast("播放完成");
				activity.finish();
			}
			if (content == null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						ToastUtils.showToast("播放完成");
						btnCenterPlay.setVisibility(View.VISIBLE);
						if (isLive_Room()) {
							liveroom_btnPlay.setBackgroundResource(R.mipmap.btn_player_play);
						} else {
							btnPlay.setBackgroundResource(R.mipmap.btn_player_play);
						}
						stop();
					}
				});

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
