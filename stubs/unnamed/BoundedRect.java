// Stand-in for AndEngine's Camera/BoundCamera (base of ZoomableRect): the visible rectangle in scene coordinates,
// bound flags 1/2 = x min/max and 5/6 = y min/max; constrain() is the hook the app's camera fills.
package unnamed;

public class BoundedRect extends SceneCamera implements UpdateHandler2 {
	protected float minX, maxX, minY, maxY;
	protected boolean minXDirty, boundsDirty, constrainEnabled;
	protected Object owner;

	public BoundedRect(float left, float top, float right, float bottom) {
		minX = left;
		minY = top;
		maxX = right;
		maxY = bottom;
	}

	@Override
	public void onUpdate(float secondsElapsed) {
		if (minXDirty || boundsDirty) {
			minXDirty = boundsDirty = false;
			if (constrainEnabled) {
				constrain();
			}
		}
	}

	@Override
	public void reset() {
		minXDirty = boundsDirty = false;
	}

	public float getLeft() {
		return minX;
	}

	public float getRight() {
		return maxX;
	}

	public float getTop() {
		return minY;
	}

	public float getBottom() {
		return maxY;
	}

	public float getWidth() {
		return maxX - minX;
	}

	public float getHeight() {
		return maxY - minY;
	}

	public float getMaxWidth() {
		return maxX - minX;
	}

	public float getMaxHeight() {
		return maxY - minY;
	}

	public float getCenterX() {
		return (minX + maxX) * 0.5f;
	}

	public float getCenterY() {
		return (minY + maxY) * 0.5f;
	}

	/** The centre of the unscaled rectangle, around which a zoom scales. */
	public float getPivotX() {
		return (minX + maxX) * 0.5f;
	}

	public float getPivotY() {
		return (minY + maxY) * 0.5f;
	}

	public void setBound(int flag, float value) {
		switch (flag) {
			case 1: minX = value; break;
			case 2: maxX = value; break;
			case 5: minY = value; break;
			case 6: maxY = value; break;
			default: throw new IllegalArgumentException("Wrong Bound type!");
		}
		boundsDirty = true;
	}

	public float getBound(int flag) {
		switch (flag) {
			case 1: return minX;
			case 2: return maxX;
			case 5: return minY;
			case 6: return maxY;
			default: throw new IllegalArgumentException("Wrong Bound type!");
		}
	}

	protected void constrain() {
	}

	/** Scene position to a position relative to the camera's corner. */
	protected void applyTransform(TouchPoint point) {
		point.setPosition(point.getX() - minX, point.getY() - minY);
	}

	protected void restoreTransform(TouchPoint point) {
		point.setPosition(point.getX() + minX, point.getY() + minY);
	}

	/** Surface pixels to scene coordinates through the visible rectangle (getLeft..getBottom, zoom included). */
	public void toScene(TouchPoint point, int surfaceWidth, int surfaceHeight) {
		float left = getLeft(), top = getTop();
		point.setPosition(left + point.getX() / surfaceWidth * (getRight() - left),
				top + point.getY() / surfaceHeight * (getBottom() - top));
	}
}
