// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.utils.OrientationUtils: while enabled,
// turning the device to landscape opens the player's fullscreen copy and turning it back to
// portrait closes it (from the orientation sensor, when the device has one).
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {
    private final OrientationEventListener listener;

    public OrientationUtils(final Activity activity, final GSYBaseVideoPlayer player) {
        listener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN) return;
                boolean full = GSYVideoManager.isFullState(activity);
                boolean landscape = (degrees > 60 && degrees < 120) || (degrees > 240 && degrees < 300);
                boolean portrait = degrees < 30 || degrees > 330;
                if (landscape && !full) {
                    player.getCurrentPlayer().startWindowFullscreen(activity, true, true);
                } else if (portrait && full) {
                    GSYVideoManager.backFromWindowFull(activity);
                }
            }
        };
    }

    public void setEnable(boolean enable) {
        if (enable && listener.canDetectOrientation()) {
            listener.enable();
        } else {
            listener.disable();
        }
    }

    public void releaseListener() {
        listener.disable();
    }
}
