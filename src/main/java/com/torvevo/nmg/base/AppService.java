/*
 * Keeps one app-wide connection to the music PlayService. The first getInstance starts the service
 * and binds to it on the application context, and the binder callback fills in the service
 * reference later. Binding is asynchronous, so getmPlayService returns null right after that first
 * call and again after a disconnect, and callers have to check for null.
 */
package com.torvevo.nmg.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.torvevo.nmg.ui.musicplayer.shinyvmusic.service.PlayService;

/**
 * Starts and binds the PlayService on the application context and hands it out; null until bound.
 */
public class AppService {

    private static AppService instance;
    private PlayService mPlayService;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only a PlayBinder yields the service; any other binder leaves the reference
            // unchanged.
            if (service instanceof PlayService.PlayBinder) {
                mPlayService = ((PlayService.PlayBinder) service).getService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared when the connection drops, so later calls see null until the system
            // reconnects the binding.
            mPlayService = null;
        }
    };

    private AppService() {
        Context context = MyApplication.context;
        Intent intent = new Intent(context, PlayService.class);
        // Started as well as bound, so the service keeps running even if this binding goes away.
        context.startService(intent);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Synchronized so that two threads calling at the same time cannot create two instances and
     * bind twice.
     */
    public static synchronized AppService getInstance() {
        if (instance == null) {
            instance = new AppService();
        }
        return instance;
    }

    public PlayService getmPlayService() {
        return mPlayService;
    }
}
