/*
 * Builds and handles the track context menu, choosing the playlist layout or the library layout by
 * a type flag. handleTrackMenuItem sends the picked item to the queue, a playlist dialog, the tag
 * editor or the lyrics downloader. For playlist rows it removes by the adapter's row id rather
 * than by position.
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
import android.widget.AdapterView;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.common.MusicTrack;
import com.belmenix.nplayer_1.glscreen.Main;
import com.belmenix.nplayer_1.info.tags.ActivityEditTrackTags;

public class TrackContextMenuHelper {

    /**
     * Type flags compared in inflateTrackMenu. Any value other than TYPE_PLAYLIST_TRACK gets the
     * library menu.
     */
    public static short TYPE_LIBRARY_TRACK = 0;
    public static short TYPE_PLAYLIST_TRACK = 1;

    public static void inflateTrackMenu(Activity activity, ContextMenu menu, View v, ContextMenuInfo menuInfo, MusicTrack track, short trackType) {
        if (track != null && track.name != null) {
            menu.setHeaderTitle(track.name);
        } else {
            menu.setHeaderTitle(v.getContext().getString(R.string.title_options));
        }
        if (trackType == TYPE_PLAYLIST_TRACK) {
            MenuInflater inflater = activity.getMenuInflater();
            inflater.inflate(R.menu.playlist_track_context_menu, menu);
        } else {
            MenuInflater inflater = activity.getMenuInflater();
            inflater.inflate(R.menu.track_context_menu, menu);
        }
    }

    /**
     * The menu info is cast for every item, so a non-null info of another type throws
     * ClassCastException even for items that never read it. PlaylistId is used only by the remove
     * item. Returns true for each recognised id.
     */
    public static boolean handleTrackMenuItem(Context context, MenuItem item, MusicTrack track, long PlaylistId) {
        boolean executed = false;
        PlaylistDialogs playlistDialogs = new PlaylistDialogs();
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case R.id.remove_track_from_playlist:
                // Removes by info.id, the adapter row id, not by info.position.
                playlistDialogs.removeTrackFromPlaylist(context, PlaylistId, info.id);
                executed = true;
                break;
            case R.id.play_now:
                PlaybackQueue.getInstance().insertTrackAtCurrent(track);
                context.startActivity(new Intent(context, Main.class));
                executed = true;
                break;
            case R.id.play_as_next:
                PlaybackQueue.getInstance().addTrackAfterCurrent(track);
                executed = true;
                break;
            case R.id.add_to_queue:
                PlaybackQueue.getInstance().appendTrack(track);
                executed = true;
                break;
            case R.id.add_to_playlist:
                playlistDialogs.addTrackToPlaylist(context, track);
                executed = true;
                break;
            case R.id.edit_tags:
                // context must be an Activity. The editor receives the file path and reports back
                // under request code 235.
                final Intent intent = new Intent(context, ActivityEditTrackTags.class);
                intent.putExtra("trackPath", track.fullPatch);
                ((Activity) context).startActivityForResult(intent, 235);
                executed = true;
                break;
            case R.id.show_lyrics:
                LyricsDownloader downloader = new LyricsDownloader();
                downloader.fetchLyrics(context, track);
                executed = true;
                break;
        }
        return executed;

    }

    /**
     * Empty, so results from the tag editor started above are not processed here.
     */
    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

}
