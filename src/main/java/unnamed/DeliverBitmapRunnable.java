/*
 * Hands a downloaded Bitmap to the owning AlbumArtGoogleDownloader's listener with status 0.
 */
package unnamed;

import android.graphics.Bitmap;

class DeliverBitmapRunnable implements Runnable {
    final AlbumArtGoogleDownloader owner;
    private final Bitmap bitmap;

    DeliverBitmapRunnable(AlbumArtGoogleDownloader owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // owner.album is read when this runs, not when the runnable was built.
        this.owner.callback.onAlbumArtDownloaded(bitmap,
                this.owner.album, 0);
    }
}
