/*
 * Reports a failed search to the owner's listener with a null bitmap, the given status and the
 * owner's album as read when this runs.
 */
package unnamed;

class DeliverFailureRunnable implements Runnable {
    final AlbumArtGoogleDownloader owner;
    private final int status;

    DeliverFailureRunnable(AlbumArtGoogleDownloader owner, int status) {
        this.owner = owner;
        this.status = status;
    }

    @Override
    public void run() {
        this.owner.callback.onAlbumArtDownloaded(null, this.owner.album,
                this.status);
    }
}
