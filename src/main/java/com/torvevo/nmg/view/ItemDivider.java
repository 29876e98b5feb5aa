/*
 * Reserves the divider drawable's intrinsic height below each item except the last adapter
 * position, and draws the drawable across the padded width under every attached child except the
 * last one.
 */
package com.torvevo.nmg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the given drawable as a line under every row of a vertical RecyclerView but the last.
 */
public class ItemDivider extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;

    public ItemDivider(Context context, int drawableId) {
        // The drawable can be null, and then nothing is reserved or drawn.
        mDivider = ContextCompat.getDrawable(context, drawableId);
    }

    private int height() {
        // A negative intrinsic height, which means the drawable has no size of its own, is treated
        // as 0.
        return mDivider == null ? 0 : Math.max(mDivider.getIntrinsicHeight(), 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getChildCount();
        // The last attached child gets no line drawn.
        for (int i = 0; i < count - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding translationY makes the line move with rows that are animating.
            int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
            mDivider.setBounds(left, top, right, top + height());
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int last = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount() - 1;
        // For example, with 5 items, positions 0–3 get space below them and position 4 gets none.
        outRect.set(0, 0, 0, parent.getChildAdapterPosition(view) < last ? height() : 0);
    }
}
