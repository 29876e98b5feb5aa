/*
 * Reads local songs from the Android media store into Music objects, formats durations and byte
 * sizes as display strings, and loads album artwork as bitmaps. getMusicData filters rows in the
 * query and again per row, and keeps the order given by the title key. Artwork comes either from a
 * file's embedded picture or from the media store's album art URIs. Those URIs are decoded in two
 * passes: a bounds-only pass feeds calculateInSampleSize, then the real decode uses the chosen
 * power-of-two sample size. getArtwork falls back to getArtWorkFormFile when it cannot open the
 * album URI.
 */
package com.torvevo.nmg.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;

import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.Music;

import java.io.Closeable;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MusicUtils {

	/**
	 * Bytes per megabyte (1048576.0) as a double, so size divisions and multiplications stay in
	 * floating point.
	 */
	static public double pers = 1024 * 1024;

	/*** 媒体库查询语句 (按文件大小和时长过滤) */
	private static final String SELECTION = AudioColumns.SIZE + " >= ?" + " AND " + AudioColumns.DURATION + " >= ?";

	@SuppressWarnings("deprecation")
	public static List<Music> getMusicData(final Context context) {
		List<Music> musics = new ArrayList<>();
		ContentResolver cr = context.getContentResolver();
		/*** 查询媒体数据库 */
		Cursor cursor = cr.query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { AudioColumns._ID,
						AudioColumns.IS_MUSIC,
						MediaStore.Audio.Media.TITLE,
						MediaStore.Audio.Media.ARTIST,
						MediaStore.Audio.Media.ALBUM,
						MediaStore.Audio.Media.ALBUM_ID,
						MediaStore.Audio.Media.DATA,
						MediaStore.Audio.Media.DISPLAY_NAME,
						MediaStore.Audio.Media.SIZE,
						MediaStore.Audio.Media.DURATION }, SELECTION,
				new String[] { String.valueOf(1024 * 1024), String.valueOf(1000 * 60) }, MediaStore.Audio.Media.TITLE_KEY);
		// query may return null, in which case the empty list is returned without reading
		// anything.
		if (cursor == null) {
			return musics;
		}
		while (cursor.moveToNext()) {
			/*** 非flyme系统上只保留标记为音乐的条目 */
			int isMusic = cursor.getInt(cursor
					.getColumnIndex(AudioColumns.IS_MUSIC));
			// On non-Flyme systems, rows whose IS_MUSIC flag is 0 are skipped; on Flyme, every row
			// that passes the query filter is kept.
			if (!SystemUtils.isFlyme()) { // 不是flyme系统上需要判断
				if (isMusic == 0) {
					continue;
				}
			}

			Music music = new Music();
			// The title starts out as DISPLAY_NAME, the file name, which keeps its extension.
			music.setTitle(cursor.getString(cursor
					.getColumnIndexOrThrow(AudioColumns.DISPLAY_NAME))); // 获取指定列名的歌曲名
			music.setArtist(cursor.getString(cursor
					.getColumnIndexOrThrow(AudioColumns.ARTIST))); // 获取指定列名的歌手名
			music.setPath(cursor.getString(cursor
					.getColumnIndexOrThrow(AudioColumns.DATA))); // 获取指定列的歌曲路径
			music.setDuration(cursor.getInt(cursor
					.getColumnIndexOrThrow(AudioColumns.DURATION))); // 获取指定列的歌曲时长
			music.setFileSize(cursor.getLong(cursor
					.getColumnIndexOrThrow(AudioColumns.SIZE))); // 获取指定列的歌曲大小

			music.setSongId(cursor.getInt(cursor
					.getColumnIndexOrThrow(AudioColumns._ID))); // 获取歌曲ID
			music.setAlbumId(cursor.getLong(cursor
					.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID))); // 获取指定列的专辑ID
			music.setLocalNetRadio(1);
			music.setListId(123456);// 本地固定为一个id
			music.setType(2);
			if (music.getFileSize() > 800000) {
				// A name containing "-" is split, and only the first two parts are used:
				// "Singer-Song.mp3" gives artist "Singer" and title "Song.mp3", and any spaces
				// around the dash are kept.
				if (music.getTitle().contains("-")) {
					String[] st = music.getTitle().split("-");
					music.setArtist(st[0]);
					music.setTitle(st[1]);
				}
				musics.add(music);
			}
		}
		cursor.close();
		return musics;
	}

	public static String formatTime(int time) {
		// Converts milliseconds to m:ss and pads seconds to two digits: 125000 gives s=125, ss=5
		// and "2:05". Minutes are not folded into hours, so 3723000 gives "62:03".
		int s = time / 1000;
		int ss = s % 60;
		if (ss < 10) {
			return s / 60 + ":0" + ss;
		} else {
			return s / 60 + ":" + ss;
		}
	}

	/**
	 * 输入字节长度 返回大小 保留两位小数
	 */
	public static String sizeFormatNum2String(long size) {
		String s = null;
		// Only sizes strictly above 1 MiB are shown in M, so 1572864 gives "1.50M" while exactly
		// 1048576 gives "1024.00KB".
		if (size > 1024 * 1024) {
			s = String.format("%.2f", ((double) size / pers))
					+ "M";
		} else {
			s = String.format("%.2f", ((double) size / (double) 1024))
					+ "KB";
		}
		return s;
	}

	/**
	 * 输入数子 返回字节长度
	 */
	public static long sizeFormatString2Num(String size) {
		if (size != null) {
			// Inverse of sizeFormatNum2String: "1.50M" gives 1.5 × 1048576 = 1572864, truncated to
			// long. Null input or any other suffix returns 0.
			if (size.endsWith("KB")) {
				return (long) (Double.parseDouble(size.substring(0,
						size.length() - 2)) * 1024);
			} else if (size.endsWith("M")) {
				return (long) (Double.parseDouble(size.substring(0,
						size.length() - 1)) * pers);
			}
		}

		return 0;
	}

	public static Bitmap creatAlbumArt(String filePath) {

		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			// For a file with no embedded picture, data is null and the decode throws, so the
			// catch returns null; the retriever is released on every path.
			retriever.setDataSource(filePath);
			byte[] data = retriever.getEmbeddedPicture();

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;

			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
					options);
		} catch (Exception e) {
			bitmap = null;
			e.printStackTrace();
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * Base content URI for album art; the album id is appended to it.
	 */
	private final static Uri albumArtUri = Uri
			.parse("content://media/external/audio/albumart");

	/**
	 * 根据audio表中的ALBUM_ID来获取专辑图片
	 * 
	 * @param cr
	 * @param audio_id
	 *            歌曲ID
	 * @param album_id
	 *            专辑ID
	 * @param small
	 *            是否获取小图片
	 */
	public static Bitmap getArtwork(ContentResolver cr, int audio_id,
			long album_id, boolean allowdefalut, boolean small) {

		// 专辑id小于0说明指定的专辑id不存在
		if (album_id < 0) {
			// Without an album id, only the per-song artwork can be tried, and only when a song id
			// is given. Because audio_id is non-negative here, getArtWorkFormFile does not throw.
			if (audio_id >= 0) {
				// 如果指定了查询歌曲id,可以先在专辑文件夹中找
				Bitmap bm = getArtWorkFormFile(cr, audio_id, album_id);
				if (bm != null) {
					return bm;
				}
			}
			return null;
		}
		// 获取专辑文图片在URI数据集中的位置
		Uri uri = ContentUris.withAppendedId(albumArtUri, album_id);
		if (uri != null) {
			InputStream in = null;
			try {
				in = cr.openInputStream(uri);
				BitmapFactory.Options sBitmapOptions = new BitmapFactory.Options();
				// 只进行大小判断
				sBitmapOptions.inSampleSize = 1;
				sBitmapOptions.inJustDecodeBounds = true;
				// The bounds-only pass fills outWidth and outHeight without allocating pixels, for
				// calculateInSampleSize.
				BitmapFactory.decodeStream(in, null, sBitmapOptions);

				if (small) {
					sBitmapOptions.inSampleSize = calculateInSampleSize(
							sBitmapOptions, 80, 80);
				} else {
					sBitmapOptions.inSampleSize = calculateInSampleSize(
							sBitmapOptions, 600, 600);
				}

				// 真正的解析图片
				sBitmapOptions.inJustDecodeBounds = false;
				sBitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
				// The first pass consumed the stream, so it is closed and the URI reopened before
				// the real decode.
				closeQuietly(in);
				in = cr.openInputStream(uri);
				return BitmapFactory.decodeStream(in, null, sBitmapOptions);

			} catch (FileNotFoundException ex) {
				// Reached when the album art URI cannot be opened; album_id is non-negative here,
				// so the fallback's argument check passes.
				Bitmap bm = getArtWorkFormFile(cr, audio_id, album_id);
				if (bm != null) {
					// A bitmap with no known config is copied to ARGB_8888; copy can return null.
					if (bm.getConfig() == null) {
						bm = bm.copy(Bitmap.Config.ARGB_8888, false);
						if (bm == null && allowdefalut) {
							return null;
						}
					}
				}
				return bm;
			} finally {
				// Closes the second stream, or the first one if an exception came before the
				// reopen.
				closeQuietly(in);
			}
		}
		return null;
	}

	public static Bitmap getArtWorkFormFile(
			ContentResolver cr, int audio_id, long album_id) {
		Bitmap bitmap = null;
		// At least one id must be non-negative. A negative album id selects the song's own
		// albumart URI; otherwise the album URI is used.
		if (album_id < 0 && audio_id < 0) {
			throw new IllegalArgumentException("Must specify an album or song");
		}
		ParcelFileDescriptor pfd = null;
		try {
			BitmapFactory.Options sBitmapOptions = new BitmapFactory.Options();
			FileDescriptor fd = null;
			if (album_id < 0) {
				Uri uri = Uri.parse("content://media/external/audio/media/"
						+ audio_id + "/albumart");
				pfd = cr.openFileDescriptor(uri, "r");
				if (pfd != null) {
					fd = pfd.getFileDescriptor();
				}
			} else {
				Uri uri = ContentUris.withAppendedId(albumArtUri, album_id);
				pfd = cr.openFileDescriptor(uri, "r");
				if (pfd != null) {
					fd = pfd.getFileDescriptor();
				}
			}
			sBitmapOptions.inSampleSize = 1;
			sBitmapOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeFileDescriptor(fd, null, sBitmapOptions);

			// Same two-pass decode as getArtwork, but with a 50×50 target.
			sBitmapOptions.inSampleSize = calculateInSampleSize(sBitmapOptions,
					50, 50);

			sBitmapOptions.inJustDecodeBounds = false;
			sBitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

			bitmap = BitmapFactory.decodeFileDescriptor(
					fd, null, sBitmapOptions);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(pfd);
		}

		return bitmap;
	}

	/**
	 * 
	 * @param reqWidth
	 *            需要的目标图片宽
	 * @param reqHeight
	 *            需要的目标图片高
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {

		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;

		// Another doubling happens only while both halved dimensions exceed the target. Example: a
		// 2400×1800 image with an 80×80 target halves to 1200×900 and doubles 1→2→4→8→16. It stops
		// when 1200/16=75 is no longer above 80, so the image decodes at about 150×112; with a
		// 600×600 target it stops at 2.
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = height / 2;
			final int widthRatio = width / 2;
			while (heightRatio / inSampleSize > reqHeight
					&& widthRatio / inSampleSize > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	private static void closeQuietly(Closeable c) {
		// Null-safe close that logs an IOException instead of throwing it.
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
