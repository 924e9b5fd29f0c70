/*
 * Builds the context menu for the current play queue, titled with the track name when known.
 * Picking its single item removes the chosen row from the queue.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.common.MusicTrack;

public class QueueTrackMenuHelper {

    public static void inflateQueueMenu(Activity activity, ContextMenu menu, View v, ContextMenuInfo menuInfo, MusicTrack track) {
        if (track != null && track.name != null) {
            menu.setHeaderTitle(track.name);
        } else {
            menu.setHeaderTitle(v.getContext().getString(R.string.title_options));
        }
        MenuInflater inflater = activity.getMenuInflater();
        inflater.inflate(R.menu.current_queue_menu, menu);
    }

    /**
     * The item's menu info must be an AdapterContextMenuInfo, since it is cast before the switch.
     * Its adapter row position is used directly as the queue index for removeTrack. Returns true
     * only for the remove item.
     */
    public static boolean handleQueueMenuItem(Context context, MenuItem item) {
        boolean executed = false;
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case R.id.remove_track_from_playlist:
                PlaybackQueue.getInstance().removeTrack(info.position);
                executed = true;
                break;
        }
        return executed;
    }
}
