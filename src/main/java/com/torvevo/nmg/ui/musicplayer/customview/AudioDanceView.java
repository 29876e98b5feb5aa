/*
 * Draws four bars whose heights follow phase-shifted sine waves of elapsed time. start posts a
 * Runnable that redraws the view and reposts itself every 80 ms while dancing. stop and detaching
 * from the window remove it, and reattaching restarts it if the view is still dancing.
 */
package com.torvevo.nmg.ui.musicplayer.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * "Now playing" indicator: a few vertical bars that rise and fall while started and stand still
 * at a low height when stopped.
 */
public class AudioDanceView extends View {

    private static final int BARS = 4;
    private static final long FRAME = 80;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean dancing;
    private long startTime;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            invalidate();
            if (dancing) {
                postDelayed(this, FRAME);
            }
        }
    };

    public AudioDanceView(Context context) {
        this(context, null);
    }

    public AudioDanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFE94B3C);
    }

    public void start() {
        if (!dancing) {
            dancing = true;
            startTime = System.currentTimeMillis();
            // Dropping any pending frame before posting keeps a single repost chain.
            removeCallbacks(frame);
            post(frame);
        }
    }

    public void stop() {
        dancing = false;
        removeCallbacks(frame);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (dancing) {
            // Detaching removed the pending frame, so the chain is restarted here.
            post(frame);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        // Each bar fills 60% of its slot and is centred in it: 40px of width gives 10px slots and
        // 6px bars with 2px on each side.
        float slot = w / (float) BARS;
        float barWidth = slot * 0.6f;
        float bottom = getPaddingTop() + h;
        double t = (System.currentTimeMillis() - startTime) / 150.0;
        for (int i = 0; i < BARS; i++) {
            // Heights range from 10% to 100% of h. t grows by one radian every 150 ms and
            // neighbouring bars differ by 1.3 radians, so at t = 0 bar 0 stands at 0.55 and bar 1
            // at about 0.98; stopped bars stay at 25%.
            float level = dancing ? (float) (0.55 + 0.45 * Math.sin(t + i * 1.3)) : 0.25f;
            float left = getPaddingLeft() + i * slot + (slot - barWidth) / 2;
            canvas.drawRect(left, bottom - h * level, left + barWidth, bottom, paint);
        }
    }
}
