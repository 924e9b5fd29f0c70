/*
 * Declares one callback, taking no arguments, that implementers receive as onQueueRefresh.
 */
package unnamed;

public interface QueueChangeListener {

	public void onQueueRefresh();
}
