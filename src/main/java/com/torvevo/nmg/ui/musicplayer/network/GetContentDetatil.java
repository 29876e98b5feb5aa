/*
 * Requests a song's content detail through Api and, when JsonParser turns the reply into a
 * Content, passes it to the caller's CallBacks.
 */
package com.torvevo.nmg.ui.musicplayer.network;

import android.util.Log;

import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;

import org.xutils.common.Callback;

public class GetContentDetatil {

    /**
     * A songId of 0 counts as missing, so only a log line is written and the listener is never
     * called. Errors, cancellation and replies that parse to null are silent as well, so a caller
     * can't rely on always hearing back.
     */
    public void executeContentDetail(final CallBacks callBacks, int songId) {

        if (songId != 0) {
            Api.get_content_detail(songId, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Content content = JsonParser.get_content_detail(result);
                    if (content != null) {
                        callBacks.getContents((content));
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            Log.e("MusicPlayer", "songId is null");
        }
    }
}
