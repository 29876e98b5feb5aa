/*
 * Turns audio-focus changes on the music stream into PlayService calls. requestAudioFocus reports
 * whether focus was granted at once. A flag remembers whether a short loss paused a playing track,
 * so only that pause is undone when focus returns.
 */
package com.torvevo.nmg.ui.musicplayer.shinyvmusic.service;

import android.content.Context;
import android.media.AudioManager;

/**
 * Audio focus of PlayService: pauses on a loss and resumes after a transient loss ends.
 */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    private final PlayService mPlayService;
    private final AudioManager mAudioManager;
    private boolean isPausedByFocusLossTransient;

    public AudioFocusManager(PlayService playService) {
        mPlayService = playService;
        mAudioManager = (AudioManager) playService.getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean requestAudioFocus() {
        return mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonAudioFocus() {
        mAudioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // playPause toggles, so it is called only while the service is pausing. A track
                // paused before the loss stays paused because the flag was never set.
                if (isPausedByFocusLossTransient && mPlayService.isPausing()) {
                    mPlayService.playPause();
                }
                isPausedByFocusLossTransient = false;
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                isPausedByFocusLossTransient = false;
                mPlayService.pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            // There is no ducking: a loss that allows ducking still pauses, like any other
            // transient loss.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (mPlayService.isPlaying()) {
                    isPausedByFocusLossTransient = true;
                    mPlayService.pause();
                }
                break;
        }
    }
}
