/*
 * Holds one grid cell's thumbnail view for DiscogsImageAdapter, filled in by its createHolder.
 */
package unnamed;

import com.belmenix.common.AutoImageView;

class DiscogsViewHolder {
    final DiscogsImageAdapter owner;
    AutoImageView thumb;

    DiscogsViewHolder(DiscogsImageAdapter owner) {
        this.owner = owner;
    }
}
