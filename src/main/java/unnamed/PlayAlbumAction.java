package unnamed;

/**
 * Zooms onto an album until it fills the screen (play mode).
 */
public class PlayAlbumAction extends CameraAction {
	public PlayAlbumAction(AlbumEntity album) {
		this(album, DURATION);
	}

	public PlayAlbumAction(AlbumEntity album, float duration) {
		super(album, duration);
	}

	@Override
	protected void onTarget() {
		keepReturnZoom();
		Scene album = context.getScene();
		float width = context.getCameraWidth(), height = context.getCameraHeight();
		setTarget(absoluteX(album) + width / 2, absoluteY(album) + height / 2, fitZoom(width, height));
	}
}
