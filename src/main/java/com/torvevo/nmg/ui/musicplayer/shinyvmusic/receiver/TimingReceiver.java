/*
 * Handles the timer broadcast. On Action_MEDIA_PLAY_TIMING it removes the saved play timing
 * through SpUtils and pauses the shared PlayService when one exists.
 */
package com.torvevo.nmg.ui.musicplayer.shinyvmusic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torvevo.nmg.base.AppService;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.service.PlayService;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.utils.SpUtils;

/**
 * 接收定时器广播
 */

public class TimingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the constant means an intent with a null action is ignored instead of
        // failing.
        if (Actions.Action_MEDIA_PLAY_TIMING.equals(intent.getAction())) {
            Log.e("TimingReceiver", "TimingReceiver 执行了");

            // The timing is removed before the service lookup, so it is cleared even when no
            // service is available to pause.
            SpUtils.removePlayTiming();
            PlayService playService = AppService.getInstance().getmPlayService();
            if (playService != null) playService.pause();
        }
    }

}
