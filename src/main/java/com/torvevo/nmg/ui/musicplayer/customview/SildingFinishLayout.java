/*
 * Touch events of another view, registered through setTouchView, steer this layout's horizontal
 * scroll. onTouch moves the content with scrollTo while the finger moves, and on release it hands
 * the rest of the way to the Scroller. computeScroll then steps that Scroller frame by frame and,
 * when an outward settle ends, calls the listener.
 */
package com.torvevo.nmg.ui.musicplayer.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * Layout that follows a rightward drag on its touch view; released past half its width it slides
 * out and reports onSildingFinish (the lock screen then finishes), otherwise it slides back.
 */
public class SildingFinishLayout extends RelativeLayout implements View.OnTouchListener {

    /**
     * Called from computeScroll once the content has moved a full width out.
     */
    public interface OnSildingFinishListener {
        void onSildingFinish();
    }

    private final Scroller scroller;
    private final int touchSlop;
    private OnSildingFinishListener onSildingFinishListener;
    private float downX, downY;
    private boolean sliding;
    /**
     * Set on a release that slides out. computeScroll clears it when it calls the listener, so the
     * listener is called once per slide-out.
     */
    private boolean finishing;

    public SildingFinishLayout(Context context) {
        this(context, null);
    }

    public SildingFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSildingFinishListener(OnSildingFinishListener onSildingFinishListener) {
        this.onSildingFinishListener = onSildingFinishListener;
    }

    /**
     * The view whose touches drive the slide.
     */
    public void setTouchView(View touchView) {
        touchView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                sliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                // A slide starts only when the finger moves rightward past the slop and its
                // horizontal travel exceeds its vertical travel. For example, dx 40 with dy 10
                // starts a slide, while dx 40 with dy 50 does not.
                if (!sliding && dx > touchSlop && Math.abs(event.getRawY() - downY) < dx) {
                    sliding = true;
                }
                if (sliding) {
                    // A negative scroll x moves the content right. A finger that comes back left
                    // of its start is clamped to 0, so the content never moves left.
                    scrollTo(-(int) Math.max(dx, 0), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    sliding = false;
                    int scrolled = -getScrollX();
                    // The threshold is half the width in integer pixels. With width 1000, a drag
                    // of 600 slides out and a drag of 500 springs back.
                    finishing = scrolled > getWidth() / 2;
                    int target = finishing ? getWidth() : 0;
                    // The scroll starts at -scrolled and ends at -target, taking as many
                    // milliseconds as it moves pixels. With width 1000 and a drag of 600, it goes
                    // from -600 by -400 in 400 ms.
                    scroller.startScroll(getScrollX(), 0, -(target - scrolled), 0, Math.abs(target - scrolled));
                    postInvalidate();
                }
                break;
            default:
                break;
        }
        // Every event is consumed, so the touch view's own touch handling never runs.
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            // On the last frame, computeScrollOffset still returns true while isFinished is
            // already true, so the listener fires there.
            if (scroller.isFinished() && finishing && onSildingFinishListener != null) {
                finishing = false;
                onSildingFinishListener.onSildingFinish();
            }
        }
    }
}
