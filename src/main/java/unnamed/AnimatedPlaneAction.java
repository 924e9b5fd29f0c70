package unnamed;

/**
 * PlaneAction which is just animation (browse animation, followed by play animation.)
 * 
 * 
 */
public class AnimatedPlaneAction extends PlaneAction2 {
    private Animation2 animation;
    
	AlbumEntity sceneState;

    /**
     * Creates the action;
     * @param sceneState Plane state
     * @param callback Callback to invoke after completion
     */
    public AnimatedPlaneAction(AlbumEntity sceneState, ActionCallback callback) {
    	super(callback);
    	
    	this.sceneState = sceneState;
	}
    
	@Override
	protected void onStart() {
		// Browses to the next album first. AnimationStartCallback then queues the play animation,
		// and only its end finishes this action.
		animation = new BrowseAlbumAction(planeAction.getNextAlbum(), true);
		animation.setListener(new AnimationStartCallback(this));
		AnimationLoop.getInstance().add(animation);
	}
}
