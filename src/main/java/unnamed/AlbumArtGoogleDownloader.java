/*
 * Finds cover art for one album by running an image search for "artist album" through
 * GoogleImageSearchParser and then downloading the results one at a time until one arrives as a
 * Bitmap. This object is the NetworkCallback for both stages, so onData tells them apart by result
 * type: a List is the search answer and a Bitmap is a finished download. index and items keep the
 * place in the result list between callbacks. After each failure handleFailure moves on to the
 * next item and gives up after three tries or at the end of the list. The outcome goes to the
 * AlbumArtListener on a new ExceptionHandlingThread, with status 0 on success.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.belmenix.nplayer_1.common.MusicAlbum;
import com.belmenix.nplayer_1.info.data.ImageItem;

import java.util.List;

public class AlbumArtGoogleDownloader implements NetworkCallback {
    /**
     * Position in items of the image being downloaded; reset to 0 by every new search and by every
     * new result list.
     */
    private int index;
    /**
     * Raw ImageItem results of the current search; null until the search answers.
     */
    private List items;
    private GoogleImageSearchParser downloader = null;

    /**
     * Only the application context is kept, so the downloader holds no Activity across its network
     * callbacks.
     */
    public AlbumArtGoogleDownloader(Context context,
                                    AlbumArtListener callback) {
        this.callback = callback;
        this.context = context.getApplicationContext();
    }

    /**
     * Gets the result of each search from DeliverBitmapRunnable or DeliverFailureRunnable.
     */
    AlbumArtListener callback;
    private Context context;

    /**
     * Album of the current search, sent back to the listener with the result; the delivery
     * runnables read it when they run.
     */
    MusicAlbum album;

    public void searchAlbum(String artist, String album) {
        // A cached MusicAlbum for this artist/album pair is reused, so the listener gets that same
        // object back; otherwise a new one is built from the two strings.
        MusicAlbum albumObj = AlbumArtCache.getInstance().getAlbum(artist, album);

        if (albumObj == null) {
            albumObj = new MusicAlbum();
            albumObj.albumName = album;
            albumObj.artistName = artist;
        }

        startSearch(albumObj);
    }

    public void startSearch(MusicAlbum album) {
        // Clears the state of any earlier search on this object so old results don't mix with the
        // new ones.
        index = 0;
        items = null;

        this.album = album;

        // For artist "A" and album "B" the text is "A B album", which
        // PolishCharFixer.fixPolishChars then rewrites.
        String query = PolishCharFixer.fixPolishChars(this.album.artistName + " "
                + this.album.albumName + " album");

        Logger.debug("AlbumArtGoogleDownloader", "Query: \"" + query + "\"");
        downloader = new GoogleImageSearchParser(context, this);
        // Asks for 8 results from offset 0; the answer comes back to onData or onError.
        downloader.search(query, 8, 0);

    }

    @Override
    public void onData(NetworkResult task, Object result) {
        // A List is the answer of the search, not of an image download.
        if (result instanceof List) {
            items = (List) result;
            if (items != null && items.size() > 0) {
                for (int a = 0; a < items.size(); a++)
                    Logger.debug(
                            "AlbumArtGoogleDownloader",
                            "List[" + a + "] = "
                                    + ((ImageItem) items.get(a)).url);
                // Starts again at the first result for this list.
                index = 0;
                downloadCurrentImage();
            } else {
                Logger.debug("AlbumArtGoogleDownloader",
                        "No results");
                // An empty list fails at once: handleFailure raises index to 1, which is at least
                // the size 0, so failure is sent with status 6.
                handleFailure(6);
            }
        } else if (result instanceof Bitmap) {
            deliverBitmap((Bitmap) result);
        } else {
            Logger.debug(
                    "AlbumArtGoogleDownloader",
                    "Returned value from onDataDownloaded isn't Bitmap");

            // Any other type counts as a failed download of the current item, so the next item is
            // tried.
            handleFailure(6);
        }

    }

    /**
     * Needs items to be non-null with index inside it; onData and handleFailure only call it when
     * that holds. UpdateUrlBuilder.enabled picks the raw url field over getBitmapUrl(). The
     * download is sent with 256 and 256 through NetworkTaskManager, and its answer returns to
     * onData or onError.
     */
    private void downloadCurrentImage() {
        String url = null;

        if (UpdateUrlBuilder.enabled)
            url = ((ImageItem) items.get(index)).url;
        else
            url = ((ImageItem) items.get(index)).getBitmapUrl();

        Logger.debug("AlbumArtGoogleDownloader", "Downloading btimap: " + url);

        NetworkTaskManager.getInstance().executeRange(this, context, url, 256, 256);
    }

    private void deliverBitmap(Bitmap bitmap) {
        // The listener runs on this new thread, not on the thread that called onData.
        ExceptionHandlingThread thr = new ExceptionHandlingThread(
                new DeliverBitmapRunnable(this, bitmap));
        thr.start();
    }

    /**
     * Example with 5 results: failures on items 0, 1 and 2 raise index to 1, 2 and 3, and the cap
     * of 3 then reports failure, so items 3 and 4 are never tried. With 2 results the second
     * failure makes index equal the size and reports. The status sent is the one from the last
     * failure.
     */
    private void handleFailure(int status) {
        index++;
        if (items == null || index >= items.size() || index >= 3) {

            ExceptionHandlingThread thr = new ExceptionHandlingThread(
                    new DeliverFailureRunnable(this, status));
            thr.start();
        } else
            downloadCurrentImage();

    }

    @Override
    public void onError(NetworkResult task) {
        Logger.debug("AlbumArtGoogleDownloader",
                "OnDataError status: " +
                        (task == null ? "null" : task.resultType));

        // The task's resultType is used as the status; a null task reports 3.
        if (task != null)
            handleFailure(task.resultType);
        else
            handleFailure(3);
    }
}
