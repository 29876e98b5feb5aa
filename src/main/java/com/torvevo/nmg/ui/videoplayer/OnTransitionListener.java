/*
 * Implements all five TransitionListener callbacks as no-ops, so an anonymous subclass overrides
 * just the events it needs. @TargetApi only silences lint's API-level check and adds no run-time
 * guard.
 */
package com.torvevo.nmg.ui.videoplayer;

import android.annotation.TargetApi;
import android.os.Build;
import android.transition.Transition;

/**
 * Transition listener with empty callbacks; override only the ones needed.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class OnTransitionListener implements Transition.TransitionListener {

    @Override
    public void onTransitionStart(Transition transition) {
    }

    /**
     * End and cancel are separate callbacks, so a subclass that must clean up either way overrides
     * both.
     */
    @Override
    public void onTransitionEnd(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
