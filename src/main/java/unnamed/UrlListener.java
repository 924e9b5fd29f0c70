package unnamed;

import android.sax.EndTextElementListener;

class UrlListener implements EndTextElementListener {
	final ArtistMedia owner;

	UrlListener(ArtistMedia artistMedia) {
		this.owner = artistMedia;
	}

	/**
	 * Stores the text of the Url directly under ImageResult on the item opened by the current ImageResult.
	 */
	@Override
	public void end(String body) {
		owner.currentItem.url = body;
	}
}
