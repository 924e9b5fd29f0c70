/*
 * Second stage of AnimatedPlaneAction: when the browse animation ends, it queues a PlayAlbumAction
 * for the same album state and lets AnimationEndCallback handle that animation's end.
 */
package unnamed;

class AnimationStartCallback implements AnimationListener {
	final AnimatedPlaneAction owner;

	AnimationStartCallback(AnimatedPlaneAction owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationDone(Animation2 animation) {
		Animation2 playAnimation = new PlayAlbumAction(owner.sceneState);
		playAnimation.setListener(new AnimationEndCallback(this));
		AnimationLoop.getInstance().add(playAnimation);
	}
}
