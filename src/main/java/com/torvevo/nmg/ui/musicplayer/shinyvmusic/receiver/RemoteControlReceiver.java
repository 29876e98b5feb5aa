/*
 * Maps media-button broadcasts to PlayService commands. The four play and pause style keys send
 * the play/pause action, and the next and previous keys send their matching actions.
 */
package com.torvevo.nmg.ui.musicplayer.shinyvmusic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.torvevo.nmg.ui.musicplayer.shinyvmusic.service.PlayService;

public class RemoteControlReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

        // Only key release triggers a command, so one press and release sends one command, not
        // two. An intent without a KeyEvent extra is ignored.
        if (keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_UP) {
            return;
        }

        // Key codes not listed match no case and do nothing.
        switch (keyEvent.getKeyCode()) {
            // A dedicated pause or play key is not told apart from play/pause; all four send the
            // same ACTION_MEDIA_PLAY_PAUSE command.
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                PlayService.startCommand(context, Actions.ACTION_MEDIA_PLAY_PAUSE);
                break;

            case KeyEvent.KEYCODE_MEDIA_NEXT:
                PlayService.startCommand(context, Actions.ACTION_MEDIA_NEXT);
                break;

            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                PlayService.startCommand(context, Actions.ACTION_MEDIA_PREVIOUS);
                break;
        }
    }
}
