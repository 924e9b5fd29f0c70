/*
 * Creates a fresh current item at each ImageResult start, so fields from one result do not carry
 * into the next.
 */
package unnamed;

import android.sax.StartElementListener;

import com.belmenix.nplayer_1.info.data.BingImageSearchItem;

import org.xml.sax.Attributes;

class ImageResultStartListener implements StartElementListener {
	final ArtistMedia owner;

	ImageResultStartListener(ArtistMedia artistMedia) {
		this.owner = artistMedia;
	}

	@Override
    public void start(Attributes attributes) {
		owner.currentItem = new BingImageSearchItem();
	}
}
