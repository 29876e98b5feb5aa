/*
 * Sizes an image view to a fixed width-to-height ratio. The weights come from the layout
 * attributes, which default to 0, or from the setters, which request a new layout.
 */
package com.torvevo.nmg.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.torvevo.nmg.R;

/**
 * ImageView that keeps width:height = horizontalWeight:verticalWeight, the height following the
 * measured width (set in code or with app:horizontalWeight / app:verticalWeight).
 */
public class RatioImageView extends AppCompatImageView {

    private float horizontalWeight;
    private float verticalWeight;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        horizontalWeight = a.getFloat(R.styleable.RatioImageView_horizontalWeight, 0);
        verticalWeight = a.getFloat(R.styleable.RatioImageView_verticalWeight, 0);
        a.recycle();
    }

    public void setHorizontalWeight(float horizontalWeight) {
        this.horizontalWeight = horizontalWeight;
        requestLayout();
    }

    public void setVerticalWeight(float verticalWeight) {
        this.verticalWeight = verticalWeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If either weight is zero, or the parent gives no width limit, the view measures as a
        // plain image view.
        if (horizontalWeight > 0 && verticalWeight > 0
                && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The height follows the width alone and ignores the height spec: 300 px wide with
            // weights 16 and 9 gives round(168.75) = 169 px.
            int height = Math.round(width * verticalWeight / horizontalWeight);
            setMeasuredDimension(width, height);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
