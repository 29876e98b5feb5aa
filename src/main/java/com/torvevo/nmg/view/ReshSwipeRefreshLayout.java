package com.torvevo.nmg.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-to-refresh layout of the list screens with a banner header: horizontal drags stay with the
 * banner, and the spinner uses the app's refresh colours (as CourseFragment sets them).
 */
public class ReshSwipeRefreshLayout extends SwipeRefreshLayoutCompat {

    public ReshSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public ReshSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }
}
