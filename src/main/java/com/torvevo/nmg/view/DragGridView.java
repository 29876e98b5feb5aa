/*
 * Reorders grid items by dragging. GridView's long press takes a snapshot of the item, hides it
 * through the adapter listener, and the snapshot is then drawn translucent under the finger in
 * dispatchDraw. Each move over another cell calls swapView and makes that cell the dragged
 * position. Up or cancel drops the snapshot and shows the cell again. A non-null mDragBitmap marks
 * a drag in progress and decides whether onTouchEvent handles events itself.
 */
package com.torvevo.nmg.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * Full-height grid whose items can be reordered: a long press (while editing is allowed) lifts
 * the item, which follows the finger; passing over another item asks the adapter to swap them.
 * The enclosing scroll view is kept from scrolling during a drag and is scrolled near its edges.
 */
public class DragGridView extends MyGridView {

    /**
     * Implemented by the adapter: hide the lifted cell, show it again, remove or move an item.
     */
    public interface onDragItemListener {
        /**
         * Called at drag start with the lifted cell's position.
         */
        void hideView(int position);

        /**
         * Called when the drag ends.
         */
        void showHideView();

        void removeView(int position);

        /**
         * Called each time the finger enters another cell. Afterwards, toPosition becomes the
         * dragged position.
         */
        void swapView(int fromPosition, int toPosition);
    }

    private onDragItemListener mListener;
    /**
     * Starts true, so no drag can begin until setIsNoEidt(false).
     */
    private boolean isNoEdit = true;
    private ViewGroup mScrollView;
    /**
     * Alpha 200 of 255 makes the lifted image slightly see-through.
     */
    private final Paint mPaint = new Paint();
    private Bitmap mDragBitmap;
    private int mDragPosition = INVALID_POSITION;
    /**
     * mDownX/mDownY hold the last touch down and mX/mY the current finger, all in this view's
     * coordinates.
     */
    private float mDownX, mDownY, mX, mY;
    /**
     * The finger's distance from the item's top-left corner, so the image does not jump when
     * lifted.
     */
    private float mOffsetX, mOffsetY;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setAlpha(200);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press.
                return startDrag(view, position);
            }
        });
    }

    public void setOnDragItemListener(onDragItemListener listener) {
        this.mListener = listener;
    }

    /**
     * true: items cannot be dragged (not in edit mode).
     */
    public void setIsNoEidt(boolean isNoEdit) {
        this.isNoEdit = isNoEdit;
    }

    public void setmScrollView(ViewGroup scrollView) {
        this.mScrollView = scrollView;
    }

    private boolean startDrag(View view, int position) {
        // Nothing is dragged when editing is off, no listener is set, or the item has no size.
        if (isNoEdit || mListener == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        mDragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(mDragBitmap));
        // The down point was recorded in dispatchTouchEvent. For example, a down at (150, 420) on
        // an item at left 120, top 400 gives an offset of (30, 20).
        mOffsetX = mDownX - view.getLeft();
        mOffsetY = mDownY - view.getTop();
        mX = mDownX;
        mY = mDownY;
        mDragPosition = position;
        if (mScrollView != null) {
            mScrollView.requestDisallowInterceptTouchEvent(true);
        }
        // Both the set scroll view and the direct parent are kept from taking the following moves.
        getParent().requestDisallowInterceptTouchEvent(true);
        mListener.hideView(position);
        invalidate();
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The down point is recorded here, before GridView handles the event, so startDrag can
            // use it when the long press fires.
            mDownX = ev.getX();
            mDownY = ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragBitmap == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mX = ev.getX();
                mY = ev.getY();
                // Only a real, different cell starts a swap. For example, dragging item 0 over
                // cell 2 calls swapView(0, 2), and the dragged position then becomes 2.
                int position = pointToPosition((int) mX, (int) mY);
                if (position != INVALID_POSITION && position != mDragPosition) {
                    mListener.swapView(mDragPosition, position);
                    mDragPosition = position;
                }
                // Raw screen Y is used because the scroll view's position is measured on screen.
                autoScroll(ev.getRawY());
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                // ends the list's own press / long-press state without an item click
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                break;
            default:
                break;
        }
        // While dragging, every event is consumed.
        return true;
    }

    private void autoScroll(float rawY) {
        if (mScrollView == null) {
            return;
        }
        int[] loc = new int[2];
        mScrollView.getLocationOnScreen(loc);
        // The edge zone is one eighth of the scroll view's height, and each move scrolls a quarter
        // of that. For example, a height of 800 gives a 100px zone and 25px per move event.
        int edge = mScrollView.getHeight() / 8;
        if (rawY < loc[1] + edge) {
            mScrollView.scrollBy(0, -edge / 4);
        } else if (rawY > loc[1] + mScrollView.getHeight() - edge) {
            mScrollView.scrollBy(0, edge / 4);
        }
    }

    private void stopDrag() {
        // Clearing the bitmap ends the drag, so onTouchEvent goes back to GridView handling.
        mDragBitmap = null;
        mDragPosition = INVALID_POSITION;
        if (mScrollView != null) {
            mScrollView.requestDisallowInterceptTouchEvent(false);
        }
        // mListener was non-null when the drag began.
        mListener.showHideView();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The snapshot is drawn after the children, so it floats above them.
        super.dispatchDraw(canvas);
        if (mDragBitmap != null) {
            canvas.drawBitmap(mDragBitmap, mX - mOffsetX, mY - mOffsetY, mPaint);
        }
    }
}
