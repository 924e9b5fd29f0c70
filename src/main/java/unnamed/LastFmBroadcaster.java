/*
 * Lazily created singleton that sends Last.fm scrobbler broadcast intents for track changes,
 * pauses and completion. Each method reads the "scrobbler_pref_lastfm_key" preference first,
 * defaulting to false, and sends nothing unless it is on. A changed setting therefore applies from
 * the very next call.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.belmenix.nplayer_1.common.MusicTrack;

public class LastFmBroadcaster {

    private static LastFmBroadcaster instance = null;

    private LastFmBroadcaster() {
    }

    public static LastFmBroadcaster getInstance() {
        if (instance == null) {
            instance = new LastFmBroadcaster();
        }
        return instance;
    }

    /**
     * track must be non-null whenever scrobbling is enabled. A position of zero or less leaves the
     * extra out: 0 sends no position, while 1500 adds it.
     */
    public void notifyMetaChanged(Context context, MusicTrack track, long position) {
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("scrobbler_pref_lastfm_key", false)) {
            Intent intent = new Intent("fm.last.android.metachanged");
            intent.putExtra("artist", track.artist);
            intent.putExtra("album", track.album);
            intent.putExtra("track", track.name);
            intent.putExtra("duration", track.totalMilis);
            if (position > 0) {
                intent.putExtra("position", position);
            }
            context.sendBroadcast(intent);
        }
    }

    public void notifyPlaybackPaused(Context context) {
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("scrobbler_pref_lastfm_key", false)) {
            context.sendBroadcast(new Intent("fm.last.android.playbackpaused"));
        }
    }

    public void notifyPlaybackComplete(Context context) {
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("scrobbler_pref_lastfm_key", false)) {
            context.sendBroadcast(new Intent("fm.last.android.playbackcomplete"));
        }
    }
}
