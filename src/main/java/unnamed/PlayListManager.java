package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;

import com.belmenix.nplayer_1.common.MusicTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * Play history behind the special playlists: per track id the time it last started and how often it
 * started, in a small SQLite table. "Recents" reads it newest first, "Most played" by count.
 */
public class PlayListManager {

	private static PlayListManager instance;

	private MusicTrack lastTrack;
	private long lastTime;

	public static synchronized PlayListManager getInstance() {
		if (instance == null) {
			instance = new PlayListManager();
		}
		return instance;
	}

	private static SQLiteOpenHelper open(Context context) {
		return new SQLiteOpenHelper(context.getApplicationContext(), "play_history.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE plays (track_id INTEGER PRIMARY KEY, last_played INTEGER, play_count INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** Counts a start of the track; the same track again within a second is the same start (Main and the lock screen both tell it). */
	public synchronized void recordPlay(Context context, MusicTrack track) {
		if (track == lastTrack && SystemClock.elapsedRealtime() - lastTime < 1000) {
			return;
		}
		lastTrack = track;
		lastTime = SystemClock.elapsedRealtime();
		SQLiteOpenHelper helper = open(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("INSERT OR IGNORE INTO plays VALUES (?, 0, 0)", new Object[] { track.id });
		db.execSQL("UPDATE plays SET last_played = ?, play_count = play_count + 1 WHERE track_id = ?",
				new Object[] { System.currentTimeMillis(), track.id });
		helper.close();
	}

	/** Ids of the tracks played last, newest first, at most limit. */
	public List<Long> getRecentTrackIds(Context context, int limit) {
		return trackIds(context, "last_played DESC", limit);
	}

	/** Ids of the tracks played most often, ties newest first, at most limit. */
	public List<Long> getMostPlayedTrackIds(Context context, int limit) {
		return trackIds(context, "play_count DESC, last_played DESC", limit);
	}

	private synchronized List<Long> trackIds(Context context, String order, int limit) {
		SQLiteOpenHelper helper = open(context);
		Cursor c = helper.getReadableDatabase().query("plays", new String[] { "track_id" }, null, null, null, null, order,
				String.valueOf(limit));
		List<Long> ids = new ArrayList<Long>();
		while (c.moveToNext()) {
			ids.add(c.getLong(0));
		}
		c.close();
		helper.close();
		return ids;
	}
}
