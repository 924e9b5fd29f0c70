/*
 * Adapts CategoryItem objects to cells of the library category grid: createHolder finds a new
 * cell's icon and name views once, and bindHolder fills them with an item's title and drawable for
 * each position.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmenix.nplayer_1.R;

import java.util.List;

public class CategoryGridAdapter extends BaseListAdapter {

	/**
	 * Binds CategoryItem objects into row_all_categories cells. The error and loading layouts are
	 * handed to BaseListAdapter.
	 */
	public CategoryGridAdapter(Activity context, List objects, boolean reverse, boolean showHorizontal) {
		super(context, objects, reverse, showHorizontal);
		setNormalLayout(R.layout.row_all_categories);
		setErrorLayout(R.layout.albumartsearch_grid_item_error);
		setLoadingLayout(R.layout.albumartsearch_grid_item_loading);
	}

	/**
	 * allData is the list element at position, expected to be a CategoryItem.
	 */
	@Override
	protected void bindHolder(int position, Object viewHolder, Object allData) {
		CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
		CategoryItem item = (CategoryItem) allData;

		// findViewById returns null when the inflated layout lacks that id, so each view is set
		// only if found.
		if (holder.categoryName != null) {
			holder.categoryName.setText(item.title);
		}

		if (holder.icon != null) {
			holder.icon.setImageResource(item.iconResId);
		}
	}

	@Override
	protected Object createHolder(int num, View convertView) {
		CategoryViewHolder holder = new CategoryViewHolder();
		holder.icon = (ImageView) convertView.findViewById(R.id.icon);
		holder.categoryName = (TextView) convertView.findViewById(R.id.category_name);
		return holder;
	}
}
