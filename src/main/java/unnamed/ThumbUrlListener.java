package unnamed;

import android.sax.EndTextElementListener;

class ThumbUrlListener implements EndTextElementListener {
	final ArtistMedia owner;

	ThumbUrlListener(ArtistMedia artistMedia) {
		this.owner = artistMedia;
	}

	/**
	 * Stores the text of Thumbnail/Url on the item opened by the current ImageResult.
	 */
	@Override
	public void end(String body) {
		owner.currentItem.thumbURL = body;
	}
}
