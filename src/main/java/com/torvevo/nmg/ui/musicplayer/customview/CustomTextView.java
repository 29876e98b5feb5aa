/*
 * Paints the text with a horizontal gradient that runs from the text colour to white and back.
 * Each draw shifts the gradient to the right and schedules another draw 50 ms later, so the white
 * band keeps sweeping for as long as the view is drawn.
 */
package com.torvevo.nmg.ui.musicplayer.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text with a light band sweeping across it from left to right, like the lock screen's
 * "slide to unlock" hint.
 */
public class CustomTextView extends AppCompatTextView {

    private LinearGradient gradient;
    private final Matrix matrix = new Matrix();
    private int translate;

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0) {
            int color = getCurrentTextColor();
            // The band starts one width to the left of the text, and CLAMP extends the end
            // colours. The text colour is read only here, so a later colour change shows after the
            // next size change.
            gradient = new LinearGradient(-w, 0, 0, 0, new int[]{color, Color.WHITE, color},
                    new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
            getPaint().setShader(gradient);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gradient != null) {
            // With w = 200 the band moves 11px per frame and resets after passing 400px, which is
            // about 37 frames, or under 2 seconds per sweep.
            translate += getWidth() / 20 + 1;
            if (translate > 2 * getWidth()) {
                translate = 0;
            }
            matrix.setTranslate(translate, 0);
            gradient.setLocalMatrix(matrix);
            postInvalidateDelayed(50);
        }
    }
}
