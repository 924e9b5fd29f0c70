// Stand-in for the device's media provider (authority "media", android.provider.MediaStore.Audio): the audio, album,
// artist, genre and playlist tables in SQLite, filled by scan(folder), which reads each audio file's tags with
// jaudiotagger, takes a folder image as its albums' art and broadcasts ACTION_MEDIA_SCANNER_FINISHED, as the
// device's scanner does; a scan asked for one path (call "scan_file") drops that file if it is gone, else scans its folder.
// Albums are one name in one folder, as on the device, so equal albums in two folders stay two.
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;

/**
 * Keeps all data in one SQLite database. scan and call fill the media, album_ids, artist_ids,
 * albumart, genres and genre_map tables, and the views present them under MediaStore.Audio column
 * names. query, insert, update and delete map each content URI through route onto a table or view,
 * then add its id and member id to the selection with where and args.
 */
public class MediaProvider extends ContentProvider {

	private static final java.util.logging.Logger TAGGER = java.util.logging.Logger.getLogger("org.jaudiotagger");
	/**
	 * album_key and artist_key hold the plain names and title_key the lower-cased title, whereas
	 * the device's provider stores keys built by MediaStore.Audio.keyFor.
	 */
	private static final String[] SCHEMA = {
		"CREATE TABLE media (_id INTEGER PRIMARY KEY, _data TEXT UNIQUE, _display_name TEXT, title TEXT, title_key TEXT,"
			+ " artist TEXT, artist_id INTEGER, album TEXT, album_id INTEGER, duration INTEGER, track INTEGER,"
			+ " is_music INTEGER DEFAULT 1, is_ringtone INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0,"
			+ " is_notification INTEGER DEFAULT 0, date_added INTEGER)",
		"CREATE TABLE album_ids (_id INTEGER PRIMARY KEY, name TEXT UNIQUE)",
		"CREATE TABLE artist_ids (_id INTEGER PRIMARY KEY, name TEXT UNIQUE)",
		"CREATE TABLE albumart (album_id INTEGER PRIMARY KEY, _data TEXT)",
		"CREATE TABLE genres (_id INTEGER PRIMARY KEY, name TEXT UNIQUE)",
		"CREATE TABLE genre_map (_id INTEGER PRIMARY KEY, genre_id INTEGER, audio_id INTEGER, UNIQUE (genre_id, audio_id))",
		"CREATE TABLE playlists (_id INTEGER PRIMARY KEY, name TEXT, _data TEXT, date_added INTEGER)",
		"CREATE TABLE playlist_map (_id INTEGER PRIMARY KEY, playlist_id INTEGER, audio_id INTEGER, play_order INTEGER)",
		"CREATE VIEW albums AS SELECT album_id AS _id, album_id, album, album AS album_key, artist, COUNT(*) AS numsongs,"
			+ " (SELECT _data FROM albumart a WHERE a.album_id = m.album_id) AS album_art FROM media m GROUP BY album_id",
		"CREATE VIEW artists AS SELECT artist_id AS _id, artist, artist AS artist_key,"
			+ " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks FROM media GROUP BY artist_id",
		"CREATE VIEW genre_members AS SELECT m.*, g.genre_id, m._id AS audio_id FROM genre_map g JOIN media m ON m._id = g.audio_id",
		"CREATE VIEW playlist_members AS SELECT p._id, p.playlist_id, p.audio_id, p.play_order, m._data, m._display_name,"
			+ " m.title, m.title_key, m.artist, m.artist_id, m.album, m.album_id, m.duration, m.track, m.is_music"
			+ " FROM playlist_map p JOIN media m ON m._id = p.audio_id" };

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		TAGGER.setLevel(Level.OFF);
		// The database lives in memory, so each new provider starts with empty tables, unlike the
		// device's provider, which keeps them on disk.
		db = SQLiteDatabase.create(null);
		for (String sql : SCHEMA)
			db.execSQL(sql);
		return true;
	}

	/** Adds or updates every audio file under dir, then broadcasts ACTION_MEDIA_SCANNER_FINISHED for it. */
	public void scan(File dir) {
		scanDir(dir.getAbsoluteFile());
		getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, Uri.fromFile(dir)));
	}

	/** The scan of one path that MediaScannerConnection.scanFile asks for: a file that is gone leaves the tables. */
	@Override
	public Bundle call(String method, String path, Bundle extras) {
		File f = new File(path);
		if (f.exists())
			scan(f.getParentFile());
		else
			db.delete("media", "_data=?", new String[] { path });
		return null;
	}

	private void scanDir(File dir) {
		File[] files = dir.listFiles();
		if (files == null || new File(dir, ".nomedia").exists())
			return;
		Arrays.sort(files);
		String art = null;
		for (File f : files) {
			String n = f.getName().toLowerCase(Locale.ROOT);
			if (n.matches(".+\\.(jpe?g|png)") && (art == null || n.matches("(folder|cover)\\..+")))
				art = f.getPath();
		}
		for (File f : files) {
			if (f.isDirectory())
				scanDir(f);
			else if (f.getName().toLowerCase(Locale.ROOT).matches(".+\\.(mp3|ogg|flac|m4a|wav|wma)")) {
				try {
					addFile(f, art);
				} catch (Exception e) {
					Log.w("MediaProvider", "skipped " + f + ": " + e);
				}
			}
		}
	}

	private void addFile(File f, String art) throws Exception {
		AudioFile audio = AudioFileIO.read(f);
		Tag tag = audio.getTag();
		String path = f.getPath(), title = tag(tag, FieldKey.TITLE, f.getName().replaceFirst("\\.[^.]*$", ""));
		String artist = tag(tag, FieldKey.ARTIST, "<unknown>"), album = tag(tag, FieldKey.ALBUM, f.getParentFile().getName());
		long albumId = idFor("album_ids", album + "\n" + f.getParent());
		ContentValues v = new ContentValues();
		v.put("_data", path);
		v.put("_display_name", f.getName());
		v.put("title", title);
		v.put("title_key", title.toLowerCase(Locale.ROOT));
		v.put("artist", artist);
		v.put("artist_id", idFor("artist_ids", artist));
		v.put("album", album);
		v.put("album_id", albumId);
		v.put("duration", Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000));
		v.put("track", Integer.parseInt("0" + tag(tag, FieldKey.TRACK, "").replaceAll("\\D.*", "")));
		v.put("date_added", f.lastModified() / 1000);
		if (db.update("media", v, "_data=?", new String[] { path }) == 0)
			db.insert("media", null, v);
		if (art != null) {
			v = new ContentValues();
			v.put("album_id", albumId);
			v.put("_data", art);
			db.insertWithOnConflict("albumart", null, v, SQLiteDatabase.CONFLICT_IGNORE);
		}
		String genre = tag(tag, FieldKey.GENRE, null);
		if (genre != null) {
			v = new ContentValues();
			v.put("genre_id", idFor("genres", genre));
			v.put("audio_id", DatabaseUtils.longForQuery(db, "SELECT _id FROM media WHERE _data=?", new String[] { path }));
			db.insertWithOnConflict("genre_map", null, v, SQLiteDatabase.CONFLICT_IGNORE);
		}
	}

	private static String tag(Tag tag, FieldKey key, String fallback) {
		String s = tag == null ? null : tag.getFirst(key);
		return s == null || s.trim().isEmpty() ? fallback : s.trim();
	}

	private long idFor(String table, String name) {
		ContentValues v = new ContentValues();
		v.put("name", name);
		db.insertWithOnConflict(table, null, v, SQLiteDatabase.CONFLICT_IGNORE);
		return DatabaseUtils.longForQuery(db, "SELECT _id FROM " + table + " WHERE name=?", new String[] { name });
	}

	/**
	 * {table, id column, id, member id} for content://media/VOLUME/audio/KIND[/ID[/members[/ID]]]. Reads of members
	 * go to the views joined with the tracks, writes to the maps; an insert into playlists/ID adds members.
	 */
	private static String[] route(Uri uri, boolean read, boolean insert) {
		List<String> p = uri.getPathSegments();
		String kind = p.get(2), id = p.size() > 3 ? p.get(3) : null;
		if (p.size() > 4 || insert && id != null && !kind.equals("media") && !kind.equals("albumart")) {
			String owner = kind.substring(0, kind.length() - 1);
			return new String[] { owner + (read ? "_members" : "_map"), owner + "_id", id, p.size() > 5 ? p.get(5) : null };
		}
		return new String[] { kind, kind.equals("albumart") ? "album_id" : "_id", id, null };
	}

	private static String where(String[] t, String sel) {
		if (t[2] != null)
			sel = DatabaseUtils.concatenateWhere(sel, t[1] + "=?");
		return t[3] == null ? sel : DatabaseUtils.concatenateWhere(sel, "_id=?");
	}

	private static String[] args(String[] t, String[] args) {
		for (int i = 2; i < 4; i++)
			if (t[i] != null)
				args = DatabaseUtils.appendSelectionArgs(args, new String[] { t[i] });
		return args;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String[] t = route(uri, true, false);
		Cursor c = db.query(t[0], projection, where(t, selection), args(t, selectionArgs), null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String[] t = route(uri, false, true);
		ContentValues v = new ContentValues(values);
		if (t[2] != null)
			v.put(t[1], t[2]);
		long id = db.insert(t[0], null, v);
		if (id < 0)
			return null;
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String[] t = route(uri, false, false);
		int n = db.update(t[0], values, where(t, selection), args(t, selectionArgs));
		getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String[] t = route(uri, false, false);
		int n = db.delete(t[0], where(t, selection), args(t, selectionArgs));
		getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}

	@Override
	public String getType(Uri uri) {
		// Always null here, whereas the device's provider gives a MIME type such as
		// vnd.android.cursor.dir/audio for its audio table.
		return null;
	}
}
