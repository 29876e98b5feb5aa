/*
 * Draws every lyric row centred horizontally, two text heights apart, and scrolls vertically so
 * the current row sits on the view's middle. setLrcRows loads rows and resets to the top, and
 * seekTo maps a playback position to a row and scrolls there, either at once or through the
 * Scroller that computeScroll advances each frame. All touches are consumed, and each lift reports
 * a click.
 */
package com.torvevo.nmg.ui.lrclibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.torvevo.nmg.ui.musicplayer.lrc.LrcRow;

import java.util.List;

/**
 * Lyric view of the old player: the row playing at the current time is drawn in the highlight
 * colour in the middle; a centre line can be shown; a tap is reported as a click.
 */
public class LrcView extends View {

	public interface OnLrcClickListener {
		void onClick();
	}

	private List<LrcRow> rows;
	private int curRow;
	private int highlightColor = Color.WHITE;
	private final int normalColor = Color.parseColor("#AEAEAE");
	private boolean showLine;
	private final float textSize;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Scroller scroller;
	private OnLrcClickListener onLrcClickListener;

	public LrcView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 15sp converted to pixels; it fixes both the font size and the row pitch of 2 * textSize.
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(textSize);
		scroller = new Scroller(context);
	}

	public void setDefaultColorForHightLightLrc(String color) {
		highlightColor = Color.parseColor(color);
		invalidate();
	}

	public void setOnLrcClickListener(OnLrcClickListener listener) {
		onLrcClickListener = listener;
	}

	public void setLrcRows(List<LrcRow> lrcRows) {
		rows = lrcRows;
		curRow = 0;
		scroller.forceFinished(true);
		scrollTo(0, 0);
		invalidate();
	}

	/** True while the view has no lyric rows. */
	public boolean isEmtyFlag() {
		return rows == null || rows.isEmpty();
	}

	public void setIsShowLineLrc(boolean show) {
		showLine = show;
	}

	public void invaliDate() {
		invalidate();
	}

	public void stopScrollLrc() {
		scroller.forceFinished(true);
	}

	public void seekTo(int progress, boolean smooth, boolean fromUser) {
		if (isEmtyFlag()) {
			return;
		}
		int row = 0;
		// Picks the last row whose time is not after progress: with times 0, 5000 and 12000,
		// progress 7000 gives row 1. A progress before the first time leaves row 0.
		for (int i = 0; i < rows.size(); i++) {
			if (progress >= rows.get(i).getTime()) {
				row = i;
			}
		}
		// Playback updates within the same row return early, while a seek from the user always
		// scrolls.
		if (row == curRow && !fromUser) {
			return;
		}
		curRow = row;
		// Row offset: with textSize 30px, row 3 scrolls to y = 180, which is where onDraw places
		// that row on the centre line.
		int y = (int) (row * textSize * 2);
		scroller.forceFinished(true);
		if (smooth) {
			scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), 300);
		} else {
			scrollTo(0, y);
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		if (showLine) {
			paint.setColor(normalColor);
			canvas.drawLine(0, getScrollY() + centerY, getWidth(), getScrollY() + centerY, paint);
		}
		if (isEmtyFlag()) {
			return;
		}
		for (int i = 0; i < rows.size(); i++) {
			paint.setColor(i == curRow ? highlightColor : normalColor);
			// Row i sits at centerY + i * 2 * textSize, plus half a text size to lower the
			// baseline; the scroll offset moves the current row onto the centre.
			canvas.drawText(rows.get(i).getContent(), getWidth() / 2f, centerY + i * textSize * 2 + textSize / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && onLrcClickListener != null) {
			onLrcClickListener.onClick();
		}
		// Returning true keeps the whole gesture, so a lift fires the listener even after a drag.
		return true;
	}
}
