/*
 * Watches the activity's current result adapter for the first item that has a URL and starts
 * downloading it. After that it unregisters the activity's current observer and clears it, so
 * later changes start no more downloads.
 */
package unnamed;

import android.database.DataSetObserver;

import com.belmenix.nplayer_1.info.albumart.ActivityAlbumArtSearch2;

public class FirstResultObserver extends DataSetObserver {
    final ActivityAlbumArtSearch2 activity;

    public FirstResultObserver(ActivityAlbumArtSearch2 activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        if (ActivityAlbumArtSearch2.getCurrentAdapter(this.activity).getCount() > 0) {
            String url = ActivityAlbumArtSearch2.getItemUrlFor(this.activity, ActivityAlbumArtSearch2.getCurrentAdapter(this.activity).getItem(0));
            // With a null URL the observer stays registered and tries again on the next change.
            if (url != null) {
                ActivityAlbumArtSearch2.startDownloadFor(this.activity, url);
                ActivityAlbumArtSearch2.getCurrentAdapter(this.activity).unregisterDataSetObserver(ActivityAlbumArtSearch2.getCurrentObserver(this.activity));
                ActivityAlbumArtSearch2.setCurrentObserver(this.activity, (DataSetObserver) null);
            }
        }
        // The base method is called in every case.
        super.onChanged();
    }
}
