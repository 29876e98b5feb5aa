package com.torvevo.nmg.watch;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import com.torvevo.nmg.R;
import com.torvevo.nmg.base.AppService;
import com.torvevo.nmg.ui.user.UserLocalMusicActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LocalMusicTest extends WatchBase {

    @Test
    public void explore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        File dir = new File(Environment.getExternalStorageDirectory(), "Music");
        dir.mkdirs();
        File a = new File(dir, "腾格尔-天堂.mp3"), b = new File(dir, "鸿雁.mp3");
        for (File f : new File[]{a, b}) try (FileOutputStream o = new FileOutputStream(f)) { o.write(new byte[1024]); }
        RoboCursor c = new RoboCursor();
        c.setColumnNames(Arrays.asList(MediaStore.Audio.AudioColumns._ID, MediaStore.Audio.AudioColumns.IS_MUSIC, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DURATION));
        c.setResults(new Object[][]{
                {1L, 1, "天堂", "腾格尔", "天堂", 7L, a.getPath(), "腾格尔-天堂", 4_000_000L, 296_000},
                {2L, 1, "鸿雁", "", "", 8L, b.getPath(), "鸿雁", 3_000_000L, 262_000}});
        shadowOf(app.getContentResolver()).setCursor(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, c);
        for (String[] song : new String[][]{{"腾格尔-天堂.mp3", "4000000", "296000", "腾格尔"}, {"鸿雁.mp3", "3000000", "262000", "<unknown>"}}) {
            android.content.ContentValues v = new android.content.ContentValues();
            v.put(MediaStore.Audio.Media.DISPLAY_NAME, song[0]);
            v.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
            v.put(MediaStore.Audio.Media.IS_MUSIC, 1);
            v.put(MediaStore.Audio.Media.ARTIST, song[3]);
            v.put(MediaStore.Audio.Media.SIZE, Long.parseLong(song[1]));
            v.put(MediaStore.Audio.Media.DURATION, Integer.parseInt(song[2]));
            try { System.out.println("INS " + app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v)); } catch (Exception e) { e.printStackTrace(System.out); }
        }
        android.database.Cursor q = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        while (q.moveToNext()) new File(q.getString(q.getColumnIndex("_data"))).getParentFile().mkdirs();
        q.moveToPosition(-1);
        while (q.moveToNext()) new File(q.getString(q.getColumnIndex("_data"))).createNewFile();
        q.moveToPosition(-1);
        while (q.moveToNext()) System.out.println("ROW " + q.getString(q.getColumnIndex("_data")) + " " + new File(q.getString(q.getColumnIndex("_data"))).exists() + " " + q.getString(q.getColumnIndex("title")) + " " + q.getString(q.getColumnIndex("_size")));
        System.out.println("DATA " + com.torvevo.nmg.utils.MusicUtils.getMusicData(app));
        UserLocalMusicActivity l = Robolectric.buildActivity(UserLocalMusicActivity.class, new Intent(app, UserLocalMusicActivity.class)).setup().get();
        await(l, "天堂.mp3");
        System.out.println("LM " + texts(l));
        ((android.view.View) await(l, "天堂.mp3").getParent()).performClick();
        later(100);
        System.out.println("PLAY " + AppService.getInstance().getmPlayService().getPlayingMusic());
        near(l, "鸿雁.mp3", R.id.item_mymusic_more).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_delete).performClick();
        Dialog n = ShadowDialog.getLatestDialog();
        n.findViewById(R.id.ok).performClick();
        later(100);
        System.out.println("LM2 " + texts(l) + " " + " " + AppService.getInstance().getmPlayService().getPlayingMusic().getTitle() + AppService.getInstance().getmPlayService().isPlaying());
    }
}
