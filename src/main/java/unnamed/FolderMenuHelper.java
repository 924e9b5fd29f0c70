/*
 * Builds the folder context menu and applies its four items to the given list of tracks. Play
 * loads a copy of the list from index 0 and opens the main screen. The next two pass the list to
 * addTracksAfterCurrent or appendTracks, and the last opens a playlist chooser for it. An empty
 * list makes every item do nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.glscreen.Main;

import java.util.LinkedList;

public class FolderMenuHelper {

    public static void inflateFolderMenu(Activity activity, ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle(activity.getString(R.string.title_options));
        MenuInflater inflater = activity.getMenuInflater();
        inflater.inflate(R.menu.folder_context_menu, menu);
    }

    /**
     * list is a raw LinkedList and must be non-null. Every recognised item returns true, even when
     * the empty-list guard skipped its action.
     */
    public static boolean handleFolderMenuItem(Context context, MenuItem item, LinkedList list) {
        boolean executed = false;
        PlaylistDialogs playlistDialogs = new PlaylistDialogs();
        Logger.debug("MusicAlbumContextMenu", "itemID: " + item.getItemId());

        switch (item.getItemId()) {
            case R.id.folder_contex_play_now:
                // An empty folder skips both the queue load and opening the main screen.
                if (list.size() > 0) {
                    PlaybackQueue.getInstance().loadQueueCopy(list, 0);
                    context.startActivity(new Intent(context, Main.class));
                }
                executed = true;
                break;
            case R.id.folder_contex_play_as_next:
                if (list.size() > 0) {
                    PlaybackQueue.getInstance().addTracksAfterCurrent(list);
                }
                executed = true;
                break;
            case R.id.folder_contex_add_to_queue:
                if (list.size() > 0) {
                    PlaybackQueue.getInstance().appendTracks(list);
                }
                executed = true;
                break;
            case R.id.folder_contex_add_to_playlist:
                if (list.size() > 0) {
                    playlistDialogs.showPlaylistChooser(context, list);
                }
                executed = true;
                break;
        }
        return executed;
    }
}
