/*
 * Holds one grid cell's thumbnail view for BingImageAdapter, filled in by its createHolder.
 */
package unnamed;

import com.belmenix.common.AutoImageView;

class BingViewHolder {
    final BingImageAdapter owner;
    AutoImageView thumb;

    BingViewHolder(BingImageAdapter owner) {
        this.owner = owner;
    }
}
