package unnamed;

/**
 * Zooms onto an artist's block until it fills the screen.
 */
public class ShowArtistAction extends CameraAction {
	public ShowArtistAction(ArtistItem artist) {
		super(artist, DURATION);
	}

	@Override
	protected void onTarget() {
		Scene artist = context.getScene();
		float width = context.getCameraWidth(), height = context.getCameraHeight();
		setTarget(absoluteX(artist) + width / 2, absoluteY(artist) + height / 2, fitZoom(width, height));
	}
}
