// Stand-in for AndEngine's SurfaceScrollDetector: scrolls in raw surface pixels of the MotionEvent.
package unnamed;

import android.view.MotionEvent;

public class SurfaceScrollTracker extends ScrollTracker {
	public SurfaceScrollTracker(ScrollListener listener) {
		super(listener);
	}

	@Override
	protected float getX(SceneTouchEvent event) {
		MotionEvent m = event.getMotionEvent();
		return m.getX(m.findPointerIndex(event.getPointerID()));
	}

	@Override
	protected float getY(SceneTouchEvent event) {
		MotionEvent m = event.getMotionEvent();
		return m.getY(m.findPointerIndex(event.getPointerID()));
	}
}
