/*
 * Runs music playback as an Android service around one IjkMediaPlayer, driven by a shared
 * MusicPlayList singleton. Local items are played at once, while online content and radio items
 * first fetch details through network callbacks, write the new metadata to the database and then
 * call play. mPlayState tracks idle, preparing, playing and paused; the prepared listener starts
 * playback and the completion listener either loops or advances. A 500 ms runnable publishes
 * progress to registered listeners and enforces the 60-second preview for accompaniments that were
 * not bought. The service also keeps the notification and media session in step, sends broadcasts,
 * shows a lock screen when the screen turns off, and runs an alarm-based stop timer and a
 * countdown for the UI.
 */
package com.torvevo.nmg.ui.musicplayer.shinyvmusic.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.torvevo.nmg.base.MyApplication;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.Stream;
import com.torvevo.nmg.ui.musicplayer.network.CallBacks;
import com.torvevo.nmg.ui.musicplayer.network.DownloadLrc;
import com.torvevo.nmg.ui.musicplayer.network.GetContentDetatil;
import com.torvevo.nmg.ui.musicplayer.network.GetRadioDetail;
import com.torvevo.nmg.ui.musicplayer.network.RadioCallBacks;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.Music;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.MusicPlayList;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.RadioBean;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.receiver.NoisyAudioStreamReceiver;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.receiver.TimingReceiver;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.utils.CommonUtils;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.utils.SpUtils;
import com.torvevo.nmg.ui.musicplayer.ui.activity.LockActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * onCreate must run before any play or start call, because those use the audio focus manager, the
 * media session manager and the NotificationManager instance that onCreate sets up.
 */
public class PlayService extends Service {
    // 播放状态
    private static final int STATE_IDLE = 0;    //空闲
    /**
     * Set right after prepareAsync; onPrepared starts playback only while the state is still this
     * value, so a stop during preparation cancels the pending start.
     */
    private static final int STATE_PREPARING = 1;   //准备中
    private static final int STATE_PLAYING = 2; //播放中
    private static final int STATE_PAUSE = 3;   //暂停

    // 播放模式
    public static final int SINGLETYPE = 0; // 单曲循环
    /**
     * switchPlayMode rotates cycle to single, single to random, and random back to cycle;
     * setPlayMode accepts only 0 to 2.
     */
    public static final int CYCLETYPE = 1;  // 顺序播放
    public static final int RANDOMTYPE = 2; // 随机播放

    /**
     * Read from SpUtils when the service is constructed; setPlayMode writes every change back, so
     * the mode survives restarts.
     */
    private int currentPlayMode = SpUtils.getPlayMode();    //模式
    /**
     * Period in milliseconds of mPublishRunnable, which gives two progress callbacks per second.
     */
    private static final long TIME_UPDATE = 500L;

    // 当前播放状态
    private IjkMediaPlayer mPlayer = new IjkMediaPlayer();
    /**
     * The only field read by isPlaying, isPausing, isPreparing and isIdle; play, start, pause,
     * stop and the exception path write it.
     */
    private int mPlayState = STATE_IDLE;
    private AudioFocusManager mAudioFocusManager;
    private MediaSessionManager mMediaSessionManager;
    /**
     * The most recent Content from ContentInterFace; it is attached to the buy-prompt broadcast in
     * notifyChange when not null.
     */
    private Content mContentExtra;

    // 专辑列表
    private MusicPlayList musicPlayList;
    /**
     * Background looper for mPlayHandler, which start passes to DownloadLrc.
     */
    private HandlerThread mHandlerThread;
    private PlayHandler mPlayHandler;

    // 事件监听
    private final List<OnPlayerEventListener> listeners = new ArrayList<>();


    // 拔出耳机的事件接收者
    private final NoisyAudioStreamReceiver mNoisyReceiver = new NoisyAudioStreamReceiver();
    /**
     * The receiver is registered in start and unregistered in pause, so it is only registered
     * while playing; onDestroy catches the exception thrown when it is not registered.
     */
    private final IntentFilter mNoisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

    /**
     * Bound to the looper of the thread that constructs the service; it runs mPublishRunnable.
     */
    private final Handler mHandler = new Handler();
    /**
     * Updated by the lock broadcast in handleCommandIntent; while true, screen-off does not open
     * LockActivity.
     */
    private boolean mIsLocked;
    /* 创建定时器 */
    private AlarmManager am;
    /**
     * Both are assigned only in timing, so stopTiming must follow a timing call.
     */
    private PendingIntent pendingIntent;

    /*---测试定时器---*/
    private Timer timer;
    /**
     * Countdown timer and its current task; startTimer replaces both on each start.
     */
    private MusicTimerTask timerTask;
    //总时长
    private long mDistination_total;
    /**
     * Tick length in milliseconds, used both as the Timer period and as the amount subtracted from
     * timer_couting on each tick.
     */
    private long timer_unit = 1000;
    /**
     * Remaining countdown milliseconds, returned by getCountingTime.
     */
    private long timer_couting = 0;
    /**
     * 1 after startCountDown, 0 after initTimerStatus.
     */
    private int timerStatus = 0;
    //刷新视图界面监听
    private static CountDownTimerListener mCountDownTimerListener;

    /**
     * Set true in onPrepared; until the first prepare, getCurrentPosition returns 0 and
     * getTotalPosition returns 1000.
     */
    private boolean isPrepared = false;
    // 是否伴奏标志
    private boolean flagAccompany = false;
    // 购买伴奏标志
    private static boolean accompanyBuyOrNot = false;
    //伴奏的id
    private int accompanyId = 0;
    // 未购买伴奏时的试听秒数
    private int ACCOMPANY_AUDITION = 60;
    /**
     * Position in milliseconds saved by play when ifSeekTo is true and restored by onPrepared; 0
     * means start from the beginning.
     */
    private long currentPosition = 0 ;

    /**
     * 启动service的入口
     *
     * @param context
     * @param action
     */
    public static void startCommand(Context context, String action) {
        // The action is matched in onStartCommand; actions not listed there are ignored.
        Intent intent = new Intent(context, PlayService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    public boolean isPlaying() {
        return mPlayState == STATE_PLAYING;
    }

    public boolean isPausing() {
        return mPlayState == STATE_PAUSE;
    }

    public boolean isPreparing() {
        return mPlayState == STATE_PREPARING;
    }

    public boolean isIdle() {
        return mPlayState == STATE_IDLE;
    }

    /**
     * Reads the shared singleton's list, not the musicPlayList field.
     */
    public Music getPlayingMusic() {
        MusicPlayList playList = getMusicPlayList();
        if (playList != null) {
            return playList.getCurrentPlay();
        }
        return null;
    }

    /**
     * Returns 0 when there is no list, the same value as the first index.
     */
    public int getQueuesPosition() {
        MusicPlayList queue = getMusicPlayList();
        if (queue != null) {
            return queue.getQueuePosition();
        }
        return 0;
    }

    // 播放一组Music
    public void playQueue(MusicPlayList musicPlayList, int startPosition) {
        // A negative start index returns without touching the field, the accompaniment flag or
        // playback.
        if (startPosition < 0) return;
        this.musicPlayList = musicPlayList;
        flagAccompany = false;
        // The current index must be set before getCurrentPlay is read for playback.
        musicPlayList.setCurrentPlay(startPosition);
        playLocalOrOnLine(musicPlayList.getCurrentPlay());
    }

    // 根据伴奏列表播放一组Music
    public void playQueueByAccompany(List<Music> musicLists) {
        // The flag is set even when the list is null or empty, although nothing then plays.
        flagAccompany = true;
        if (musicLists != null && musicLists.size() > 0) {
            accompanyId = musicLists.get(0).getAccompanId();
            // Replaces the shared queue without moving the position, then plays its current item
            // by the accompaniment id.
            MusicPlayList.getInstance().setQueueNoPosition(musicLists);
            playAccompany(MusicPlayList.getInstance().getCurrentPlayNoPosition(), accompanyId);
        }
    }

    /**
     * Uses the field set by playQueue, so this does nothing until playQueue has been called.
     */
    public void playQueueItem(int queueItemId) {
        if (musicPlayList != null) {
            musicPlayList.setCurrentPlay(queueItemId);
            playLocalOrOnLine(musicPlayList.getCurrentPlay());
        }
    }

    public MusicPlayList getMusicPlayList() {
        // Any exception from the singleton is swallowed and null is returned, which callers treat
        // as having no list.
        try {
            return MusicPlayList.getInstance().getMusicLists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void deleteMusic(Music music) {
        MusicPlayList playList = getMusicPlayList();
        if (playList != null) {
            playList.deleteMusic(music);
        }
    }

    public void deleteAllMusic() {
        MusicPlayList playList = getMusicPlayList();
        if (playList != null) {
            playList.deleteAllMusic();
        }
    }


    /**
     * 当在选中歌单所有歌曲的情况下，查询所有队列歌曲
     *
     * @return
     */
    public List<Music> queryMusic() {
        MusicPlayList playList = getMusicPlayList();
        if (playList != null) {
            try {
                return playList.getQueue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 当点播音频的时候，添加到正在播放音频的后面
     *
     * @param musicList
     */
    public void addQueuePositionMusic(List<Music> musicList) {
        // 播放列表为空时直接播放第一首
        if (getMusicPlayList() == null) {
            // musicList must be non-empty here, since get(0) is read; the list is still appended
            // after the current item afterwards.
            playLocalOrOnLine(musicList.get(0));
        }
        MusicPlayList.getInstance().setNextMusicList(musicList);
    }

    /**
     * 播放本地或者在线音频（区别对待）
     *
     * @param music 当前歌曲
     */
    public void playLocalOrOnLine(Music music) {
        // Dispatches on getLocalNetRadio: 2 fetches content details, 3 fetches radio details, 1
        // plays at once, and any other value or a null music does nothing. For 2 and 3, play runs
        // later from the callback.
        if (music != null) {
            //播放在线主播节目
            if (2 == music.getLocalNetRadio()) {
                new ContentInterFace(music, new GetContentDetatil());
                //播放电台
            } else if (3 == music.getLocalNetRadio()) {
                new RadioInterFace(music, new GetRadioDetail());
                //播放本地
            } else if (1 == music.getLocalNetRadio()) {
                play(false, music, false);
            }
        }
    }

    // 播放伴奏
    public void playAccompany(Music music, int accompanyId) {
        // Requests details by the accompaniment id instead of the song id; playback starts in
        // getContents.
        new ContentInterFace(music, new GetContentDetatil(), accompanyId);
    }

    /**
     * 播放音乐
     *
     * @param ifSeekTo 是否从当前进度继续播放
     * @param music 当前歌曲
     * @param multiRate 是否使用多码率播放地址
     */
    public void play(boolean ifSeekTo, Music music, boolean multiRate) {
        // 播放一首新歌
        if (ifSeekTo) {
            // The position is captured before reset clears the player; for example, 42000 ms saved
            // here is sought to again in onPrepared.
            currentPosition = getCurrentPosition();
        } else {
            currentPosition = 0;
        }
        try {
            // reset returns the player to an idle state so a new data source can be set.
            mPlayer.reset();
            if (multiRate) {
                List<Stream> multiPath = music.getMultiPath();
                // Takes the first stream whose isdefault is empty or "1". With flags "0" and "1"
                // the second stream is used; with "" and "1" the first is. If none qualifies, no
                // source is set before prepareAsync.
                if (multiPath != null && multiPath.size() != 0) {
                    for (Stream stream : multiPath) {//多码率播放
                        String isdefault = stream.getIsdefault();
                        if (!TextUtils.isEmpty(isdefault) && !isdefault.equals("1")) {
                            continue;
                        }
                        mPlayer.setDataSource(stream.getStreamUrl());// 获取多码率播放地址
                        break;
                    }
                }
            } else {
                mPlayer.setDataSource(music.getPath()); //获取播放地址
            }
            mPlayer.prepareAsync(); // 异步播放(播放网络资源)
            // If anything above throws, the catch sets the state back to idle instead.
            mPlayState = STATE_PREPARING;
            Log.e("MusicPlayer", "" + currentPosition);
            // 设置监听
            mPlayer.setOnPreparedListener(mPreparedListener);
            mPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
            mPlayer.setOnCompletionListener(mCompletionListener);
            mPlayer.setOnErrorListener(mOnErrorListener);

            // notification
            NotificationManager.getInstance().showPlay(music);

            mMediaSessionManager.updateMetaData(music); // 更新锁屏界面信息
            mMediaSessionManager.updatePlaybackState();

            // Cleared for each new track so that the next start downloads its lyrics once.
            flagShowLrc = false;

            // Listeners hear about the new track before preparation finishes.
            for (OnPlayerEventListener listener : listeners) {
                if (listener != null) {
                    listener.onChangeBefore(music);
                }
            }

        } catch (Exception e) {
            // A failure leaves the service idle without notifying listeners.
            e.printStackTrace();
            mPlayState = STATE_IDLE;
        }
    }

    /**
     * 播放或暂停
     */
    public void playPause() {
        // Preparing stops, playing pauses, paused resumes through the preview check, and idle
        // replays the current queue item from the start.
        if (isPreparing()) {
            stop();
        } else if (isPlaying()) {
            pause();
        } else if (isPausing()) {
            startWithAccompany();
        } else if (getMusicPlayList() != null) {
            playLocalOrOnLine(getMusicPlayList().getCurrentPlay());
        }
    }

    /**
     * 启动/继续播放音乐
     */
    private void startWithAccompany() {
        // Unbought accompaniments play for 60 seconds. At 59800 ms the integer seconds are 59, so
        // playback starts; at 60000 ms they are 60, so pause is called, and because nothing is
        // playing it only sends the buy prompt.
        if (flagAccompany) {
            if (accompanyBuyOrNot) {//带伴奏且购买伴奏
                start();
            } else {// 带伴奏且未购买伴奏
                if ((int) getCurrentPosition() / 1000 >= ACCOMPANY_AUDITION) {
                    pause();
                } else {
                    start();
                }
            }
        } else {// 不带伴奏,继续播放音乐
            start();
        }
    }

    /**
     * 启动/继续播放音乐
     */
    private void start() {
        // When audio focus is refused, the state and the player stay unchanged.
        if (!mAudioFocusManager.requestAudioFocus()) {
            return;
        }
        mPlayer.start();
        mPlayState = STATE_PLAYING;
        // The runnable reposts itself, so it keeps running until pause or onDestroy removes it.
        mHandler.post(mPublishRunnable);// 定时更新进度
        // notification
        Music music = null;
        if (getMusicPlayList() != null) {
            music = getMusicPlayList().getCurrentPlay();
        }
        if (music != null) {
            NotificationManager.getInstance().showPlay(music);
        }
        mMediaSessionManager.updatePlaybackState();
        // Paired with the unregister in pause.
        registerReceiver(mNoisyReceiver, mNoisyFilter);
        //避免重复下载lrc
        if (!flagShowLrc) {
            new DownloadLrc().downLoadLrc(mPlayHandler, music);
        }
        for (OnPlayerEventListener listener : listeners) {
            if (listener != null) {
                listener.onPlayerStart();
            }
        }
        notifyChange("com.torvevo.neimenggu.music.ACTION_MEDIA_PLAY_NOTIFY");
    }

    /**
     * 停止播放
     */
    public void stop() {
        // Stopping an idle player returns at once, without resetting it or broadcasting the timing
        // action.
        if (isIdle()) {
            return;
        }
        // pause runs first so that, when playing, progress updates, the noisy receiver, the
        // notification and listeners are handled before the player is reset.
        pause();
        mPlayer.reset();
        mPlayState = STATE_IDLE;
        //发送定时广播
        notifyChange("com.torvevo.neimenggu.music.action_media_play_timing");
    }

    /**
     * 暂停播放
     */
    public void pause() {
        // When not playing, only the accompaniment buy prompt can be sent; the state is left
        // unchanged.
        if (!isPlaying()) {
            accompanyNotify();
            return;
        }
        mPlayer.pause();
        mPlayState = STATE_PAUSE;
        accompanyNotify();

        mHandler.removeCallbacks(mPublishRunnable);
        // notification
        if (getMusicPlayList() != null) {
            NotificationManager.getInstance().showPause(getMusicPlayList().getCurrentPlay());
        }
        mMediaSessionManager.updatePlaybackState();
        unregisterReceiver(mNoisyReceiver);
        // Marks that lyrics are already loaded, so a resume through start does not download them
        // again.
        flagShowLrc = true;

        for (OnPlayerEventListener listener : listeners) {
            listener.onPlayerPause();
        }
        notifyChange("com.torvevo.neimenggu.music.ACTION_MEDIA_PLAY_NOTIFY");
    }

    /**
     * Replays the current item from position 0 through the local, online or radio dispatch.
     */
    public void playSave() {
        if (getMusicPlayList() != null) {
            playLocalOrOnLine(getMusicPlayList().getCurrentPlay());
        }
    }

    /**
     * 切歌或换歌切换伴奏标志
     */
    private void setAccompanyChange() {
        // Leaving accompaniment mode clears the shared list, broadcasts the change and replays;
        // the flag is cleared first, so that replay runs in normal mode.
        if (flagAccompany) {
            flagAccompany = false;
            MusicPlayList.getInstance().clear();
            notifyChange("com.torvevo.neimenggu.music.action_medie_play_change_accompany");
            playSave();
        }
    }

    /**
     * 播放下一首
     */
    public void next() {
        // The accompaniment mode is reset before the queue advances.
        setAccompanyChange();
        if (getMusicPlayList() != null) {
            playLocalOrOnLine(getMusicPlayList().getNextMusic());
        }
    }

    /**
     * 播放上一首
     */
    public void prev() {
        setAccompanyChange();
        if (getMusicPlayList() != null) {
            playLocalOrOnLine(getMusicPlayList().getPrevMusic());
        }
    }

    /**
     * 跳转到指定的时间位置
     *
     * @param msec 时间
     */
    public void seekTo(long msec) {
        // Seeking works only while playing or paused; listeners get the requested position at
        // once, before the player reports it.
        if (isPlaying() || isPausing()) {
            mPlayer.seekTo(msec);
            mMediaSessionManager.updatePlaybackState();
            for (OnPlayerEventListener listener : listeners) {
                listener.onPublish(msec);
            }
        }
    }

    /**
     * 得到时间进度
     *
     * @return
     */
    public long getCurrentPosition() {
        // 播放器未准备好时返回0
        if (mPlayer != null && isPrepared) {
            // Falls back to 0 until the player has prepared.
            return mPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }
    public long getTotalPosition() {
        // 播放器未准备好时返回默认时长
        if (mPlayer != null && isPrepared) {
            return mPlayer.getDuration();
        } else {
            // Default duration in milliseconds used until the player has prepared.
            return 1000;
        }
    }
    /**
     * 定时播放时间
     *
     * @return Intent
     */
    private Intent getTimingIntent() {
        // Explicit intent to TimingReceiver; the action matches the one stop broadcasts.
        Intent intent = new Intent(PlayService.this, TimingReceiver.class);
        intent.setAction("com.torvevo.neimenggu.music.action_media_play_timing");
        return intent;
    }

    /*
      定时播放
     */
    public void timing(int time) {
        // time is an offset in milliseconds from now, so 1800000 fires in 30 minutes. Request code
        // 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a new call replaces the previous
        // alarm.
        pendingIntent = PendingIntent.getBroadcast(PlayService.this, 0, getTimingIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
        am = (AlarmManager) getSystemService(ALARM_SERVICE);

        // From API 23, setExactAndAllowWhileIdle also fires in Doze; from API 19, set became
        // inexact, so setExact is used; older releases use set, which is exact there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time, pendingIntent);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time, pendingIntent);
        }
    }

    public void stopTiming() {
        am.cancel(pendingIntent);
    }


    // 如果未购买伴奏则在试听结束时暂停播放
    private void accompanyPause() {
        // Called by the progress runnable on each tick, so an unbought preview pauses within about
        // 500 ms of the 60-second mark.
        if (flagAccompany && !accompanyBuyOrNot && (int) getCurrentPosition() / 1000 >= ACCOMPANY_AUDITION) {
            pause();
        }
    }

    // 如果未购买伴奏则在试听结束后提示购买
    private void accompanyNotify() {
        // Same preview condition as accompanyPause, but it only broadcasts the buy prompt.
        if (flagAccompany && !accompanyBuyOrNot && (int) getCurrentPosition() / 1000 >= ACCOMPANY_AUDITION) {
            notifyChange("com.torvevo.neimenggu.music.accompany_buy_not");
        }
    }

    /**
     * 切换播放模式
     *
     * @return
     */
    public int switchPlayMode() {
        if (currentPlayMode == CYCLETYPE) {
            setPlayMode(SINGLETYPE);
        } else if (currentPlayMode == SINGLETYPE) {
            setPlayMode(RANDOMTYPE);
        } else if (currentPlayMode == RANDOMTYPE) {
            setPlayMode(CYCLETYPE);
        }
        return currentPlayMode;
    }

    /**
     * 设置播放模式
     *
     * @param type 播放模式
     */
    public void setPlayMode(int type) {
        // Values outside 0 to 2 throw and leave both the field and the stored preference
        // unchanged.
        if (type >= 0 && type <= 2) {
            currentPlayMode = type;
            SpUtils.savePlayMode(type);
        } else {
            throw new IllegalArgumentException("incorrect type");
        }
    }

    public int getPlayMode() {
        return currentPlayMode;
    }

    /**
     * 添加回调
     *
     * @param listener 播放事件监听器
     */
    public void setOnPlayEventListener(OnPlayerEventListener listener) {
        // Duplicates are ignored, so a listener is called once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 移除回调
     *
     * @param listener 播放事件监听器
     */
    public void removeOnPlayEventListener(OnPlayerEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns the service instance so bound clients in the same process can call its public
     * methods directly.
     */
    public class PlayBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }

    /**
     * msg.what is passed to stopSelf as a start id, so the service stops only if that id is the
     * most recent one.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            stopSelf(msg.what);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.e("MusicPlayer", "PlayService execute onBind");
        // A new binder is created for each bind; every one returns this same service.
        return new PlayBinder();
    }

    // 获取在线内容详情后播放（含伴奏）
    class ContentInterFace implements CallBacks {
        private String rateName;
        private Music music;

        public ContentInterFace(Music music, GetContentDetatil callback) {
            this.music = music;
            callback.executeContentDetail(this, music.getSongId());
        }
        public ContentInterFace(Music music, GetContentDetatil callback, int accompanyId) {
            this.music = music;
            callback.executeContentDetail(this, accompanyId);
        }

        /**
         * Copies title, singer, streams, lyric URL and images into the Music, so play(false,
         * music, true) below can choose a stream.
         */
        @Override
        public void getContents(Content result) {
            mContentExtra = result;
            music.setTitle(result.getTitle());
            music.setArtist(result.getSinger());
            music.setMultiPath(result.getAudioPlayUrl().getStreamList());
            music.setLyricInternetUrl(result.getAudioPlayUrl().getLyricInternetUrl());
            music.setCoverPath(result.getImgUrl());
            music.setBlurImgUrl(result.getImage_gsurl());
            //跟新数据库内容
            WhereBuilder b = WhereBuilder.b();
            b.and("songId", "=", music.getSongId());
            KeyValue title = new KeyValue("title", result.getTitle());
            KeyValue artist = new KeyValue("artist", result.getSinger());
            KeyValue coverPath = new KeyValue("coverPath", result.getImgUrl());
            KeyValue lyricInternetUrl = new KeyValue("LyricInternetUrl", result.getAudioPlayUrl().getLyricInternetUrl());
            KeyValue blurImgUrl = new KeyValue("blurImgUrl", result.getImage_gsurl());

            try {
                DbManager db = x.getDb(MyApplication.getDaoConfig());
                db.update(Music.class, b, title, artist, coverPath, lyricInternetUrl, blurImgUrl);
            } catch (DbException e) {
                e.printStackTrace();
            }
            play(false, music, true);
            for (OnPlayerEventListener listener : listeners) {
                if (listener != null) {
                    listener.onContent(result);
                }
            }
        }
    }

    // 播放电台
    class RadioInterFace implements RadioCallBacks {
        private Music music;

        public RadioInterFace(Music music, GetRadioDetail callback) {
            this.music = music;
            callback.executeRadioDetail(this, music.getSongId());
        }

        @Override
        public void getRadioDetail(RadioBean.RadioData radioData) {
            music.setTitle(radioData.getName());
            music.setCoverPath(radioData.getLogoUrl());
            music.setBlurImgUrl(radioData.getBigUrl());
            // play with multiRate false reads getPath, so the path must be set before play below;
            // it is not written to the database.
            music.setPath(radioData.getPlayUrl());
            //数据库跟新
            WhereBuilder b = WhereBuilder.b();
            b.and("songId", "=", music.getSongId());
            KeyValue value = new KeyValue("title", radioData.getName());
            KeyValue coverPath = new KeyValue("coverPath", radioData.getLogoUrl());
            KeyValue blurImgUrl = new KeyValue("blurImgUrl", radioData.getBigUrl());

            try {
                DbManager db = x.getDb(MyApplication.getDaoConfig());
                db.update(Music.class, b, value, coverPath, blurImgUrl);
            } catch (DbException e) {
                e.printStackTrace();
            }
            play(false, music, false);
            for (OnPlayerEventListener listener : listeners) {
                if (listener != null) {
                    listener.onRadio(radioData);
                }
            }
        }
    }


    /**
     * False after play, true after pause; start downloads lyrics only while it is false.
     */
    private boolean flagShowLrc;

    /**
     * Reposts itself on every run, even when not playing, and publishes the player position only
     * while playing.
     */
    private Runnable mPublishRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                // Checks the preview limit before publishing, so the position after a pause is not
                // published.
                accompanyPause();
                for (OnPlayerEventListener listener : listeners) {
                    listener.onPublish(mPlayer.getCurrentPosition());
                }
            }
            mHandler.postDelayed(this, TIME_UPDATE);
        }
    };

    /**
     * In single mode the player is set to loop and restarted; in the other modes next picks the
     * following item through the shared list.
     */
    private IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            // 单曲循环时重新播放，否则播放下一首
            if (currentPlayMode == PlayService.SINGLETYPE) {
                mPlayer.setLooping(true);
                startWithAccompany();
            } else {
                mPlayer.setLooping(false);
                next();
            }
        }
    };

    /**
     * Starts only if still preparing, so a stop during preparation is respected. The seek follows
     * start because seekTo needs the playing or paused state; if audio focus was refused, the seek
     * is skipped.
     */
    private IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            isPrepared = true;
            if (isPreparing()) {
                startWithAccompany();
                if (currentPosition != 0) {
                    seekTo(currentPosition);
                }
            }
        }
    };

    /**
     * percent comes from the player and is passed to listeners unchanged.
     */
    private IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
            for (OnPlayerEventListener listener : listeners) {
                if (listener != null)
                    listener.onBufferingUpdate(percent);
            }

        }
    };

    /**
     * Any error stops playback; returning true reports the error as handled.
     */
    private IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            stop();
            return true;
        }
    };

    @Override
    public void onCreate() {
        // The managers, the started HandlerThread and NotificationManager.init must exist before
        // any playback call uses them.
        super.onCreate();
        Log.e("MusicPlayer", "PlayService execute onCreate");
        mAudioFocusManager = new AudioFocusManager(this);
        mMediaSessionManager = new MediaSessionManager(this);

        mHandlerThread = new HandlerThread("PlayHandler", Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();

        mPlayHandler = new PlayHandler(this, mHandlerThread.getLooper());

        NotificationManager.init(this);

        IntentFilter filter = new IntentFilter();
        // Screen-off may show LockActivity; the lock action updates mIsLocked. Both are handled in
        // handleCommandIntent.
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("com.torvevo.neimenggu.lock");
        registerReceiver(mIntentReceiver, filter);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("MusicPlayer", "PlayService execute onStartCommand");
        // START_STICKY can restart the service with a null intent, which is ignored here.
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            switch (action) {
                case "com.torvevo.neimenggu.music.ACTION_MEDIA_PLAY_PAUSE":
                    playPause();
                    break;
                case "com.torvevo.neimenggu.music.ACTION_MEDIA_NEXT":
                    next();
                    break;
                case "com.torvevo.neimenggu.music.ACTION_MEDIA_PREVIOUS":
                    prev();
                    break;
                case "com.torvevo.neimenggu.music.ACTION_MEDIA_PLAY_CLOSE":
                    // Close stops playback and then removes all notifications.
                    stop();
                    NotificationManager.getInstance().cancelAll();
                    break;
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.e("MusicPlayer", "PlayService execute onDestroy");
        // Progress updates stop before the player is released and set to null.
        mHandler.removeCallbacks(mPublishRunnable);
        try {
            unregisterReceiver(mNoisyReceiver);
        } catch (IllegalArgumentException e) {
            // 未注册
        }
        if (timer != null) {
            timer.cancel();
        }
        mPlayer.reset();
        mPlayer.release();
        mPlayer = null;
        mAudioFocusManager.abandonAudioFocus();
        mMediaSessionManager.release();
        mPlayHandler.removeCallbacksAndMessages(null);
        // quitSafely exists from API 18; earlier releases only have quit.
        if (CommonUtils.isJellyBeanMR2()) {
            mHandlerThread.quitSafely();
        } else {
            mHandlerThread.quit();
        }
        unregisterReceiver(mIntentReceiver);
        // Passing true also removes the foreground notification.
        stopForeground(true);
        super.onDestroy();
    }

    private final BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleCommandIntent(intent);
        }
    };

    /**
     * While preparing or playing and not locked, screen-off opens LockActivity;
     * FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context.
     */
    private void handleCommandIntent(Intent intent) {
        final String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            if ((isPreparing() || isPlaying()) && !mIsLocked) {
                Intent lockIntent = new Intent(this, LockActivity.class);
                lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(lockIntent);
            }
        } else if ("com.torvevo.neimenggu.lock".equals(action)) {
            // Defaults to true when the extra is missing.
            mIsLocked = intent.getBooleanExtra("islock", true);
        }
    }

    /**
     * A null or empty action is ignored; an extra other than the two known values leaves the
     * static flag unchanged.
     */
    public static class AccompanyBuyOrNotService extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            String accompanyRsName = intent.getStringExtra("accompany_name_service");
            if (TextUtils.equals(accompanyRsName, "accompany_buy_service")) {
                accompanyBuyOrNot = true;
            } else if (TextUtils.equals(accompanyRsName, "accompany_not_service")) {
                accompanyBuyOrNot = false;
            }
        }
    }

    //发送广播
    public void notifyChange(String what) {
        // Only the listed actions are broadcast and any other string is dropped; the buy prompt
        // also carries an extra and, when available, the last Content.
        if ("com.torvevo.nmg.updatelrc.11".equals(what)) {
            sendBroadcast(new Intent(what));
        } else if ("com.torvevo.neimenggu.music.ACTION_MEDIA_PLAY_NOTIFY".equals(what)) {
            sendBroadcast(new Intent(what));
        } else if ("com.torvevo.neimenggu.music.action_medie_play_change_accompany".equals(what)) {
            sendBroadcast(new Intent(what));
        } else if ("com.torvevo.neimenggu.music.accompany_buy_not".equals(what)) {
            Intent intent = new Intent(what);
            intent.putExtra("accompany_name", "accompany_not");
            if (mContentExtra != null) {
                intent.putExtra("accompany_content", mContentExtra);
            }
            sendBroadcast(intent);
        } else if ("com.torvevo.neimenggu.music.action_media_play_timing".equals(what)) {
            sendBroadcast(new Intent(what));
        }
    }
    /*----------------------设定界面中计时器--------------------------*/

    private void initTimerStatus() {
        // Resets the remaining time to the full length and the status to 0.
        timer_couting = mDistination_total;
        timerStatus = 0;
    }

    /**
     * Runs on the Timer's own thread, so the listener is called off the main thread. With a total
     * of 3000, the ticks leave 2000 and 1000, each reported as onChange(1), then 0, which calls
     * stopCountDown and reports 2.
     */
    private class MusicTimerTask extends TimerTask {

        @Override
        public void run() {
            timer_couting -= timer_unit;
            if (timer_couting == 0) {
                stopCountDown();
            } else {
                mCountDownTimerListener.onChange(1);
            }
        }
    }

    private void startTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new MusicTimerTask();
        // The delay of 0 makes the first tick subtract a full unit at once.
        timer.scheduleAtFixedRate(timerTask, 0, timer_unit);
    }

    /**
     * Must be set before startCountDown or either stop method, since they call it directly.
     */
    public void setCountDownTimerListener(CountDownTimerListener listener) {
        mCountDownTimerListener = listener;
    }

    public long getCountingTime() {
        return timer_couting;
    }

    public int getTimerStatus() {
        return timerStatus;
    }

    public void startCountDown() {
        startTimer();
        timerStatus = 1;
    }

    /**
     * Same reset as stopCountDown, but it reports 3 instead of 2, so the UI can tell a manual stop
     * from the countdown finishing.
     */
    public void stopCountDownNoChange() {
        if (timer != null) {
            timer.cancel();
            initTimerStatus();
            mCountDownTimerListener.onChange(3);
        }
    }

    public void stopCountDown() {
        if (timer != null) {
            timer.cancel();
            initTimerStatus();
            mCountDownTimerListener.onChange(2);
        }
    }

    /**
     * Sets both the total and the remaining time; call it before startCountDown so the ticks count
     * down from this value.
     */
    public void initDistinationTotal(long time) {
        mDistination_total = time;
        timer_couting = mDistination_total;
    }

}
