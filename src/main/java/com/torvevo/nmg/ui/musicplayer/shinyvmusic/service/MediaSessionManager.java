/*
 * The constructor opens and activates a MediaSessionCompat for PlayService, and its callback
 * forwards transport commands to the service. The service pushes its state and its title and
 * artist back through updatePlaybackState and updateMetaData. After release, the session cannot be
 * updated again.
 */
package com.torvevo.nmg.ui.musicplayer.shinyvmusic.service;

import android.content.ComponentName;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.Music;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.receiver.RemoteControlReceiver;

/**
 * Media session of PlayService: media buttons and lock-screen / transport controls drive the
 * service; the service reports the playing item and its state here.
 */
public class MediaSessionManager {

    private static final long MEDIA_SESSION_ACTIONS = PlaybackStateCompat.ACTION_PLAY
            | PlaybackStateCompat.ACTION_PAUSE
            | PlaybackStateCompat.ACTION_PLAY_PAUSE
            | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
            | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            | PlaybackStateCompat.ACTION_STOP
            | PlaybackStateCompat.ACTION_SEEK_TO;

    private final PlayService mPlayService;
    private final MediaSessionCompat mMediaSession;

    public MediaSessionManager(PlayService playService) {
        mPlayService = playService;
        // RemoteControlReceiver is named as the session's media-button receiver component.
        mMediaSession = new MediaSessionCompat(playService, "MediaSessionManager",
                new ComponentName(playService, RemoteControlReceiver.class), null);
        // These flags ask for media buttons and transport controls to reach the callback.
        mMediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mMediaSession.setCallback(callback);
        // Activated at once, so the session takes commands from construction until release.
        mMediaSession.setActive(true);
    }

    public void updatePlaybackState() {
        // Preparing counts as playing, so the reported state does not flip to paused while a track
        // loads. The position goes out with speed 1.
        int state = (mPlayService.isPlaying() || mPlayService.isPreparing())
                ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
        mMediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(MEDIA_SESSION_ACTIONS)
                .setState(state, mPlayService.getCurrentPosition(), 1)
                .build());
    }

    public void updateMetaData(Music music) {
        // A null track clears the metadata, so a stale title is not left behind.
        if (music == null) {
            mMediaSession.setMetadata(null);
            return;
        }
        mMediaSession.setMetadata(new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, music.getTitle())
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, music.getArtist())
                .build());
    }

    public void release() {
        // The callback is removed first, so no further command reaches the service during
        // teardown.
        mMediaSession.setCallback(null);
        mMediaSession.setActive(false);
        mMediaSession.release();
    }

    private final MediaSessionCompat.Callback callback = new MediaSessionCompat.Callback() {
        @Override
        public void onPlay() {
            // playPause toggles, so it is called only when the service is pausing or idle. In any
            // other state, a play command is ignored.
            if (mPlayService.isPausing() || mPlayService.isIdle()) mPlayService.playPause();
        }

        @Override
        public void onPause() {
            mPlayService.pause();
        }

        @Override
        public void onSkipToNext() {
            mPlayService.next();
        }

        @Override
        public void onSkipToPrevious() {
            mPlayService.prev();
        }

        @Override
        public void onStop() {
            mPlayService.stop();
        }

        @Override
        public void onSeekTo(long pos) {
            mPlayService.seekTo(pos);
        }
    };
}
