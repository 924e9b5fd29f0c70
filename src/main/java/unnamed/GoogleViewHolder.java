/*
 * Holds one grid cell's thumbnail view for GoogleImageAdapter, filled in by its createHolder.
 */
package unnamed;

import com.belmenix.common.AutoImageView;

class GoogleViewHolder {
    final GoogleImageAdapter owner;
    AutoImageView thumb;

    GoogleViewHolder(GoogleImageAdapter owner) {
        this.owner = owner;
    }
}
