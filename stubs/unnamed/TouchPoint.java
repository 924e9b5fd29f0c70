// Stand-in for AndEngine's TouchEvent: one pointer's action at a scene position, with the MotionEvent it came from.
package unnamed;

import android.view.MotionEvent;

public class TouchPoint {
	protected float x, y;
	protected int action, pointerId;
	protected MotionEvent motionEvent;

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/** MotionEvent.ACTION_DOWN, _MOVE, _UP or _CANCEL for this pointer. */
	public int getAction() {
		return action;
	}

	public boolean isActionDown() {
		return action == MotionEvent.ACTION_DOWN;
	}

	public int getPointerID() {
		return pointerId;
	}

	public MotionEvent getMotionEvent() {
		return motionEvent;
	}
}
