/*
 * Holds a now-playing row's title and subtitle views, stored as the row's tag.
 */
package unnamed;

import android.widget.TextView;

class NowPlayingViewHolder {
	TextView titleView;
	TextView subtitleView;
}
