package com.torvevo.nmg.ui.lrclibrary;

import com.torvevo.nmg.ui.musicplayer.lrc.DefaultLrcParser;
import com.torvevo.nmg.ui.musicplayer.lrc.LrcRow;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

/**
 * Reads the rows of a local lyric file (GB18030 text); a missing or empty file gives null.
 */
public class UtilLrc {

	public static List<LrcRow> getLrcRows(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		try (InputStream in = new FileInputStream(file)) {
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			int n;
			while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
				off += n;
			}
			return DefaultLrcParser.getIstance().getLrcRows(new String(data, 0, off, "GB18030"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
