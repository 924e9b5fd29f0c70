// Stand-in for AndEngine's PinchZoomDetector: a second finger down starts a pinch; the factor is the current
// distance of the first two pointers over the distance at the start; a finger up ends it.
package unnamed;

import android.view.MotionEvent;

public class PinchDetector {
	private final PinchListener listener;
	private boolean zooming;
	private float startDistance, factor;

	public PinchDetector(PinchListener listener) {
		this.listener = listener;
	}

	public boolean isZooming() {
		return zooming;
	}

	public void onTouchEvent(SceneTouchEvent event) {
		MotionEvent m = event.getMotionEvent();
		switch (m.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				zooming = false;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				if (!zooming && (startDistance = distance(m)) > 0) {
					zooming = true;
					factor = 1;
					listener.onPinchStarted(this, event);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (zooming && m.getPointerCount() > 1) {
					factor = distance(m) / startDistance;
					listener.onPinch(this, event, factor);
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (zooming) {
					zooming = false;
					listener.onPinchFinished(this, event, factor);
				}
				break;
		}
	}

	private static float distance(MotionEvent m) {
		return m.getPointerCount() < 2 ? 0 : (float) Math.hypot(m.getX(0) - m.getX(1), m.getY(0) - m.getY(1));
	}
}
