// Stand-in for AndEngine's ScrollDetector: follows one pointer; a scroll starts once it has moved more than
// 10 px from where it went down and finishes on UP/CANCEL. Subclasses say where the coordinates come from.
package unnamed;

import android.view.MotionEvent;

public abstract class ScrollTracker {
	/**
	 * Fixed here, whereas AndEngine's detector lets this minimum be set, with 10 as the default.
	 */
	private static final float TRIGGER_DISTANCE = 10;
	private final ScrollListener listener;
	private boolean enabled = true, tracking, scrolling;
	private int pointerId;
	private float downX, downY, lastX, lastY;

	protected ScrollTracker(ScrollListener listener) {
		this.listener = listener;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (!enabled) {
			tracking = scrolling = false;
		}
	}

	public void onTouchEvent(SceneTouchEvent event) {
		if (!enabled) {
			return;
		}
		float x = getX(event), y = getY(event);
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			tracking = true;
			scrolling = false;
			pointerId = event.getPointerID();
			downX = lastX = x;
			downY = lastY = y;
		} else if (tracking && event.getPointerID() == pointerId) {
			float dx = x - lastX, dy = y - lastY;
			if (action == MotionEvent.ACTION_MOVE) {
				if (scrolling) {
					listener.onScroll(this, pointerId, dx, dy);
				} else if (Math.abs(x - downX) > TRIGGER_DISTANCE || Math.abs(y - downY) > TRIGGER_DISTANCE) {
					scrolling = true;
					listener.onScrollStarted(this, pointerId, dx, dy);
				} else {
					return;
				}
				lastX = x;
				lastY = y;
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				tracking = false;
				if (scrolling) {
					scrolling = false;
					listener.onScrollFinished(this, pointerId, dx, dy);
				}
			}
		}
	}

	protected abstract float getX(SceneTouchEvent event);

	protected abstract float getY(SceneTouchEvent event);
}
