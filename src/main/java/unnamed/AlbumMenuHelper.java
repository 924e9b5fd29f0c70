/*
 * Builds and handles the album context menu. inflateAlbumMenu titles and fills the menu, then
 * handleAlbumMenuItem maps the chosen item to queue changes, a playlist dialog, an album-art
 * download or a child activity. Download results come back through onAlbumArtDownloaded. That
 * method saves the image, records its path in the cache and posts adapter refreshes or error
 * toasts through a main-looper Handler, so it can be called from any thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.common.MusicAlbum;
import com.belmenix.nplayer_1.glscreen.Main;
import com.belmenix.nplayer_1.info.albumart.ActivityAlbumArtSearch2;
import com.belmenix.nplayer_1.info.tags.ActivityEditAlbumTags;

public class AlbumMenuHelper {

    public static void inflateAlbumMenu(Activity activity, ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo, MusicAlbum album) {
        // With no album, a generic options title replaces "artist - album".
        if (album == null) {
            menu.setHeaderTitle(activity.getString(R.string.title_options));
        } else {
            menu.setHeaderTitle(album.artistName + " - " + album.albumName);
        }
        MenuInflater inflater = activity.getMenuInflater();
        inflater.inflate(R.menu.album_context_menu, menu);
    }

    /**
     * Returns true for every recognised item id, even when a guard inside its case skips the
     * action, and false otherwise so the caller can pass the item on. The playlist, art-download
     * and tag-edit items read album fields directly, so album must be non-null for them.
     */
    public static boolean handleAlbumMenuItem(Context context, MenuItem item, MusicAlbum album, AlbumArtListener listener) {
        boolean executed = false;
        PlaylistDialogs playlistDialogs = new PlaylistDialogs();
        Logger.debug("MusicAlbumContextMenu", "itemID: " + item.getItemId());
        switch (item.getItemId()) {
            case R.id.album_contex_play_now:
                PlaybackQueue.getInstance().loadAlbum(context, album);
                context.startActivity(new Intent(context, Main.class));
                executed = true;
                break;
            case R.id.album_contex_play_as_next:
                PlaybackQueue.getInstance().appendAlbum(context, album);
                executed = true;
                break;
            case R.id.album_contex_add_to_queue:
                PlaybackQueue.getInstance().addAlbumAfterCurrent(context, album);
                executed = true;
                break;
            case R.id.album_contex_add_to_playlist:
                playlistDialogs.addAlbumToPlaylists(context, album.artistName, album.albumName);
                executed = true;
                break;
            case R.id.album_contex_get_album_art_for_me:
                new AlbumArtSingleDownloader().startDownload(context, album.artistName, album.albumName, listener);
                executed = true;
                break;
            case R.id.album_contex_get_search_album_art2:
                // Connectivity is checked before the name checks, and both names must be non-null
                // for the search to open.
                if (NetworkUtil.isConnectedNotify(context, true) && album.albumName != null && album.artistName != null) {
                    // context must be an Activity here, because it is cast to start the search for
                    // a result with request code 44.
                    final Intent intent = new Intent(context, ActivityAlbumArtSearch2.class);
                    intent.putExtra("artistName", album.artistName);
                    intent.putExtra("albumName", album.albumName);
                    ((Activity) context).startActivityForResult(intent, 44);
                }
                executed = true;
                break;
            case R.id.album_edit_tags:
                if (album.albumName != null && album.artistName != null) {
                    // The whole album goes in as an extra, and context must be an Activity to
                    // start the editor with request code 55.
                    final Intent intent = new Intent(context, ActivityEditAlbumTags.class);
                    intent.putExtra("album", album);
                    ((Activity) context).startActivityForResult(intent, 55);
                }
                executed = true;
                break;
        }
        return executed;
    }

    /**
     * Empty, so results from the search and tag-edit activities are not processed here.
     */
    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    /**
     * errorStatus is read only when bitmap is null. If saving returns no path, nothing is cached
     * and no message appears. A null baseAdapter skips the list refresh.
     */
    public static void onAlbumArtDownloaded(Context context, BaseAdapter baseAdapter, Bitmap bitmap, MusicAlbum album, int errorStatus) {
        // Posting through a main-looper Handler puts the adapter refresh and the toast on the UI
        // thread whatever thread calls this.
        Handler handler = new Handler(Looper.getMainLooper());
        if (bitmap != null) {
            String path = AlbumArtManager.getInstance().saveAlbumArt(context, album.artistName, album.albumName, bitmap);
            if (path != null) {
                // The cache is updated only when saving returned a path.
                AlbumArtCache.getInstance().setAlbumArtPath(context, album.artistName, album.albumName, path);
                if (baseAdapter != null) {
                    handler.post(new NotifyAdapterTask(baseAdapter));
                }
            }
        } else {
            Logger.debug("MusicAlbumContextMenuHelper", "OnAlbumArtDownloaded error status = " + errorStatus);
            handler.post(new AlbumArtErrorToast(errorStatus, context));
        }
    }
}
