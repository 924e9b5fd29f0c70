package unnamed;

import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;

/**
 * Generic interface for plane manipulation actions.
 * 
 * 
 */
public abstract class PlaneAction2 {
	protected PlaneAction planeAction;

	private ActionCallback callback;
	
	private ActionCallback parentCallback;

	public PlaneAction2(ActionCallback parentCallback)
	{
		this.parentCallback = parentCallback;
	}
	
	/**
	 * Executes the action and returns immediately. After the action is finished
	 * (possibly with animation), <code>callback.onActionDone()</code> is called.
	 * 
	 * @param planeAction
	 *            PlaneAction manager.
	 * @param callback
	 *            Callback to invoke after finish.
	 */
	public void start(PlaneAction planeAction, ActionCallback callback) {
		// Null is rejected up front because finish() calls the callback unconditionally.
		if (callback == null) {
			throw new IllegalArgumentException("Callback cannot be null!");
		}
		this.planeAction = planeAction;
		this.callback = callback;
		onStart();
	}

	protected abstract void onStart();

	/**
	 * To be invoked when the action is finished. Releases references and
	 * invokes callback.onActionDone().
	 */
	protected void finish() {
		// The parent hears first, then the queue callback. Both are cleared, so finish() must run
		// exactly once per start().
		if (parentCallback != null)
			parentCallback.onActionDone();
		callback.onActionDone();
		parentCallback = null;
		callback = null;
	}
}
