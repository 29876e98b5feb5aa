/*
 * init creates the single shared instance with the service and the system notification manager,
 * and on Android O and later it also creates a low-importance channel. showPlay posts an ongoing
 * notification through startForeground, and showPause leaves the foreground but reposts the
 * notification as dismissible. Each button starts PlayService with an Actions string, and tapping
 * the body opens SongPlayActvity. init must run before getInstance, since instance is null until
 * then.
 */
package com.torvevo.nmg.ui.musicplayer.shinyvmusic.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.Music;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.receiver.Actions;
import com.torvevo.nmg.ui.musicplayer.ui.activity.SongPlayActvity;

/**
 * The playback notification of PlayService: title, artist, previous / play-pause / next / close.
 * Kept in the foreground while playing.
 */
public class NotificationManager {

    /**
     * Both states use the same id, so showPause replaces the foreground notification in place
     * rather than adding a second one.
     */
    private static final int NOTIFICATION_ID = 0x111;
    private static final String CHANNEL_ID = "music_play";
    /**
     * Set by init, and replaced again by each later call to init.
     */
    private static NotificationManager instance;
    private PlayService playService;
    private android.app.NotificationManager systemManager;

    public static void init(PlayService playService) {
        instance = new NotificationManager();
        instance.playService = playService;
        instance.systemManager = (android.app.NotificationManager) playService.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from API 26.
            instance.systemManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    playService.getString(R.string.app_name), android.app.NotificationManager.IMPORTANCE_LOW));
        }
    }

    public static NotificationManager getInstance() {
        return instance;
    }

    public void showPlay(Music music) {
        if (music == null) return;
        playService.startForeground(NOTIFICATION_ID, build(music, true));
    }

    public void showPause(Music music) {
        if (music == null) return;
        // Passing false keeps the notification while leaving the foreground. It is then reposted
        // under the same id without the ongoing flag, so the user can swipe it away.
        playService.stopForeground(false);
        systemManager.notify(NOTIFICATION_ID, build(music, false));
    }

    /**
     * Static so it can run without an instance, and it does nothing before init. Passing true
     * removes the foreground notification, and cancelAll clears every notification of the app.
     */
    public static void cancelAll() {
        if (instance != null) {
            instance.playService.stopForeground(true);
            instance.systemManager.cancelAll();
        }
    }

    private Notification build(Music music, boolean playing) {
        Intent open = new Intent(playService, SongPlayActvity.class);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The middle button's icon and label follow playing. The previous, next and close buttons
        // stay the same in both states.
        return new NotificationCompat.Builder(playService, CHANNEL_ID)
                .setSmallIcon(R.mipmap.icon_notifa_ic_launcher)
                .setContentTitle(music.getTitle())
                .setContentText(music.getArtist())
                .setContentIntent(PendingIntent.getActivity(playService, 0, open, PendingIntent.FLAG_UPDATE_CURRENT))
                .setOngoing(playing)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .addAction(android.R.drawable.ic_media_previous, "上一首", action(Actions.ACTION_MEDIA_PREVIOUS, 1))
                .addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                        playing ? "暂停" : "播放", action(Actions.ACTION_MEDIA_PLAY_PAUSE, 2))
                .addAction(android.R.drawable.ic_media_next, "下一首", action(Actions.ACTION_MEDIA_NEXT, 3))
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, "关闭", action(Actions.ACTION_MEDIA_PLAY_CLOSE, 4))
                .build();
    }

    /**
     * Each button gets its own request code, from 1 to 4. FLAG_UPDATE_CURRENT reuses a matching
     * PendingIntent and refreshes it.
     */
    private PendingIntent action(String action, int requestCode) {
        Intent intent = new Intent(playService, PlayService.class);
        intent.setAction(action);
        return PendingIntent.getService(playService, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
