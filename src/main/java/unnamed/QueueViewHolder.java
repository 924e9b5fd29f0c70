/*
 * Holds a queue row's title and subtitle views, stored as the row's tag.
 */
package unnamed;

import android.widget.TextView;

class QueueViewHolder {
	TextView titleView;
	TextView subtitleView;
}
