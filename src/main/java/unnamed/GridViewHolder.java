/*
 * Keeps the image view of one grid cell; the holder is stored as the cell's tag.
 */
package unnamed;

import com.belmenix.common.AutoImageView;

class GridViewHolder
{
	public AutoImageView	image;

}
