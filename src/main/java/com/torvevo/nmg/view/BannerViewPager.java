/*
 * Keeps at most one delayed page turn queued on the view. Every start first removes the pending
 * turn, then reposts it only when there are two or more pages and the window is visible. Setting
 * an adapter, changing window visibility, lifting a finger and each finished turn all restart the
 * timer, while a touch down or a detach cancels it.
 */
package com.torvevo.nmg.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Banner pager that turns to the next page every few seconds while it is shown and has more than
 * one page; a touch holds it until the finger is lifted.
 */
public class BannerViewPager extends ViewPager {

    private static final long INTERVAL = 3000;

    /**
     * Each run moves one page with animation and then schedules the next turn.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            setCurrentItem(getCurrentItem() + 1, true);
            startTurning();
        }
    };

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void startTurning() {
        // Removing the pending turn first keeps turns from piling up when startTurning is called
        // again.
        removeCallbacks(next);
        if (getAdapter() != null && getAdapter().getCount() > 1 && getWindowVisibility() == VISIBLE) {
            postDelayed(next, INTERVAL);
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        startTurning();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A finger down stops turning. Up or cancel restarts it with a full 3000 ms wait.
            removeCallbacks(next);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startTurning();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // When the window is hidden, startTurning removes the pending turn and does not repost it.
        // When the window becomes visible again, turning resumes.
        startTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        // No turn stays queued after the view leaves the window.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
