/*
 * SeekBar drawn and touched vertically: the canvas is rotated -90 degrees and shifted by its
 * height, sizes reach the superclass swapped, and touches map the Y coordinate to progress with
 * the top at max. setProgress reapplies the swapped size after each change and is skipped while
 * saved state is being restored.
 */
package com.belmenix.nplayer_1.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public VerticalSeekBar(Context context) {
		super(context);
	}

	// Width and height are swapped because the bar is drawn rotated.
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected void onDraw(Canvas c) {
		c.rotate(-90);
		// After the rotation the bar would lie outside the view; translating by -height along the
		// rotated x axis brings it back into bounds.
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	/**
	 * True only while onRestoreInstanceState runs, so progress set during the restore never
	 * reaches super.setProgress.
	 */
	private boolean restoringState = false; 
	
	@Override
	public synchronized void setProgress(int progress) {
	   if (!restoringState) {
	     super.setProgress(progress);
	     // Calls onSizeChanged again with the current size so the thumb position is recomputed for
	     // the new progress.
	     onSizeChanged(getWidth(), getHeight(), 0, 0);
	   }
	 }

	@Override
	public void onRestoreInstanceState(Parcelable state) {
	   restoringState = true;
	   super.onRestoreInstanceState(state);
	   restoringState = false;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (isEnabled()) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				setPressed(true);
				// Y is measured from the top, so it is inverted: with max 100 and height 200, a
				// touch at y=50 gives 100 - 25 = 75.
				final int pr1 = getMax() - (int) (getMax() * event.getY() / getHeight());
				setProgress(pr1);
				break;
			case MotionEvent.ACTION_MOVE:
				final int pr2 = getMax() - (int) (getMax() * event.getY() / getHeight());
				setProgress(pr2);
				break;
			case MotionEvent.ACTION_UP:
				setPressed(false);
				final int pr3 = getMax() - (int) (getMax() * event.getY() / getHeight());
				setProgress(pr3);
				invalidate();
				break;
			case MotionEvent.ACTION_CANCEL:
				setPressed(false);
				onSizeChanged(getWidth(), getHeight(), 0, 0);
				invalidate();
				break;
			}
			return true;
		}
		return false;
	}

}
