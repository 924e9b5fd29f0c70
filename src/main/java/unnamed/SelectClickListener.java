package unnamed;

import android.view.View;

import com.belmenix.nplayer_1.info.albumart.ActivityAlbumArtSearch2;

/**
 * Click handler of the select button: saves the chosen art once it is downloaded. The clicked view is not used.
 */
public class SelectClickListener implements View.OnClickListener {
    final ActivityAlbumArtSearch2 activity;

    public SelectClickListener(ActivityAlbumArtSearch2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityAlbumArtSearch2.triggerSaveIfReady(this.activity);
    }
}
