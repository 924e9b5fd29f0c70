package unnamed;

import android.app.Activity;

import com.belmenix.nplayer_1.glscreen.BaseScrollableScreen;

/**
 * The wall's camera. Its scale is screen pixels per scene unit, that is the zoom factor times the
 * display density, so zoom 1 shows a 200-unit album at 200 dp. The user's scrolls and pinches and
 * the inertia move it at once, kept inside the limits; setCenter and setZoomFactor set targets the
 * camera eases to on each update; the camera actions place it directly (moveTo), past the limits.
 * The limits keep the visible rectangle inside them, or centred where it is larger.
 */
public class MotionTarget extends ZoomableRect {
	private final float density;
	private int orientation;
	private boolean active, scrolling, zooming, inertia, motionLocked, boundsEnabled;
	private boolean inputEnabled = true;
	private float targetX, targetY, targetZoom = 1f;
	private float minZoom = 0f, maxZoom = Float.MAX_VALUE;
	private float marginMin, marginMax, boundsWidth, boundsHeight;
	private float limitMinX, limitMaxX, limitMinY, limitMaxY;
	/** Zoom the wall had before an album was shown or played, -1 if none; BrowseAlbumAction goes back to it. */
	float returnZoom = -1f;
	private InertiaListener inertiaListener;

	public MotionTarget(Activity activity, float x, float y, float width, float height) {
		super(x, y, x + width, y + height);
		density = activity.getResources().getDisplayMetrics().density;
		// The limits are applied here rather than by ZoomableRect.onUpdate, as the actions zoom past them.
		lockScale();
		// Zoom 1 until the first update or applyCenter; AlbumPlane takes its text zooms from it.
		setScale(density);
		targetX = getCenterX();
		targetY = getCenterY();
	}

	// ----- zoom

	public void setZoomLimits(float min, float max) {
		minZoom = min;
		maxZoom = max;
		setScaleLimits(min * density, max * density);
	}

	float getMaxZoom() {
		return maxZoom;
	}

	public float getZoomFactor() {
		return scale / density;
	}

	/** Sets the zoom to ease to, within the limits (a little past them while pinching). */
	public synchronized void setZoomFactor(float zoom) {
		if (!inputEnabled) {
			return;
		}
		targetZoom = zooming ? Math.max(minZoom - 0.015f, Math.min(maxZoom + 0.03f, zoom)) : clampZoom(zoom);
		targetX = clampX(targetX, targetZoom);
		targetY = clampY(targetY, targetZoom);
	}

	public synchronized void startZoom() {
		zooming = true;
	}

	public synchronized void finishZoom() {
		zooming = false;
		settle();
	}

	public float getDensityScale() {
		return density;
	}

	/** Screen width against the 480 px the layout was made for. */
	public float getScreenScale() {
		return (maxX - minX) / 480f;
	}

	// ----- bounds

	public void setBoundsMargin(float min, float max) {
		marginMin = min;
		marginMax = max;
	}

	public void setBoundsEnabled(boolean enabled) {
		boundsEnabled = enabled;
	}

	public void setBoundsWidth(float width) {
		boundsWidth = width;
	}

	public void setBoundsHeight(float height) {
		boundsHeight = height;
	}

	/** Limits of the whole plane: its size plus the margins. */
	public synchronized void updateBounds() {
		setBounds(marginMin, boundsWidth + marginMax, marginMin, boundsHeight + marginMax);
	}

	public synchronized void setBounds(float xMin, float xMax, float yMin, float yMax) {
		limitMinX = xMin;
		limitMaxX = xMax;
		limitMinY = yMin;
		limitMaxY = yMax;
	}

	/** One limit: 1/2 x min/max, 5/6 y min/max. */
	public synchronized void setLimit(int flag, float value) {
		switch (flag) {
			case 1: limitMinX = value; break;
			case 2: limitMaxX = value; break;
			case 5: limitMinY = value; break;
			case 6: limitMaxY = value; break;
			default: throw new IllegalArgumentException("Wrong Bound type!");
		}
	}

	/** Keeps to the limits set next (an artist's block) until unlockMotion. */
	public synchronized void lockMotion() {
		motionLocked = true;
		inertia = false;
	}

	/** Back to the plane's limits, easing into them. */
	public synchronized void unlockMotion() {
		motionLocked = false;
		updateBounds();
		settle();
	}

	public void onPlaneBuilt(AlbumPlane plane) {
		clearListeners();
		addListener(plane);
		notifyListeners();
	}

	public void onTextHidden() {
		unlockMotion();
	}

	// ----- position

	@Override
	public float getCenterX() {
		return (minX + maxX) * 0.5f;
	}

	@Override
	public float getCenterY() {
		return (minY + maxY) * 0.5f;
	}

	public synchronized void setCenter(float x, float y) {
		targetX = x;
		targetY = y;
	}

	/** Jumps to the target centre and zoom, inside the limits. */
	public synchronized void applyCenter() {
		targetZoom = clampZoom(targetZoom);
		targetX = clampX(targetX, targetZoom);
		targetY = clampY(targetY, targetZoom);
		place(targetX, targetY, targetZoom);
	}

	/** A scroll by the user, in scene units. */
	public synchronized void scrollBy(float dx, float dy) {
		if (inputEnabled) {
			float zoom = getZoomFactor();
			targetX = clampX(getCenterX() + dx, zoom);
			targetY = clampY(getCenterY() + dy, zoom);
			place(targetX, targetY, zoom);
		}
	}

	/** An inertia step; a clamped axis is reported to the inertia listener. */
	public void moveBy(float dx, float dy) {
		int boundX = 0, boundY = 0;
		synchronized (this) {
			if (!inputEnabled || !inertia) {
				return;
			}
			float zoom = getZoomFactor();
			float x = getCenterX() + dx, y = getCenterY() + dy;
			targetX = clampX(x, zoom);
			targetY = clampY(y, zoom);
			place(targetX, targetY, zoom);
			if (targetX != x) {
				boundX = dx < 0 ? 1 : 2;
			}
			if (targetY != y) {
				boundY = dy < 0 ? 5 : 6;
			}
		}
		if (inertiaListener != null) {
			if (boundX != 0) {
				inertiaListener.onBoundsReached(boundX);
			}
			if (boundY != 0) {
				inertiaListener.onBoundsReached(boundY);
			}
		}
	}

	public synchronized void startScroll() {
		scrolling = true;
		targetX = getCenterX();
		targetY = getCenterY();
	}

	public synchronized void stopScroll() {
		scrolling = false;
	}

	/** Stops scroll and inertia where the camera is. */
	public synchronized void stopScrolling() {
		scrolling = false;
		inertia = false;
		resetTarget();
	}

	public synchronized void resetTarget() {
		targetX = getCenterX();
		targetY = getCenterY();
		targetZoom = getZoomFactor();
	}

	public synchronized void resetMotion() {
		scrolling = false;
		inertia = false;
		resetTarget();
	}

	/** True while the centre or zoom still eases to its target. */
	public synchronized boolean isAnimating() {
		return Math.abs(targetX - getCenterX()) > 0.5f || Math.abs(targetY - getCenterY()) > 0.5f
				|| Math.abs(targetZoom - getZoomFactor()) > 0.0005f;
	}

	/** Places the camera at once (camera actions), past the limits; the targets follow. */
	synchronized void moveTo(float x, float y, float zoom) {
		targetX = x;
		targetY = y;
		targetZoom = zoom;
		place(x, y, zoom);
	}

	float clampX(float x, float zoom) {
		return clamp(x, limitMinX, limitMaxX, (maxX - minX) * 0.5f / (zoom * density));
	}

	float clampY(float y, float zoom) {
		return clamp(y, limitMinY, limitMaxY, (maxY - minY) * 0.5f / (zoom * density));
	}

	private float clamp(float value, float min, float max, float half) {
		if (!boundsEnabled) {
			return value;
		}
		if (max - min <= 2 * half) {
			return (min + max) * 0.5f;
		}
		return Math.max(min + half, Math.min(max - half, value));
	}

	private float clampZoom(float zoom) {
		return Math.max(minZoom, Math.min(maxZoom, zoom));
	}

	/** Targets back inside the zoom limits and bounds. */
	private void settle() {
		targetZoom = clampZoom(targetZoom);
		targetX = clampX(targetX, targetZoom);
		targetY = clampY(targetY, targetZoom);
	}

	private void place(float x, float y, float zoom) {
		float halfWidth = (maxX - minX) * 0.5f, halfHeight = (maxY - minY) * 0.5f;
		minX = x - halfWidth;
		maxX = x + halfWidth;
		minY = y - halfHeight;
		maxY = y + halfHeight;
		if (Math.abs(zoom * density - scale) > 1e-6f) {
			setScale(zoom * density);
		}
	}

	@Override
	public synchronized void onUpdate(float secondsElapsed) {
		super.onUpdate(secondsElapsed);
		if (active && !scrolling) {
			float k = Math.min(1f, secondsElapsed * 8f);
			place(ease(getCenterX(), targetX, k, 0.5f), ease(getCenterY(), targetY, k, 0.5f),
					ease(getZoomFactor(), targetZoom, k, 0.0005f));
		}
	}

	private static float ease(float from, float to, float k, float epsilon) {
		float value = from + (to - from) * k;
		return Math.abs(to - value) < epsilon ? to : value;
	}

	/** Back to zoom 1, keeping the targets (a rebuilt plane takes its text zooms from it). */
	@Override
	public synchronized void reset() {
		super.reset();
		setScale(density);
	}

	// ----- inertia, input, state

	public void setInertiaListener(InertiaListener listener) {
		inertiaListener = listener;
	}

	public synchronized void startInertia() {
		inertia = true;
	}

	public synchronized void stopInertia() {
		inertia = false;
	}

	public synchronized boolean isInertiaRunning() {
		return inertia;
	}

	public synchronized void disableInput() {
		inputEnabled = false;
		scrolling = false;
		inertia = false;
	}

	public synchronized void enableInput() {
		inputEnabled = true;
	}

	public synchronized void setActive(boolean active) {
		this.active = active;
	}

	/** Takes the new orientation and the screen size BaseScrollableScreen measured for it. */
	public synchronized void setOrientation(int orientation) {
		this.orientation = orientation;
		float x = getCenterX(), y = getCenterY();
		minX = x - BaseScrollableScreen.screenWidth * 0.5f;
		maxX = x + BaseScrollableScreen.screenWidth * 0.5f;
		minY = y - BaseScrollableScreen.screenHeight * 0.5f;
		maxY = y + BaseScrollableScreen.screenHeight * 0.5f;
	}

	public int getOrientation() {
		return orientation;
	}

	public synchronized void dispose() {
		active = false;
		inertiaListener = null;
		release();
	}
}
