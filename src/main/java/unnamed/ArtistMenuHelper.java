/*
 * Builds and handles the artist context menu, turning its two items into queue operations over the
 * artist's album list. Playing passes the first album to loadAlbum, passes the rest to
 * addAlbumAfterCurrent and opens the main screen. Adding to the queue passes every album to
 * addAlbumAfterCurrent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.common.MusicAlbum;
import com.belmenix.nplayer_1.common.MusicArtist;
import com.belmenix.nplayer_1.glscreen.Main;

import java.util.Iterator;

public class ArtistMenuHelper {

    public static void inflateArtistMenu(Activity activity, ContextMenu menu, View v, ContextMenuInfo menuInfo, MusicArtist artist) {
        if (artist == null) {
            menu.setHeaderTitle(activity.getString(R.string.title_options));
        } else {
            menu.setHeaderTitle(artist.artistName);
        }
        MenuInflater inflater = activity.getMenuInflater();
        inflater.inflate(R.menu.artist_context_menu, menu);
    }

    /**
     * Returns true only for the two artist items. The add-to-queue case is last, so it needs no
     * break.
     */
    public static boolean handleArtistMenuItem(Context context, MenuItem item, MusicArtist artist) {
        boolean executed = false;
        switch (item.getItemId()) {
            case R.id.artists_context_menu_play_all_albums:
                playAllAlbums(context, artist);
                executed = true;
                break;
            case R.id.artists_context_menu_add_to_queue:
                addAllAlbumsToQueue(context, artist);
                executed = true;
        }

        return executed;
    }

    private static void addAllAlbumsToQueue(final Context context, final MusicArtist artist) {
        // A null or empty album list does nothing.
        if (artist.artistAlbums != null && artist.artistAlbums.size() != 0) {
            for (final MusicAlbum album : artist.artistAlbums) {
                PlaybackQueue.getInstance().addAlbumAfterCurrent(context, album);
            }
        }
    }

    private static void playAllAlbums(final Context context, final MusicArtist artist) {
        if (artist.artistAlbums != null && artist.artistAlbums.size() != 0) {
            // The size check above guarantees that get(0) and the first iterator.next() succeed.
            PlaybackQueue.getInstance().loadAlbum(context, artist.artistAlbums.get(0));
            Iterator<MusicAlbum> iterator = artist.artistAlbums.iterator();
            iterator.next();//first album is already added
            while (iterator.hasNext()) {
                PlaybackQueue.getInstance().addAlbumAfterCurrent(context, iterator.next());
            }
            // The main screen opens only when there was at least one album to play.
            context.startActivity(new Intent(context, Main.class));
        }
    }


}
