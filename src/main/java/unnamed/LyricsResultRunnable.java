/*
 * Main-thread step of a lyrics fetch, run after the worker has read the tag. A cancelled fetch
 * only cleans up. Otherwise the progress dialog is closed and the result goes either to the
 * not-found handling or, as intent extras, to ActivityLyricsShow.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belmenix.nplayer_1.lyrics.ActivityLyricsShow;

class LyricsResultRunnable implements Runnable {
    final LyricsFetchTask fetchTask;
    private final Context context;

    LyricsResultRunnable(LyricsFetchTask _fetchTask, Context _context) {
        fetchTask = _fetchTask;
        context = _context;
    }

    @Override
    public void run() {
        // Checked first, so a fetch cancelled during the tag read never reaches any dialog.
        if (!fetchTask.owner.active) {
            fetchTask.owner.cleanup();
            return;
        }

        AppUtils.dismissDialog(fetchTask.owner.progressDialog);
        if (fetchTask.owner.lyrics == null) {
           fetchTask.owner.handleFetchResult(context);
        } else {
            Intent i = new Intent(context, ActivityLyricsShow.class);

            i.putExtra("album", fetchTask.owner.track.album);
            i.putExtra("artist", fetchTask.owner.track.artist);
            i.putExtra("songtitle", fetchTask.owner.track.name);
            i.putExtra("lyrics", fetchTask.owner.lyrics);

            ((Activity) context).startActivity(i);
            // The lyrics now travel in the intent, so the downloader's state can be released.
            fetchTask.owner.cleanup();
        }
    }
}
