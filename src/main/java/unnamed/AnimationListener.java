package unnamed;

/**
 * Receives notifications when the animation is done.
 * 
 * 
 */
public interface AnimationListener {
	/**
	 * Called by the animation when it's finished.
	 * 
	 * @param animation
	 *            The animation that was finished.
	 */
	public void onAnimationDone(Animation2 animation);
}
