package unnamed;

import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of one track row, plus the adapter that created the holder. The row background is set
 * once, at creation.
 */
class TrackViewHolder {

	/**
	 * Provide references to the views for each data item Provide access to all
	 * the views for a data item in a row
	 */
	// Views to be managed by ViewHolder pattern
	TextView trackName;
	TextView trackTime;
	TextView artistName;
	TextView albumName;
    RatingBar ratingBar;
	public RelativeLayout rowLayout;

	final TrackListAdapter adapter;

	TrackViewHolder(TrackListAdapter aAdapter) {
		this.adapter = aAdapter;
	}
}
