/*
 * Caches one grid cell's icon and label views for CategoryGridAdapter.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public class CategoryViewHolder {
	ImageView icon = null;
	TextView categoryName = null;
}
