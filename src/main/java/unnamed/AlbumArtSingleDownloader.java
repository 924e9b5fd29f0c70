/*
 * Runs one album-art lookup behind a cancelable progress dialog and passes the result on to the
 * caller's listener unless the user cancelled. It sets itself as the AlbumArtListener of an
 * AlbumArtGoogleDownloader, so each result goes through onAlbumArtDownloaded here first, where the
 * dialog is closed. Cancelling does not stop the search: DownloadCancelListener only sets
 * canceled, and the late result is then logged and dropped.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.common.MusicAlbum;

public class AlbumArtSingleDownloader implements AlbumArtListener {

    public AlbumArtSingleDownloader() {
        super();

    }

    private ProgressDialog progressDialog = null;
    private AlbumArtListener callback = null;
    /**
     * Set to true by DownloadCancelListener and reset by each startDownload; checked when the
     * result arrives.
     */
    boolean canceled = false;

    public void startDownload(Context context, String artistName,
                              String albumTitle, AlbumArtListener callback) {
        // When this returns false nothing is shown or started, and the callback is never called.
        if (NetworkUtil.isConnectedNotify(context, true)) {
            Logger.debug("AlbumArtSingleDowmnloader", "Finding albumart for: "
                    + artistName + " - " + albumTitle);
            this.callback = callback;

            canceled = false;

            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle(context.getString(R.string.wait));
            progressDialog.setMessage(context.getString(
                    R.string.albumartsingledownloader_searching_for_album_art));
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new DownloadCancelListener(this));

            progressDialog.show();

            // Started once the dialog shows, so an answer that comes at once still dismisses it.
            AlbumArtGoogleDownloader downloader = new AlbumArtGoogleDownloader(
                    context, this);
            downloader.searchAlbum(artistName, albumTitle);
        }
    }

    @Override
    public void onAlbumArtDownloaded(Bitmap bmp, MusicAlbum album, int status) {
        // The dialog is closed even after a cancel; nulling it keeps a second result from
        // dismissing it again.
        if (progressDialog != null && progressDialog.isShowing()) {
            AppUtils.dismissDialog(progressDialog);
            progressDialog = null;
        }

        if (!canceled) {
            Logger.debug(
                    "AlbumArtSingleDowmnloader", (bmp == null ? "Not found albumart for "
                            : "Found albumart for ") + album.albumName);

            // A null bmp means nothing was found; the status is passed on unchanged.
            callback.onAlbumArtDownloaded(bmp, album, status);
        } else {
            Logger.debug(
                    "AlbumArtSingleDowmnloader", (bmp == null ? "Not found albumart for "
                            : "Found albumart for ") + album.albumName
                            + " but not called callback because canceled");
        }

    }
}
