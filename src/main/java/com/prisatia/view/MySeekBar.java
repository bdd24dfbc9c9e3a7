/*
 * A SeekBar turned upright by swapping width and height during measuring and sizing, then rotating
 * the canvas before the stock drawing. Touches map straight from the y position to a progress
 * value. onSeekBarChanged runs the sizing again so the thumb follows a progress change made in
 * code.
 */
package com.prisatia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar drawn and dragged upright: the top is its maximum.
 */
public class MySeekBar extends SeekBar {

	public MySeekBar(Context context) {
		super(context);
	}

	public MySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The stock bar is laid out as if its width were the view's height, so its track runs
		// along the long side.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		// Swaps the sizes back so the view reports a tall size to its parent.
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onDraw(Canvas c) {
		c.rotate(-90);
		// A -90 degree rotation puts the drawing above the view; shifting it by the height brings
		// it back with the bar's start at the bottom.
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				// The top is max and the bottom 0: with max 100 and height 200, y 50 gives 100 -
				// 25 = 75; a y outside the view gives out-of-range values, which setProgress
				// clamps.
				setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
				onSeekBarChanged();
				break;
		}
		return true;
	}

	/**
	 * Lays the thumb out again for the current progress; setProgress alone leaves it where it was.
	 */
	public void onSeekBarChanged() {
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}
}
