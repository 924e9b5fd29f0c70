/*
 * Click handler that asks ActivityAlbumArtSearch2 to save the chosen art and then closes its
 * preview dialog.
 */
package unnamed;

import android.view.View;

import com.belmenix.nplayer_1.info.albumart.ActivityAlbumArtSearch2;

public class CancelAndStopClickListener implements View.OnClickListener {
    final ActivityAlbumArtSearch2 activity;

    public CancelAndStopClickListener(ActivityAlbumArtSearch2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The save is tried before the dialog is dismissed; the clicked view is not used.
        ActivityAlbumArtSearch2.triggerSaveIfReady(this.activity);
        AppUtils.dismissDialog(ActivityAlbumArtSearch2.getPreviewDialog(this.activity));
    }
}
