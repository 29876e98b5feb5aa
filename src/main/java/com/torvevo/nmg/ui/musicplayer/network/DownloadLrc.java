/*
 * Fetches lyric files for songs and reads them back as parsed rows. downLoadLrc saves a song's
 * lyric URL into the lyric directory under the URL's last path segment, then posts LRC_DOWNLOADED
 * to the given PlayHandler, whether the file was already there or the request has ended.
 * getLrcRows later finds the playing song through AppService, opens the same file name and hands
 * its text to DefaultLrcParser. Both sides derive the file name with subLrcUrl, so any change to
 * that naming must keep them matching.
 */
package com.torvevo.nmg.ui.musicplayer.network;

import android.text.TextUtils;

import com.torvevo.nmg.base.AppService;
import com.torvevo.nmg.ui.musicplayer.lrc.DefaultLrcParser;
import com.torvevo.nmg.ui.musicplayer.lrc.LrcRow;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.Music;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.service.PlayHandler;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.service.PlayService;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.utils.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DownloadLrc {

    /**
     * Does nothing when music is null or has no lyric URL, so no message is sent in those cases.
     * The local path is the lyric directory string joined with the URL's last segment, e.g. a URL
     * ending in /songs/a.lrc is stored as lrcDirectory + "a.lrc".
     */
    public void downLoadLrc(final PlayHandler mPlayHandler, Music music) {
        if (music != null) {
            String lyricInternetUrl = music.getLyricInternetUrl();
            if (!TextUtils.isEmpty(lyricInternetUrl)) {
                String lrcDirectory = FileUtils.lrcDirectory();
                String subLrcUrl = subLrcUrl(lyricInternetUrl);
                if (!FileUtils.exists(lrcDirectory + subLrcUrl)) {
                    RequestParams requestParams = new RequestParams(lyricInternetUrl);
                    // xUtils writes the response body straight to this path, which is why
                    // onSuccess has nothing left to do.
                    requestParams.setSaveFilePath(lrcDirectory + subLrcUrl);
                    x.http().get(requestParams, new Callback.CacheCallback<File>() {
                        @Override
                        public void onSuccess(File result) {
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            ex.printStackTrace();
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {
                            // Sent from onFinished so the handler hears back after success, error
                            // or cancel alike; the file it then reads may be absent if the
                            // download failed.
                            mPlayHandler.sendEmptyMessage(PlayHandler.LRC_DOWNLOADED);
                        }

                        @Override
                        public boolean onCache(File result) {
                            // Returning false tells xUtils not to use a cached result, so the file
                            // comes from the network.
                            return false;
                        }
                    });
                } else {
                    // The file is already on disk, so the request is skipped and the handler is
                    // signalled at once.
                    mPlayHandler.sendEmptyMessage(PlayHandler.LRC_DOWNLOADED);
                }
            }
        }
    }

    /**
     * Returns null when there is no play service, no playing song, no lyric URL, no local file, or
     * the file can't be opened or read; otherwise returns the rows DefaultLrcParser builds from
     * the whole text.
     */
    public List<LrcRow> getLrcRows() {
        PlayService playService = AppService.getInstance().getmPlayService();
        if (playService != null) {
            Music curMusic = playService.getPlayingMusic();
            if (curMusic != null) {
                if (!TextUtils.isEmpty(curMusic.getLyricInternetUrl())) {
                    String lrcDirectory = FileUtils.lrcDirectory();
                    String subLrcUrl = subLrcUrl(curMusic.getLyricInternetUrl());
                    if (FileUtils.exists(lrcDirectory + subLrcUrl)) {
                        FileInputStream is = null;
                        try {
                            is = new FileInputStream(lrcDirectory + subLrcUrl);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (Throwable e) {
                            //sometime will happen unknown error.
                        }
                        // Both catches above leave is null, and then there is nothing to read or
                        // close.
                        if (is == null) {
                            return null;
                        }
                        BufferedReader br = null;
                        List<LrcRow> rows = null;
                        try {
                            //按照编码格式转换
                            br = new BufferedReader(new InputStreamReader(is, "GB18030"));
                            StringBuilder builder = new StringBuilder();
                            String line = null;
                            while ((line = br.readLine()) != null) {
                                // Lines are rejoined with \n, so the parser gets one string with
                                // uniform line ends; readLine has already stripped \n, \r or \r\n.
                                builder.append(line + "\n");
                            }
                            rows = DefaultLrcParser.getIstance()
                                    .getLrcRows(builder.toString());
                            return rows;
                        } catch (IOException e) {
                            e.printStackTrace();
                            return null;
                        } finally {
                            // Closing the reader also closes the wrapped stream; the stream is
                            // closed directly only when the reader was never built.
                            try {
                                if (br != null) {
                                    br.close();
                                } else {
                                    is.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the text after the last '/', e.g. "a/b/song.lrc" gives "song.lrc" and "a/b/" gives
     * "b" because split drops trailing empty parts; input with no slash is returned whole, and
     * null or empty input gives "".
     */
    public static String subLrcUrl(String lrcUrl) {
        String path = "";
        if (!TextUtils.isEmpty(lrcUrl)) {
            String[] split = lrcUrl.split("/");
            path = split[split.length - 1];
        }
        return path;
    }
}
