/*
 * Tests the song page's more menu. A song is started through OpenHandler.openDetailMusic and the
 * full player is opened on it; the 功能 button opens a dialog whose items lead to the quality sheet,
 * the sleep timer screen and the similar-recommendations screen. The quality tests check which
 * stream row carries the checked mark, and that 极高 asks first for a login, then for VIP. The timer
 * test reads the countdown from both the player and the screen. The recommendations test checks
 * the intents its items start and that a song there plays.
 */
package com.torvevo.nmg.listen;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.musicplayer.ui.activity.SameRecomendActivity;
import com.torvevo.nmg.ui.musicplayer.ui.activity.SongPlayActvity;
import com.torvevo.nmg.ui.musicplayer.ui.activity.TimingActivity;
import com.torvevo.nmg.ui.user.UserLoginActivity;
import com.torvevo.nmg.ui.video.VideoDetailActivity;
import com.torvevo.nmg.ui.musiclibrary.LibraryDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The song page's "more" menu: C3 audio quality, C4 sleep timer, C5 similar recommendations. */
public class SongMenuTest extends ListenBase {

    /** A song item tapped (OpenHandler.openDetailMusic plays it), then the full player. */
    private static SongPlayActvity playing(int id, String title) throws Exception {
        Content song = new Content();
        song.setId(id);
        song.setType(2);
        // openDetailMusic is given the application context and starts playback; the player screen
        // is then opened with the extra jump_content_detail set to 2.
        OpenHandler.openDetailMusic(song, RuntimeEnvironment.getApplication());
        SongPlayActvity player = open(SongPlayActvity.class, new Intent().putExtra("jump_content_detail", 2));
        awaitPlaying(player, title);
        return player;
    }

    private static void more(SongPlayActvity song, String item) throws Exception {
        // The tap is repeated inside the wait, since tapping 功能 before the song's detail has
        // loaded shows no dialog.
        waitFor("the song's detail", () -> {
            tap(song, "功能");
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        click(await(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item));
    }

    private static boolean checked(View sheet, String stream) {
        ImageView mark = ((View) withText(sheet, stream).getParent()).findViewById(R.id.iv_stream);
        // The checked state is read from the resource the mark's drawable was created from, since
        // the ImageView exposes no checked flag.
        return shadowOf(mark.getDrawable()).getCreatedFromResId() == R.mipmap.music_stream_checked;
    }

    private static void awaitCountdown(TimingActivity timer, String from) throws Exception {
        // A countdown text starts with the time left and ends with the fixed suffix; ten minutes
        // less a few seconds shows as 09分5x.
        waitFor("the countdown from " + from, () -> texts(timer).stream().anyMatch(t -> t.startsWith(from) && t.endsWith("将暂停播放的歌曲")));
    }

    @Test
    public void c3_chooseAudioQuality() throws Exception {
        SongPlayActvity song = playing(103, "天堂");
        more(song, "音质选择");
        View sheet = sheet(song);
        await(sheet, "极高");
        assertTrue(checked(sheet, "标准"));
        // SQ无损 must not appear in this sheet.
        assertNull("SQ is for download only", withText(sheet, "SQ无损"));

        click(withText(sheet, "高品"));
        click(withText(sheet, "完成"));
        awaitPlaying(song, "天堂");
        more(song, "音质选择");
        // Reopening the menu builds a new sheet, where 高品 must still be checked.
        assertTrue("the choice is kept", checked(sheet(song), "高品"));
    }

    @Test
    public void veryHighQualityNeedsLoginAndVip() throws Exception {
        SongPlayActvity song = playing(103, "天堂");
        more(song, "音质选择");
        View sheet = sheet(song);
        click(await(sheet, "极高"));
        // Without a login the tap starts the login screen.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(song).getNextStartedActivity().getComponent().getClassName());

        logIn();
        click(withText(sheet, "极高"));
        // A logged-in user without VIP gets the membership dialog, and the choice stays on 标准.
        await(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开通会员");
        assertTrue(checked(sheet, "标准"));

        // logIn(true) writes a new VIP user over the old one, so the same sheet now accepts 极高.
        logIn(true);
        click(withText(sheet, "极高"));
        assertTrue(checked(sheet, "极高"));
        click(withText(sheet, "完成"));
        awaitPlaying(song, "天堂");
    }

    @Test
    public void c4_sleepTimer() throws Exception {
        SongPlayActvity song = playing(102, "美丽的草原我的家");
        more(song, "定时关闭");
        TimingActivity timer = next(song, TimingActivity.class);
        tap(timer, "10分钟后");
        awaitCountdown(timer, "09分5");
        // 598000 ms is at least two seconds into the 600000 ms of ten minutes.
        waitFor("the countdown", () -> player().getCountingTime() <= 598000);

        tap(timer, "不开启");
        await(timer, "计时结束后,将暂停播放歌曲");
        long stopped = player().getCountingTime();
        // After 1.5 s of real time the count must not have moved, which shows that the timer
        // stopped.
        Thread.sleep(1500);
        assertEquals("the countdown stopped", stopped, player().getCountingTime());

        tap(timer, "30分钟后");
        awaitCountdown(timer, "29分5");
        tap(timer, "不开启");
    }

    @Test
    public void c5_similarRecommendations() throws Exception {
        SongPlayActvity song = playing(103, "天堂");
        more(song, "相似推荐");
        SameRecomendActivity same = next(song, SameRecomendActivity.class);
        await(same, "包含这首歌的歌单");
        await(same, "喜欢这首歌的人也在听");
        await(same, "相似度较高的视频");

        // Tapping a playlist must start LibraryDetailActivity with itemid 252, which is only read
        // from the recorded intent here.
        tap(same, "草原流行新声");
        Intent list = shadowOf(same).getNextStartedActivity();
        assertEquals(LibraryDetailActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(252, list.getIntExtra("itemid", 0));
        // The MV item must start VideoDetailActivity with video_content_id 302.
        tap(same, "天堂 MV");
        Intent mv = shadowOf(same).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), mv.getComponent().getClassName());
        assertEquals(302, mv.getIntExtra("video_content_id", 0));

        // A song on this screen plays in place.
        tap(same, "套马杆");
        awaitPlaying(same, "套马杆");
    }
}
