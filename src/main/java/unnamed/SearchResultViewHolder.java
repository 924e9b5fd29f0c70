/*
 * Plain holder for the views of one search result row; each field stays null until the row's views
 * are assigned to it.
 */
package unnamed;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmenix.common.AutoImageView;

public class SearchResultViewHolder {
    public AutoImageView albumArt = null;
    public TextView title = null;
    public TextView artist = null;
    public TextView album = null;
	public TextView trackCount = null;
	public TextView subtitle = null;


    public RelativeLayout container = null;

}
