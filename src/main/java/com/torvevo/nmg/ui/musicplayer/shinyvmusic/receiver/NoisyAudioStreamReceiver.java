/*
 * Starts PlayService with the play/pause command for every broadcast it receives.
 */
package com.torvevo.nmg.ui.musicplayer.shinyvmusic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvevo.nmg.ui.musicplayer.shinyvmusic.service.PlayService;

public class NoisyAudioStreamReceiver extends BroadcastReceiver {

    /**
     * The intent's action is never checked, so the broadcasts it reacts to are decided only by how
     * it is registered.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        //耳机拔出时暂停音频
        PlayService.startCommand(context, Actions.ACTION_MEDIA_PLAY_PAUSE);
    }
}
