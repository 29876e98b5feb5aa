package com.torvevo.nmg.ui.musicplayer.customview;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller put into a ViewPager (by reflection) so that page changes run with the given
 * interpolator and a steady, slower duration.
 */
public class VpScrollView extends Scroller {

    private static final int DURATION = 500;

    public VpScrollView(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, DURATION);
    }
}
