/*
 * Draws the rows one below another with a fixed step of text size plus padding, and sets the
 * vertical scroll so the current row lies on the centre line. seekTo picks the current row from a
 * time, then scrolls there either at once or through the Scroller that computeScroll steps. A drag
 * moves the scroll with the finger and suppresses seekTo's scrolling. On release, the view seeks
 * to the row under the centre. Without rows, seekTo and dragging do nothing.
 */
package com.torvevo.nmg.ui.musicplayer.lrc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.List;
import java.util.Locale;

/**
 * Scrolling lyric view: the row playing at the current time sits in the middle, highlighted.
 * Dragging the lyrics shows a time line and seeks to the middle row on release; a tap is a click.
 */
public class LrcView extends View implements ILrcView {

    /**
     * progress is the time given to seekTo. After a drag it is the start, in ms, of the row under
     * the centre.
     */
    public interface OnSeekToListener {
        void onSeekTo(int progress);
    }

    /**
     * Fired for an up event that was never part of a drag.
     */
    public interface OnLrcClickListener {
        void onClick();
    }

    private List<LrcRow> mRows;
    private int mCurRow;
    private float mTextSize;
    private float mDefaultTextSize;
    private float mRowPadding;
    private int mNormalColor = Color.argb(160, 255, 255, 255);
    private int mHighlightColor = Color.WHITE;
    private Paint mPaint;
    private Scroller mScroller;
    private int mTouchSlop;
    private float mDownY;
    private int mDownScrollY;
    /**
     * While this is true, seekTo moves the highlight but leaves the scroll to the finger.
     */
    private boolean mDragging;
    private OnSeekToListener mOnSeekToListener;
    private OnLrcClickListener mOnLrcClickListener;

    public LrcView(Context context) {
        super(context);
        init(context);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public void init(Context context) {
        // 15sp converted to pixels. At density 2 this is 30 px, and because the padding equals the
        // text size, rows sit 60 px apart.
        mDefaultTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, context.getResources().getDisplayMetrics());
        mTextSize = mDefaultTextSize;
        mRowPadding = mDefaultTextSize;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSeekToListener(OnSeekToListener listener) {
        mOnSeekToListener = listener;
    }

    public void setOnLrcClickListener(OnLrcClickListener listener) {
        mOnLrcClickListener = listener;
    }

    @Override
    public void setLrcRows(List<LrcRow> rows) {
        reset();
        mRows = rows;
        invalidate();
    }

    @Override
    public void reset() {
        mRows = null;
        mCurRow = 0;
        mScroller.forceFinished(true);
        scrollTo(0, 0);
        invalidate();
    }

    @Override
    public void setLrcScalingFactor(float scale) {
        // A scale of 1.2 on 30 px gives 36 px text and a 72 px step. Every row position depends on
        // the step, so the scroll is set again to the current row.
        mTextSize = mDefaultTextSize * scale;
        mRowPadding = mTextSize;
        if (mRows != null) scrollTo(0, rowY(mCurRow));
        invalidate();
    }

    @Override
    public void seekTo(int time, boolean smoothScroll, boolean notifyListener) {
        if (mRows == null || mRows.isEmpty()) return;
        int row = rowAt(time);
        // Work is done only when the row changes or the scroll has drifted from it, for example
        // after a drag or a rescale. Otherwise the call only notifies.
        if (row != mCurRow || getScrollY() != rowY(row)) {
            mCurRow = row;
            if (!mDragging) {
                mScroller.forceFinished(true);
                if (smoothScroll) {
                    mScroller.startScroll(0, getScrollY(), 0, rowY(row) - getScrollY(), 300);
                } else {
                    scrollTo(0, rowY(row));
                }
            }
            invalidate();
        }
        if (notifyListener && mOnSeekToListener != null) {
            mOnSeekToListener.onSeekTo(time);
        }
    }

    /**
     * Returns the last row whose start is at or before time, stopping early at a row whose span
     * from start to start + totalTime holds it. A time before the first row gives 0. With rows at
     * 0, 5000 and 9000 and totalTime 0, time 6000 gives row 1.
     */
    private int rowAt(long time) {
        int row = 0;
        for (int i = 0; i < mRows.size(); i++) {
            LrcRow r = mRows.get(i);
            if (time >= r.getTime()) {
                row = i;
                if (time < r.getTime() + r.getTotalTime()) break;
            }
        }
        return row;
    }

    /**
     * This is the scroll y that puts the row on the centre line. For example, row 3 with 30 px
     * text and 30 px padding gives 180.
     */
    private int rowY(int row) {
        return (int) (row * (mTextSize + mRowPadding));
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRows == null || mRows.isEmpty()) return;
        mPaint.setTextSize(mTextSize);
        float x = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < mRows.size(); i++) {
            // Rows are placed in content coordinates, since the canvas is already shifted by the
            // scroll. Half the text size is added so the text sits on the centre line.
            float y = centerY + rowY(i) + mTextSize / 2;
            if (y < getScrollY() - mTextSize || y > getScrollY() + getHeight() + mTextSize) continue;
            mPaint.setColor(i == mCurRow ? mHighlightColor : mNormalColor);
            canvas.drawText(mRows.get(i).getContent(), x, y, mPaint);
        }
        if (mDragging) {
            float lineY = getScrollY() + centerY;
            mPaint.setColor(mNormalColor);
            canvas.drawLine(0, lineY, getWidth(), lineY, mPaint);
            // Shows the start of the centre row as mm:ss. For example, 83500 ms becomes 83 s and
            // is drawn as 01:23.
            long t = mRows.get(middleRow()).getTime() / 1000;
            mPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(String.format(Locale.getDefault(), "%02d:%02d", t / 60, t % 60), 0, lineY - 4, mPaint);
            mPaint.setTextAlign(Paint.Align.CENTER);
        }
    }

    private int middleRow() {
        // Finds the nearest row to the scroll and clamps it to the list. A scroll of 170 with a 60
        // px step rounds 2.83 to row 3.
        int row = Math.round(getScrollY() / (mTextSize + mRowPadding));
        return Math.max(0, Math.min(mRows.size() - 1, row));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDownScrollY = getScrollY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mRows == null || mRows.isEmpty()) return true;
                float dy = event.getY() - mDownY;
                // Travel beyond the slop in either direction starts a drag and stops any smooth
                // scroll, which would otherwise fight the finger.
                if (!mDragging && Math.abs(dy) > mTouchSlop) {
                    mDragging = true;
                    mScroller.forceFinished(true);
                }
                if (mDragging) {
                    int y = (int) (mDownScrollY - dy);
                    // The scroll is clamped between 0 and the last row's position, so the lyrics
                    // cannot be dragged past either end.
                    scrollTo(0, Math.max(0, Math.min(rowY(mRows.size() - 1), y)));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mRows != null && !mRows.isEmpty()) {
                        // mDragging was cleared just before this call, so seekTo can snap the
                        // scroll onto the row. It also notifies the seek listener.
                        seekTo((int) mRows.get(middleRow()).getTime(), true, true);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP && mOnLrcClickListener != null) {
                    mOnLrcClickListener.onClick();
                }
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
