/*
 * Holds one grid cell's thumbnail view, tied to the adapter that created it.
 */
package unnamed;

import com.belmenix.common.AutoImageView;

class AlbumArtViewHolder {
	public AutoImageView thumbnail;

	final BingImageAdapter owner;

	AlbumArtViewHolder(BingImageAdapter adapter) {
		this.owner = adapter;
	}
}
