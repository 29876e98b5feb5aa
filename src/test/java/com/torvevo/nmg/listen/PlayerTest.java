/*
 * Covers the music player through song list 251 and the screens it opens: playing a song from the
 * list, opening the full player, next, pause, seeking, play mode and the queue sheet. Other tests
 * check where play-next puts a song, control by headset broadcasts, media keys, the notification's
 * action and the lock screen, what the play mode does at a song's end, and deleting from or
 * clearing the queue. Broadcasts go through send, which hands the startService commands they cause
 * to PlayService. Playback time moves on the main looper's clock through idleFor.
 */
package com.torvevo.nmg.listen;

import android.app.Notification;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.musiclibrary.LibraryDetailActivity;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.MusicPlayList;
import com.torvevo.nmg.ui.musicplayer.ui.activity.LockActivity;
import com.torvevo.nmg.ui.musicplayer.ui.activity.SongPlayActvity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C1 play a song with cover and lyrics, C2 control playback and the queue. */
public class PlayerTest extends ListenBase {

    /** The song list "经典草原歌曲" (蒙古人 is its third song), as OpenHandler opens it. */
    private static LibraryDetailActivity songList() throws Exception {
        // Waiting for a song title makes sure the list has loaded before any tap.
        LibraryDetailActivity list = open(LibraryDetailActivity.class, new Intent().putExtra("itemid", 251));
        await(list, "蒙古人");
        return list;
    }

    private static SongPlayActvity openPlayer(LibraryDetailActivity list, String song) throws Exception {
        tap(list, song);
        awaitPlaying(list, song);
        // The mini player's title opens the full player; next then starts it from the intent the
        // list recorded.
        click(list.findViewById(R.id.tv_mini_name));
        return next(list, SongPlayActvity.class);
    }

    private static void send(Intent broadcast) {
        RuntimeEnvironment.getApplication().sendBroadcast(broadcast);
        // Receivers answer with startService calls, which Robolectric only records, so
        // deliverCommands passes them to PlayService.
        deliverCommands();
    }

    private static Intent key(int code) {
        // Only the ACTION_UP event of the key is sent.
        return new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    @Test
    public void c1_playASongWithItsLyrics() throws Exception {
        LibraryDetailActivity list = songList();
        View row = row(await(list, "蒙古人"));
        assertShown(row.findViewById(R.id.iv_menu));
        click(row.findViewById(R.id.iv_menu));
        await(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下一首播放");
        // The menu is dismissed unused, so that the next tap reaches the list and not the dialog.
        ShadowDialog.getLatestDialog().dismiss();

        tap(list, "蒙古人");
        View mini = list.findViewById(R.id.ll_music_player_mini);
        await(mini, "腾格尔");
        waitFor("the song to play", () -> player().isPlaying());

        click(list.findViewById(R.id.tv_mini_name));
        SongPlayActvity song = next(list, SongPlayActvity.class);
        await(song, "02:00");
        assertTrue(texts(song).contains("蒙古人"));
        // The trygetlrc view hides once the lyrics have loaded.
        waitFor("the lyrics", () -> song.findViewById(R.id.trygetlrc).getVisibility() != View.VISIBLE);
    }

    @Test
    public void c2_controlPlaybackAndTheQueue() throws Exception {
        SongPlayActvity song = openPlayer(songList(), "蒙古人");
        click(song.findViewById(R.id.iv_player_next));
        awaitPlaying(song, "鸿雁");

        click(song.findViewById(R.id.iv_player_play_pause));
        assertTrue(player().isPausing());
        SeekBar bar = song.findViewById(R.id.sb_progress);
        // The seek is done as a drag: start tracking, set 90000 ms, then stop tracking, so that
        // the listener's stop handler moves the player.
        shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
        bar.setProgress(90000);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // 90000 ms shows as 01:30 and must equal the player's position exactly.
        await(song, "01:30");
        assertEquals(90000, player().getCurrentPosition());
        click(song.findViewById(R.id.iv_player_play_pause));
        assertTrue(player().isPlaying());

        // One tap on the mode button sets single loop, which the queue sheet then shows.
        click(song.findViewById(R.id.iv_player_mode));
        click(song.findViewById(R.id.iv_player_list));
        View sheet = sheet(song);
        await(sheet, "单曲循环");
        // Each of the four queued titles must appear in the sheet before one of them is picked.
        for (String title : new String[]{"草原之夜", "美丽的草原我的家", "蒙古人", "鸿雁"}) await(sheet, title);
        click(withText(sheet, "草原之夜"));
        awaitPlaying(song, "草原之夜");
    }

    private static void playNext(LibraryDetailActivity list, String song) throws Exception {
        click(row(await(list, song)).findViewById(R.id.iv_menu));
        click(await(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下一首播放"));
        // Idling lets the queue change finish before the mini player's next button is pressed.
        idle();
    }

    @Test
    public void playNextPutsTheSongRightAfterThePlayingOne() throws Exception {
        // List 252 holds 套马杆 and 天堂; play-next must put 天堂 right after the playing 套马杆.
        LibraryDetailActivity fresh = open(LibraryDetailActivity.class, new Intent().putExtra("itemid", 252));
        tap(fresh, "套马杆");
        awaitPlaying(fresh, "套马杆");
        playNext(fresh, "天堂");
        click(fresh.findViewById(R.id.iv_mini_next));
        awaitPlaying(fresh, "天堂");

        // With 天堂 still playing, play-next from another list must put 蒙古人 right after it.
        LibraryDetailActivity list = songList();
        playNext(list, "蒙古人");
        click(list.findViewById(R.id.iv_mini_next));
        awaitPlaying(list, "蒙古人");
    }

    @Test
    public void headsetMediaKeysNotificationAndLockScreen() throws Exception {
        LibraryDetailActivity list = songList();
        tap(list, "鸿雁");
        awaitPlaying(list, "鸿雁");

        // The audio-becoming-noisy broadcast is the one sent when headphones are unplugged.
        send(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        assertTrue("unplugging the headset pauses", player().isPausing());
        // The headset hook key toggles back to playing, and the previous key then moves from 鸿雁 to
        // 蒙古人.
        send(key(KeyEvent.KEYCODE_HEADSETHOOK));
        assertTrue(player().isPlaying());
        send(key(KeyEvent.KEYCODE_MEDIA_PREVIOUS));
        awaitPlaying(list, "蒙古人");

        // PlayService has gone to the foreground with a notification whose third action is next.
        Notification shown = shadowOf(player()).getLastForegroundNotification();
        assertEquals("蒙古人", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("下一首", shown.actions[2].title);
        // Sending the action's PendingIntent leaves a service command, which deliverCommands hands
        // on.
        shown.actions[2].actionIntent.send();
        deliverCommands();
        awaitPlaying(list, "鸿雁");

        // Screen off makes the app start LockActivity, which the test opens from the recorded
        // intent.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        Intent lock = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LockActivity lockScreen = open(LockActivity.class, lock);
        assertTrue(texts(lockScreen).contains("鸿雁"));
        click(lockScreen.findViewById(R.id.iv_lock_play));
        assertTrue(player().isPausing());
    }

    @Test
    public void playModeDecidesWhatFollowsTheEndOfASong() throws Exception {
        LibraryDetailActivity list = songList();
        tap(list, "鸿雁");
        awaitPlaying(list, "鸿雁");
        // 121 s outlasts the song, so in the default mode the next song, 草原之夜, follows.
        idleFor(121);
        awaitPlaying(list, "草原之夜");

        click(list.findViewById(R.id.iv_mini_list));
        View sheet = sheet(list);
        // Each tap on im_play_state steps to the next mode: single loop, then random, then loop,
        // as the awaited texts show.
        click(sheet.findViewById(R.id.im_play_state));
        await(sheet, "单曲循环");
        idleFor(121);
        // In single loop, after another 121 s the same song must be playing again from its start,
        // under 5000 ms.
        assertEquals("single loop replays the song", "草原之夜", player().getPlayingMusic().getTitle());
        assertTrue(player().isPlaying() && player().getCurrentPosition() < 5000);

        click(sheet.findViewById(R.id.im_play_state));
        await(sheet, "随机播放");
        click(sheet.findViewById(R.id.im_play_state));
        await(sheet, "循环播放");
    }

    @Test
    public void deletingFromTheQueue() throws Exception {
        LibraryDetailActivity list = songList();
        tap(list, "蒙古人");
        awaitPlaying(list, "蒙古人");
        click(list.findViewById(R.id.iv_mini_list));
        View sheet = sheet(list);

        // Deleting the playing song moves playback on to 鸿雁 and leaves three of the four songs,
        // both in the service's queue and in the stored queue.
        click(((View) withText(sheet, "蒙古人").getParent().getParent().getParent()).findViewById(R.id.bottom_music_delete));
        awaitPlaying(list, "鸿雁");
        assertNull(withText(sheet, "蒙古人"));
        assertEquals(3, player().queryMusic().size());
        assertEquals("the kept queue", 3, MusicPlayList.queryMusicList().size());

        // 清空 empties the queue: the player goes idle and no play list remains.
        click(withText(sheet, "清空"));
        assertTrue(player().isIdle());
        assertNull(withText(sheet, "鸿雁"));
        assertNull(player().getMusicPlayList());
    }
}
