package unnamed;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmenix.common.AutoImageView;

/**
 * Holds the row's views, looked up once in createViewHolder, so binding needs no findViewById
 * calls.
 */
public class AlbumViewHolder {

    /**
     * Provide references to the views for each data item Provide access to all
     * the views for a data item in a row
     */
    // Views to be managed by ViewHolder pattern
    public RelativeLayout rowLayout;
    public TextView albumName = null;
    public TextView artistName = null;
    public AutoImageView albumArt = null;
    public CheckBox checkBox = null;

}
