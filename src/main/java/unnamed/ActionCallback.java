package unnamed;

/**
 * Told when a plane action (or the queue running it) is done.
 */
public interface ActionCallback {
	void onActionDone();
}
