/*
 * Clips the image content to a circle centred in the view, with a diameter equal to the smaller
 * side, by rebuilding a circular path on each draw.
 */
package com.torvevo.nmg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView that shows its picture cut to the largest centred circle.
 */
public class CircleImageView extends AppCompatImageView {

    private final Path path = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilding the path on each draw keeps it in step with size changes.
        path.reset();
        path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        // Only the image is clipped, because View draws the background before onDraw.
        super.onDraw(canvas);
        // Restoring removes the clip, so later drawing on this canvas is not cut.
        canvas.restore();
    }
}
