package unnamed;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmenix.common.AutoImageView;

/**
 * Views of one artist row. Slots 1 to 4 pair an album name with its cover and are filled from left
 * to right.
 */
public class ArtistViewHolder {

    /**
     * Provide references to the views for each data item Provide access to all
     * the views for a data item in a row
     */
    // Views to be managed by ViewHolder pattern
    TextView artistName = null;
    TextView artistAlbumsNum = null;

    RelativeLayout rowLayout = null;

    TextView albumName1 = null;
    TextView albumName2 = null;
    TextView albumName3 = null;
    TextView albumName4 = null;

    AutoImageView albumArt1 = null;
    AutoImageView albumArt2 = null;
    AutoImageView albumArt3 = null;
    AutoImageView albumArt4 = null;

    TextView viewAllButton = null;

}
