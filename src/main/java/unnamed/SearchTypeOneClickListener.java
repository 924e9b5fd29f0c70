/*
 * Click handler that runs the activity's current search query again with source 1 through
 * selectSource; the clicked view is not used.
 */
package unnamed;

import android.view.View;

import com.belmenix.nplayer_1.info.albumart.ActivityAlbumArtSearch2;

public class SearchTypeOneClickListener implements View.OnClickListener {
    final ActivityAlbumArtSearch2 activity;

    public SearchTypeOneClickListener(ActivityAlbumArtSearch2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectSource(ActivityAlbumArtSearch2.getSearchQuery(this.activity), 1);
    }
}
