/*
 * Holds an Activity, an OverlayController and a pair of start coordinates for a component; the
 * model can be set from outside only through the static bindModel, because setModel is private.
 * startX and startY begin at -1 until a caller sets them.
 */
package unnamed;

import android.app.Activity;

public class ActivityHolder extends ComponentBase {

	private Activity activity;

	private OverlayController model;

	public static void bindModel(ActivityHolder h, OverlayController model) {
		h.setModel(model);
	}

	public ActivityHolder(final Activity activity) {
		this.activity = activity;
	}

	private void setModel(OverlayController model) {
		this.model = model;
	}

	protected float startX = -1;

	protected float startY = -1;

	public float getStartX() {
		return startX;
	}

	public void setStartX(float startX) {
		this.startX = startX;
	}

	public float getStartY() {
		return startY;
	}

	public void setStartY(float startY) {
		this.startY = startY;
	}

	public Activity getActivity() {
		return activity;
	}

	public OverlayController getModel() {
		return model;
	}

	/**
	 * Nulls both references so this holder stops keeping the Activity and model reachable; startX
	 * and startY keep their values.
	 */
	@Override
	public void clear() {
		activity = null;
		model = null;
	}
}
