/*
 * Copies the text of an ImageResult's Title element into the item currently being built.
 */
package unnamed;

import android.sax.EndTextElementListener;

class TitleListener implements EndTextElementListener {
	final ArtistMedia owner;

	TitleListener(ArtistMedia artistMedia) {
		this.owner = artistMedia;
	}

	@Override
	public void end(String body) {
		owner.currentItem.title = body;
	}
}
