// Stand-in for AndEngine's TouchEvent under a third name (joined to SceneTouchEvent/TouchPoint); the engine makes these.
package unnamed;

import android.view.MotionEvent;

public class TouchEvent extends SceneTouchEvent {
	public TouchEvent(int action, int pointerId, float x, float y, MotionEvent motionEvent) {
		this.action = action;
		this.pointerId = pointerId;
		this.x = x;
		this.y = y;
		this.motionEvent = motionEvent;
	}
}
