package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Press, release, click and long press of one node. A press starts on DOWN; scrolling or pinching
 * (the controller turned off) cancels it; UP clicks unless it was cancelled or a long press fired.
 * Only a delivered click or long click consumes the event, so scroll and pinch still see the rest.
 */
public class TouchArea implements Runnable {
	private final OverlayController controller;
	private final TouchActionListener listener;
	private boolean pressed, longClicked;
	private long downTime;

	TouchArea(OverlayController controller, TouchActionListener listener) {
		this.controller = controller;
		this.listener = listener;
	}

	public boolean handleTouch(TouchEvent event, float localX, float localY) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				cancel();
				pressed = true;
				longClicked = false;
				downTime = SystemClock.uptimeMillis();
				controller.onPressed(this);
				listener.onPressed();
				controller.handler.postDelayed(this, ViewConfiguration.getLongPressTimeout());
				return false;
			case MotionEvent.ACTION_MOVE:
				if (pressed && !controller.isEnabled()) {
					cancel();
				}
				return false;
			case MotionEvent.ACTION_UP:
				if (!pressed) {
					return false;
				}
				boolean enabled = controller.isEnabled();
				boolean wasLong = longClicked;
				release();
				if (!enabled) {
					return false;
				}
				if (!wasLong) {
					if (SystemClock.uptimeMillis() - downTime >= ViewConfiguration.getLongPressTimeout()) {
						listener.onLongClick();
					} else {
						listener.onClick();
					}
				}
				return true;
			default:
				cancel();
				return false;
		}
	}

	/** The long-press timeout passed with the finger still down. */
	@Override
	public void run() {
		if (pressed && !longClicked && controller.isEnabled()) {
			longClicked = true;
			listener.onLongClick();
		}
	}

	void cancel() {
		if (pressed) {
			release();
		}
	}

	private void release() {
		pressed = false;
		controller.handler.removeCallbacks(this);
		controller.onReleased(this);
		listener.onReleased();
	}
}
