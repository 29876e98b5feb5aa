package com.torvevo.nmg.ui.video.player;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The player's volume bar: a SeekBar whose thumb can be put at a volume at once.
 */
public class VolumeSeekBar extends SeekBar {

	public VolumeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Puts the thumb where the given volume lies; offset is its top, Integer.MIN_VALUE keeping
	 * the current one.
	 */
	public void setThumbPos(int progress, int offset) {
		Drawable thumb = getThumb();
		if (thumb == null || getMax() <= 0) {
			return;
		}
		int w = thumb.getIntrinsicWidth();
		int available = getWidth() - getPaddingLeft() - getPaddingRight() - w + 2 * getThumbOffset();
		int left = (int) (Math.min(progress, getMax()) / (float) getMax() * Math.max(available, 0));
		Rect old = thumb.getBounds();
		int top = offset == Integer.MIN_VALUE ? old.top : offset;
		int height = offset == Integer.MIN_VALUE ? old.height() : thumb.getIntrinsicHeight();
		thumb.setBounds(left, top, left + w, top + height);
		invalidate();
	}
}
