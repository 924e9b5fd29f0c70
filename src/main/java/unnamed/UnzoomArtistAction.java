package unnamed;

/**
 * Zooms out from an artist's block past the zoom where the artists' names are fully shown.
 */
public class UnzoomArtistAction extends CameraAction {
	public UnzoomArtistAction(ArtistItem artist) {
		super(artist, DURATION);
	}

	@Override
	protected void onTarget() {
		Scene artist = context.getScene();
		setTarget(absoluteX(artist) + context.getCameraWidth() / 2,
				absoluteY(artist) + context.getCameraHeight() / 2,
				0.9f * AlbumPlane.textEndZoom / camera.getDensityScale());
	}
}
