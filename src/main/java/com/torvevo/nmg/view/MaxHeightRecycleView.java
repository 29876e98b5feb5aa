/*
 * Measures as RecyclerView does, but replaces the parent's height spec with AT_MOST the set
 * maximum once that maximum is positive.
 */
package com.torvevo.nmg.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that wraps its content but never grows taller than the set maximum (px).
 */
public class MaxHeightRecycleView extends RecyclerView {

    /**
     * Zero or less means no limit, which is the default.
     */
    private int mMaxHeight;

    public MaxHeightRecycleView(Context context) {
        super(context);
    }

    public MaxHeightRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmMaxHeight(int maxHeight) {
        this.mMaxHeight = maxHeight;
        // A new layout is requested so the new limit takes effect.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mMaxHeight > 0) {
            // The parent's height limit is replaced, not combined. For example, with a maximum of
            // 600, content 400px tall gives 400 and content 900px tall gives 600 and scrolls.
            heightSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
