/*
 * Declares one callback that hands its implementer an int index.
 */
package unnamed;

public interface QueueIndexListener {

	public void onIndexChanged(int index);
}
