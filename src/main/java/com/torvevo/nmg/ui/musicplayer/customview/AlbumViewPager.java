/*
 * Watches every touch in dispatchTouchEvent before ViewPager handles it. The down point is saved,
 * moving beyond the system touch slop marks the gesture as a drag, and a lift without a drag calls
 * the single-touch listener. Every event is still passed to ViewPager, so paging works as before.
 */
package com.torvevo.nmg.ui.musicplayer.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;

/**
 * Cover pager of the player; a tap (a touch that does not move) is reported to the
 * OnSingleTouchListener, swipes turn pages as usual.
 */
public class AlbumViewPager extends ViewPager {

    public interface OnSingleTouchListener {
        void onSingleTouch(View v);
    }

    private OnSingleTouchListener onSingleTouchListener;
    private final int touchSlop;
    private float downX, downY;
    private boolean moved;

    public AlbumViewPager(Context context) {
        this(context, null);
    }

    public AlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // With a slop of 16px, a finger drifting 10px still counts as a tap, while 20px on
                // either axis does not.
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A cancelled gesture falls into the default branch and reports nothing; the
                // listener runs before ViewPager handles the lift.
                if (!moved && onSingleTouchListener != null) {
                    onSingleTouchListener.onSingleTouch(this);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
