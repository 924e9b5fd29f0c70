/*
 * Saves a downloaded artist bitmap as a PNG under audioplayer/artists on external storage, then
 * records the returned path in ArtistImageCache for the downloader's artist name. The bitmap is
 * recycled at the end, so it must not be used afterwards.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.sql.Timestamp;
import java.util.Date;

class ArtistBitmapSaveRunnable implements Runnable {
    private final Bitmap bitmap;
    final ArtistGoogleDownloader downloader;

    ArtistBitmapSaveRunnable(ArtistGoogleDownloader downloader, Bitmap bitmap) {

        this.downloader = downloader;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {

        File path = new File(
                Environment.getExternalStorageDirectory()
                        .getAbsoluteFile() + "/audioplayer/artists/");
        path.mkdirs();

        Date now = new Date();
        Timestamp timestamp = new Timestamp(now.getTime());
        String sts = timestamp.toString();
        // The timestamp text holds spaces, colons and dots, so it is sanitized before it becomes
        // part of the file name; a null artist name becomes artist.
        sts = StringHelper.sanitizeFileName(sts);

        String full = path.getAbsolutePath() + "/" + (downloader.artistName == null ? "artist" : StringHelper.sanitizeFileName(downloader.artistName)) + "_" + sts + ".png";

        String result = AlbumArtManager.getInstance().saveImageToFile(downloader.context, full, bitmap);

        ArtistImageCache.getInstance().setArtistImage(downloader.context, downloader.artistName, result);

        bitmap.recycle();
    }
}
