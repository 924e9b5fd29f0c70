package unnamed;

import com.belmenix.common.AutoImageView;

/**
 * Keeps one Discogs cell's thumbnail view, found once in createViewHolder.
 */
class DiscogsViewHolder2 {
	AutoImageView thumbnail;

	final DiscogsArtistAdapter owner;

	DiscogsViewHolder2(DiscogsArtistAdapter adapter) {
		this.owner = adapter;
	}
}
