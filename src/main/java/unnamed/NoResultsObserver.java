/*
 * Puts the no-results text in the activity's info view when the result grid's adapter changes to
 * zero items, or whenever it is invalidated.
 */
package unnamed;

import android.database.DataSetObserver;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.info.albumart.ActivityAlbumArtSearch2;

public class NoResultsObserver extends DataSetObserver {
    final ActivityAlbumArtSearch2 activity;

    public NoResultsObserver(ActivityAlbumArtSearch2 activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        // Reads the grid's adapter at each change rather than a stored one. A non-empty change
        // leaves the text as it is, since this observer never clears it.
        if (ActivityAlbumArtSearch2.getResultGrid(this.activity).getAdapter().getCount() == 0)
            ActivityAlbumArtSearch2.getInfoText(this.activity).setText(this.activity.getString(R.string.albumartsearchactivity_no_results));

        super.onChanged();
    }

    @Override
    public void onInvalidated() {
        ActivityAlbumArtSearch2.getInfoText(this.activity).setText(this.activity.getString(R.string.albumartsearchactivity_no_results));
        super.onInvalidated();
    }
}
