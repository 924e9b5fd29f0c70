/*
 * Worker-thread body of a lyrics fetch: it reads the track's tag lyrics into the owner, then posts
 * LyricsResultRunnable to the main looper so dialogs and activities are touched only on the UI
 * thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

class LyricsFetchTask implements Runnable {
    final LyricsDownloader owner;
    private final Context context;

    LyricsFetchTask(LyricsDownloader _owner, Context _context) {
        owner = _owner;
        context = _context;
    }

    @Override
    public void run() {
        owner.lyrics = owner.readLyrics(owner.track.fullPatch);

        new Handler(Looper.getMainLooper()).post(new LyricsResultRunnable(this, context));
    }
}
