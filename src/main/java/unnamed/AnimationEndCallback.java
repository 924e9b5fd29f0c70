/*
 * When the play animation completes, finishes the AnimatedPlaneAction reached through the owning
 * AnimationStartCallback.
 */
package unnamed;

class AnimationEndCallback implements AnimationListener {
	final AnimationStartCallback owner;

	AnimationEndCallback(AnimationStartCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationDone(Animation2 animation) {
		owner.owner.finish();
	}
}
