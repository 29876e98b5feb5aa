/*
 * Seeds Robolectric's media store with song rows and empty files, then drives the device-music
 * screen: listing, playing through the app's PlayService, and deleting through a row's menu and a
 * confirm dialog. The second test seeds rows that the screen must hide, which are one not flagged
 * as music, one short and one small. It then removes a file from disk behind the screen's back,
 * and a delete then reports it and keeps the row. Every step waits on screen text or the player's
 * state rather than on fixed delays.
 */
package com.torvevo.nmg.watch;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Audio.Media;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.base.AppService;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.service.PlayService;
import com.torvevo.nmg.ui.user.UserLocalMusicActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** D7: the songs on the device: list, play, delete. */
public class LocalMusicTest extends WatchBase {
    /**
     * Robolectric's application, whose content resolver holds the seeded media rows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Granted before each test, as on a device where the user has allowed storage access.
     */
    @Before
    public void allowStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Puts a song on the device: its file, and its row in the media store. */
    private File putSong(String fileName, String artist, long size, int durationMs, int isMusic) throws Exception {
        // The size and duration are only recorded in the row; the file itself is created empty.
        ContentValues v = new ContentValues();
        v.put(Media.DISPLAY_NAME, fileName);
        v.put(Media.MIME_TYPE, "audio/mpeg");
        v.put(Media.ARTIST, artist);
        v.put(Media.SIZE, size);
        v.put(Media.DURATION, durationMs);
        v.put(Media.IS_MUSIC, isMusic);
        Uri uri = app.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, v);
        // The row's DATA column gives the file's path, read back from the inserted row.
        try (Cursor c = app.getContentResolver().query(uri, new String[]{Media.DATA}, null, null, null)) {
            c.moveToFirst();
            File file = new File(c.getString(0));
            // Parent folders are made first, since createNewFile fails when they are missing.
            file.getParentFile().mkdirs();
            file.createNewFile();
            return file;
        }
    }

    @Test
    public void playAndDeleteTheSongsOnTheDevice() throws Exception {
        // Listed as "天堂.mp3" with singer "腾格尔" (checked below), so the artist prefix before the
        // dash is not shown in the title.
        putSong("腾格尔-天堂.mp3", "腾格尔", 4_000_000, 296_000, 1);
        File wildGoose = putSong("鸿雁.mp3", "<unknown>", 3_000_000, 262_000, 1);
        UserLocalMusicActivity local = open(UserLocalMusicActivity.class);
        await(local, "鸿雁.mp3");
        assertEquals("腾格尔", ((TextView) near(local, "天堂.mp3", R.id.item_mymusic_singer)).getText().toString());

        tap(local, "天堂.mp3");
        // The player is the app-wide service from AppService, not a view of this screen.
        PlayService player = AppService.getInstance().getmPlayService();
        waitFor("天堂 playing", () -> player.isPlaying() && "天堂.mp3".equals(player.getPlayingMusic().getTitle()));

        near(local, "鸿雁.mp3", R.id.item_mymusic_more).performClick();
        // The first dialog is the row's menu; its delete opens a second, confirming dialog.
        dialog().findViewById(R.id.tv_delete).performClick();
        click(dialog().findViewById(R.id.ok));
        // Confirming removes the file from disk, as well as the row from the list.
        assertFalse(wildGoose.exists());
        waitFor("the row gone", () -> withText(local, "鸿雁.mp3") == null);
    }

    @Test
    public void onlyLongMusicFilesAreListedAndAFileGoneMeanwhileIsReported() throws Exception {
        File longSong = putSong("长调.mp3", "巴图", 5_000_000, 400_000, 1);
        // Flag 0 marks a non-music file; with a 90 s length and 2 MB it still must not be listed.
        putSong("铃声.mp3", "系统", 2_000_000, 90_000, 0);
        // Flagged as music but only 30 s long.
        putSong("片段.mp3", "巴图", 1_500_000, 30_000, 1);
        // Flagged as music and 120 s long, but only 500 KB.
        putSong("小样.mp3", "巴图", 500_000, 120_000, 1);
        UserLocalMusicActivity local = open(UserLocalMusicActivity.class);
        await(local, "长调.mp3");
        for (String hidden : new String[]{"铃声.mp3", "片段.mp3", "小样.mp3"}) assertNull(hidden, withText(local, hidden));

        // Deleted directly, so the screen still lists a song whose file is gone.
        longSong.delete();
        near(local, "长调.mp3", R.id.item_mymusic_more).performClick();
        dialog().findViewById(R.id.tv_delete).performClick();
        click(dialog().findViewById(R.id.ok));
        assertEquals("该文件不存在", ShadowToast.getTextOfLatestToast());
        // The row stays after the failed delete.
        await(local, "长调.mp3");
    }
}
