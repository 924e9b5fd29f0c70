/*
 * Holds one grid cell's thumbnail view for the paged image search adapter.
 */
package unnamed;

import com.belmenix.common.AutoImageView;

class PagedViewHolder {
	AutoImageView thumbnail;

	final GoogleImageSearchAdapter owner;

	PagedViewHolder(GoogleImageSearchAdapter adapter) {
		this.owner = adapter;
	}
}
