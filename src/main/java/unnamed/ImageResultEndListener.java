/*
 * At the end of each ImageResult element, logs the current item and appends it to the owner's
 * results.
 */
package unnamed;

import android.sax.EndElementListener;

class ImageResultEndListener implements EndElementListener {
	final ArtistMedia owner;

	ImageResultEndListener(ArtistMedia artistMedia) {
		this.owner = artistMedia;
	}

	@Override
    public void end() {
		Logger.debug("BingImageSearcgOarser", "Title: " + owner.currentItem.title + " Thumb: " + owner.currentItem.thumbURL);
		owner.results.add(owner.currentItem);
	}
}
