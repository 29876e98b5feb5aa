/*
 * Handler on a given Looper that turns an LRC_DOWNLOADED message into a notifyChange(LRC_UPDATED)
 * call on the play service. It holds the service only weakly, so messages that arrive after the
 * service is collected are dropped.
 */
package com.torvevo.nmg.ui.musicplayer.shinyvmusic.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class PlayHandler extends Handler {
    public static final String LRC_UPDATED = "com.torvevo.nmg.updatelrc.11";
    public static final int LRC_DOWNLOADED = 10;
    private final WeakReference<PlayService> mService;

    public PlayHandler(PlayService service, Looper looper) {
        super(looper);
        mService = new WeakReference<PlayService>(service);
    }

    @Override
    public void handleMessage(Message msg) {
        PlayService service = mService.get();
        // The service has already been collected, so the message is ignored.
        if (service == null) {
            return;
        }

        // Holds the service's monitor while notifying.
        synchronized (service) {
            switch (msg.what) {
                case LRC_DOWNLOADED:
                    service.notifyChange(LRC_UPDATED);
                    break;
            }
        }
    }
}
