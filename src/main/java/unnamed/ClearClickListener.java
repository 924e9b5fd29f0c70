/*
 * Click handler that only calls ActivityAlbumArtSearch2.invokeShowPreviewDialog for its activity;
 * the clicked view is not used.
 */
package unnamed;

import android.view.View;

import com.belmenix.nplayer_1.info.albumart.ActivityAlbumArtSearch2;

public class ClearClickListener implements View.OnClickListener {
    final ActivityAlbumArtSearch2 activity;

    public ClearClickListener(ActivityAlbumArtSearch2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityAlbumArtSearch2.invokeShowPreviewDialog(this.activity);
    }
}
