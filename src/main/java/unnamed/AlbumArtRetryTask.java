/*
 * Retries the album art database update once, after a pause, on the thread
 * AlbumArtManager.setAlbumArt starts when its first update throws SQLiteDiskIOException.
 */
package unnamed;

import android.content.Context;

import com.belmenix.nplayer_1.common.MusicAlbum;

class AlbumArtRetryTask implements Runnable {

    private final AlbumArtManager manager;
    private final Context context;
    private final MusicAlbum album;
    private final String path;
    private final boolean overwrite;

    AlbumArtRetryTask(AlbumArtManager manager, Context context, MusicAlbum album, String path,
                      boolean overwrite) {

        this.manager = manager;
        this.context = context;
        this.album = album;
        this.path = path;
        this.overwrite = overwrite;
    }

    @Override
    public void run() {

        try {
            // An interrupt only shortens the one-second wait.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            
        }

        // Shares the manager's lock with setAlbumArt, so the two updates never overlap; the result
        // is discarded.
        synchronized (manager.lock) {
            manager.updateAlbumArtInDb(context, album, path, overwrite);
        }

    }
}
