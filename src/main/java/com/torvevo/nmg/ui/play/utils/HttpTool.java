package com.torvevo.nmg.ui.play.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.torvevo.nmg.ui.musicplayer.shinyvmusic.utils.FileUtils;
import com.torvevo.nmg.ui.play.bean.Music;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Lyric files of the old player: the "show lyrics" setting and the download of a track's lyric
 * file (Music.singer holds its URL) to localURL + its name.
 */
public class HttpTool {
	public static String localURL = FileUtils.lrcDirectory();
	private final SharedPreferences sp;

	public HttpTool(Context context) {
		sp = context.getSharedPreferences("music_lrc", Context.MODE_PRIVATE);
	}

	public boolean readShowLrc() {
		return sp.getBoolean("show_lrc", true);
	}

	public void writeShowLrc(boolean show) {
		sp.edit().putBoolean("show_lrc", show).apply();
	}

	public boolean isFileHave(String path) {
		return !TextUtils.isEmpty(path) && new File(path).isFile();
	}

	/**
	 * The download of the track's lyric file, or null when the track has no lyric URL or there is
	 * no lyric folder (no SD card).
	 */
	public DownLrcloader startDownloadLrcTask(Music music) {
		if (music == null || TextUtils.isEmpty(music.getSinger()) || TextUtils.isEmpty(music.getFilelrcUrl())
				|| new File(music.getFilelrcUrl()).getParentFile() == null) {
			return null;
		}
		return new DownLrcloader(music.getSinger(), music.getFilelrcUrl());
	}

	public static class DownLrcloader implements Runnable {
		private final String url;
		private final String path;

		DownLrcloader(String url, String path) {
			this.url = url;
			this.path = path;
		}

		@Override
		public void run() {
			File file = new File(path);
			File part = new File(path + ".part");
			try {
				file.getParentFile().mkdirs();
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
					}
				} finally {
					conn.disconnect();
				}
				part.renameTo(file);
			} catch (Exception e) {
				part.delete();
				e.printStackTrace();
			}
		}
	}
}
