package unnamed;

import android.view.View;

import com.belmenix.nplayer_1.info.albumart.ActivityAlbumArtSearch2;

/**
 * Click handler that cancels the activity's running search. The clicked view is not used.
 */
public class CancelClickListener implements View.OnClickListener {
    final ActivityAlbumArtSearch2 activity;

    public CancelClickListener(ActivityAlbumArtSearch2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityAlbumArtSearch2.triggerSaveIfReady(this.activity);
    }
}
