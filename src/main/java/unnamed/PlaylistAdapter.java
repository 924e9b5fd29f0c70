/*
 * A list adapter over a list the caller supplies and keeps: count, item and id are read straight
 * from that list on each call, and each row is either reused or inflated, then filled with the
 * item's name.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belmenix.nplayer_1.R;

import java.util.List;

/**
 * One row per PlaylistItem, showing its name, with the odd/even backgrounds of the other lists.
 */
public class PlaylistAdapter extends BaseAdapter {

	private final Activity activity;
	private final List items;

	public PlaylistAdapter(Activity activity, List items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every element must be a PlaylistItem; any other type fails here with a
		// ClassCastException, and the item's id field becomes the row id.
		return ((PlaylistItem) items.get(position)).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when the list view passes one, otherwise inflates the genre row
		// layout, whose genre_name view takes the name.
		View row = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.row_genre, parent, false);
		((TextView) row.findViewById(R.id.genre_name)).setText(((PlaylistItem) items.get(position)).name);
		// Set on every call because a reused row may carry the other parity: position 0 gets the
		// darker drawable, 1 the lighter.
		row.setBackgroundResource(position % 2 == 1 ? R.drawable.n7_bg_listitem_lighter_c : R.drawable.n7_bg_listitem_darker_c);
		return row;
	}
}
