package unnamed;

/**
 * Back to browsing around an album: to the zoom the wall had before the album was shown or
 * played, inside the bounds. Coming from play mode (true) the plane's bounds are back as well.
 */
public class BrowseAlbumAction extends CameraAction {
	private final boolean fromPlay;

	public BrowseAlbumAction(AlbumEntity album, boolean fromPlay) {
		super(album, DURATION);
		this.fromPlay = fromPlay;
	}

	@Override
	protected void onTarget() {
		if (fromPlay) {
			camera.unlockMotion();
		}
		float zoom = camera.returnZoom >= 0 ? camera.returnZoom : camera.getMaxZoom();
		camera.returnZoom = -1f;
		Scene album = context.getScene();
		setTarget(camera.clampX(absoluteX(album) + context.getCameraWidth() / 2, zoom),
				camera.clampY(absoluteY(album) + context.getCameraHeight() / 2, zoom), zoom);
	}
}
