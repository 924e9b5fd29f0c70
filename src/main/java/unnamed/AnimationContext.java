package unnamed;

/**
 * Gives animations access to the scene and camera size.
 * 
 * 
 */
public interface AnimationContext {
	/**
	 * SlideInAnimation casts this scene to ArtistItem, so it must be one there.
	 */
	public Scene getScene();

	public float getCameraWidth();

	public float getCameraHeight();
}
