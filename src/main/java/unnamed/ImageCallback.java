package unnamed;

/**
 * Told by AutoImageView when the image it was asked to load is shown or could not be loaded.
 */
public interface ImageCallback {
	void onImageLoaded();
	void onImageLoadingError();
}
