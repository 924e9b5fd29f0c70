package unnamed;

import android.sax.EndTextElementListener;

class MediaUrlListener implements EndTextElementListener {
	final ArtistMedia owner;

	MediaUrlListener(ArtistMedia artistMedia) {
		this.owner = artistMedia;
	}

	/**
	 * Stores the MediaUrl text on the item opened by the current ImageResult.
	 */
	@Override
	public void end(String body) {
		owner.currentItem.mediaURL = body;
	}
}
