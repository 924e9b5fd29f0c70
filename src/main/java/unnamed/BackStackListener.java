/*
 * Single-method callback for reacting to a change in a back stack.
 */
package unnamed;

public interface BackStackListener {
	public void onBackStackChanged();
}
