/*
 * Wraps one scrolling child between a header bar and a footer bar of zero height, and turns a drag
 * past the child's top or end into a refresh request. onInterceptTouchEvent takes a gesture once
 * the finger passes the touch slop toward an edge the child has reached and that end has a
 * listener. onTouchEvent then opens the matching bar by half the finger travel. On release, a bar
 * at 50 dp or more stays open and calls its listener, and pulls are ignored until the caller ends
 * the refresh.
 */
package com.torvevo.nmg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical layout around one list or grid: pulling down at its top shows a header and asks for a
 * refresh, pulling up at its end shows a footer and asks for more. The caller ends each with
 * onHeaderRefreshComplete / onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    /**
     * mState leaves IDLE for PULL_HEADER or PULL_FOOTER when a gesture is taken. It goes back to
     * IDLE on a short release, or on to REFRESHING, which only reset() leaves.
     */
    private static final int IDLE = 0, PULL_HEADER = 1, PULL_FOOTER = 2, REFRESHING = 3;

    private final TextView mHeader;
    private final TextView mFooter;
    private final int mBarHeight;
    private final int mTouchSlop;
    private OnHeaderRefreshListener mHeaderListener;
    private OnFooterRefreshListener mFooterListener;
    private int mState = IDLE;
    private float mLastY;
    /**
     * Signed bar height of the current gesture: positive for the header, negative for the footer.
     */
    private float mPull;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 50 dp is both the height that triggers a refresh and the height a bar keeps while
        // refreshing; at density 3 that is 150 px, reached after 300 px of finger travel.
        mBarHeight = (int) (50 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = bar(context);
        mFooter = bar(context);
    }

    private TextView bar(Context context) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The header goes first and the footer last, so content() finds the inflated child at
        // index 1.
        addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mHeaderListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mFooterListener = listener;
    }

    public void onHeaderRefreshComplete() {
        reset();
    }

    public void onFooterRefreshComplete() {
        reset();
    }

    /**
     * Both bars collapse, so either completion call ends whichever refresh is running.
     */
    private void reset() {
        mState = IDLE;
        setBar(mHeader, 0, null);
        setBar(mFooter, 0, null);
    }

    private void setBar(TextView bar, int height, String text) {
        bar.getLayoutParams().height = height;
        bar.setText(text);
        bar.requestLayout();
    }

    private View content() {
        return getChildCount() > 2 ? getChildAt(1) : null;
    }

    private boolean atTop() {
        View c = content();
        // An empty list counts as at its top, so pulling still reloads it; otherwise the first
        // item must be shown and not scrolled above the top padding.
        if (c instanceof AbsListView) {
            AbsListView list = (AbsListView) c;
            return list.getChildCount() == 0
                    || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
        }
        return c != null && !c.canScrollVertically(-1);
    }

    private boolean atBottom() {
        View c = content();
        // An empty list is never at its end, so no load-more starts before any item is shown.
        if (c instanceof AbsListView) {
            AbsListView list = (AbsListView) c;
            int count = list.getChildCount();
            return count > 0 && list.getLastVisiblePosition() == list.getCount() - 1
                    && list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
        }
        return c != null && !c.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, every gesture goes to the child.
        if (mState == REFRESHING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mPull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is measured from the DOWN point, because mLastY moves only once the gesture
                // is taken.
                float dy = ev.getY() - mLastY;
                if (dy > mTouchSlop && mHeaderListener != null && atTop()) {
                    mState = PULL_HEADER;
                } else if (dy < -mTouchSlop && mFooterListener != null && atBottom()) {
                    mState = PULL_FOOTER;
                }
                if (mState != IDLE) {
                    // Restarting from here keeps the slop distance out of mPull.
                    mLastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mState != PULL_HEADER && mState != PULL_FOOTER) {
            return mState == REFRESHING;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Halving gives resistance: 100 px of finger travel opens the bar 50 px.
                mPull += (ev.getY() - mLastY) / 2;
                mLastY = ev.getY();
                if (mState == PULL_HEADER) {
                    // Moving back past the start holds the bar at zero rather than opening the
                    // other bar.
                    mPull = Math.max(mPull, 0);
                    setBar(mHeader, (int) mPull, mPull >= mBarHeight ? "松开刷新" : "下拉刷新");
                } else {
                    mPull = Math.min(mPull, 0);
                    setBar(mFooter, (int) -mPull, -mPull >= mBarHeight ? "松开加载" : "上拉加载更多");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // CANCEL counts as a release: a bar short of mBarHeight collapses, and one at or
                // past it stays at mBarHeight and asks for data.
                if (Math.abs(mPull) < mBarHeight) {
                    reset();
                } else if (mState == PULL_HEADER) {
                    mState = REFRESHING;
                    setBar(mHeader, mBarHeight, "正在刷新...");
                    mHeaderListener.onHeaderRefresh(this);
                } else {
                    mState = REFRESHING;
                    setBar(mFooter, mBarHeight, "正在加载...");
                    mFooterListener.onFooterRefresh(this);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
