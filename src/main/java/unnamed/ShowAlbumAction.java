package unnamed;

/**
 * Brings an album onto the album frame of the view mode: its top left corner 5 dp from the
 * screen's, its side 200 dp.
 */
public class ShowAlbumAction extends CameraAction {
	public ShowAlbumAction(AlbumEntity album) {
		this(album, DURATION);
	}

	public ShowAlbumAction(AlbumEntity album, float duration) {
		super(album, duration);
	}

	@Override
	protected void onTarget() {
		keepReturnZoom();
		float zoom = 200f / context.getCameraWidth();
		Scene album = context.getScene();
		setTarget(absoluteX(album) + (screenWidthDp() / 2 - 5) / zoom,
				absoluteY(album) + (screenHeightDp() / 2 - 5) / zoom, zoom);
	}
}
