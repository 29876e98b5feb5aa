/*
 * Shows a Movie by taking its frame from elapsed uptime modulo the movie length, and asks for
 * another draw after each unpaused frame. mStart anchors that clock, and mCurrentTime holds the
 * frame last shown, which pausing freezes and resuming uses to shift mStart.
 */
package com.torvevo.nmg.ui.shake.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF from a raw resource in a loop (android.graphics.Movie), scaled to fit and centred;
 * while paused it keeps showing the current frame.
 */
public class GifView extends View {

    private Movie mMovie;
    private boolean mPaused;
    /**
     * Uptime that maps to movie time 0; 0 means unset, so the next unpaused draw starts the loop
     * at its first frame.
     */
    private long mStart;
    private int mCurrentTime;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMovieResource(int movieResId) {
        InputStream in = getResources().openRawResource(movieResId);
        mMovie = Movie.decodeStream(in);
        try {
            in.close();
        } catch (IOException ignored) {
        }
        // Movie frames are drawn on a software layer
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mStart = 0;
        mCurrentTime = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Resuming 400 ms into the loop at uptime 10000 sets mStart to 9600, so the next draw computes
     * 400 again instead of jumping.
     */
    public void setPaused(boolean paused) {
        if (mPaused && !paused) {
            // resume from the frame shown while paused
            mStart = SystemClock.uptimeMillis() - mCurrentTime;
        }
        mPaused = paused;
        invalidate();
    }

    public boolean isPaused() {
        return mPaused;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(resolveSize(mMovie.width(), widthMeasureSpec),
                resolveSize(mMovie.height(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
            return;
        }
        if (!mPaused) {
            long now = SystemClock.uptimeMillis();
            if (mStart == 0) {
                mStart = now;
            }
            // A movie reporting no duration is looped as 1000 ms, so the modulo never divides by
            // zero.
            int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
            mCurrentTime = (int) ((now - mStart) % duration);
        }
        mMovie.setTime(mCurrentTime);
        // Uniform fit: a 200x100 GIF in a 300x300 view gets min(1.5, 3) = 1.5, is drawn 300x150
        // and is moved down (300-150)/2 = 75 px to centre it.
        float scale = Math.min(getWidth() / (float) mMovie.width(), getHeight() / (float) mMovie.height());
        canvas.save();
        canvas.translate((getWidth() - mMovie.width() * scale) / 2, (getHeight() - mMovie.height() * scale) / 2);
        canvas.scale(scale, scale);
        mMovie.draw(canvas, 0, 0);
        canvas.restore();
        if (!mPaused) {
            postInvalidateOnAnimation();
        }
    }
}
