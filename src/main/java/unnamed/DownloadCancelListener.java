/*
 * Marks the owning AlbumArtSingleDownloader as canceled when its dialog is cancelled; the search
 * goes on, and its result is later dropped.
 */
package unnamed;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnCancelListener {
    final AlbumArtSingleDownloader owner;

    DownloadCancelListener(AlbumArtSingleDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.owner.canceled = true;
    }
}
