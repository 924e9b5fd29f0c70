package unnamed;

/**
 * Told by the camera whenever its zoom changes; the value is its scale.
 */
public interface AlbumLoadListener {
	void onZoomChanged(float value);
}
