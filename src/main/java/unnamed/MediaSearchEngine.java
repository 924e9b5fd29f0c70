/*
 * Searches the device's external MediaStore audio collections for a text query and wraps each
 * matching album, artist or track in a SearchResult. Each search method wraps the query in %
 * wildcards, runs a parameterised LIKE query through the ContentResolver, maps each cursor row to
 * a model object with "<unknown>" filling blank names, and stops after maxCount rows when that is
 * positive. The type field tags each result: 2 for album, 1 for artist, 0 for track. searchAll
 * joins all three unlimited searches, and getInstance hands out one shared instance.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Audio.AudioColumns;
import android.provider.MediaStore.MediaColumns;

import com.belmenix.nplayer_1.common.MusicAlbum;
import com.belmenix.nplayer_1.common.MusicArtist;
import com.belmenix.nplayer_1.common.MusicTrack;
import com.belmenix.nplayer_1.search.AdapterSearchMusicContent.SearchResult;

import java.util.LinkedList;

public class MediaSearchEngine {
	private static MediaSearchEngine instance = null;

	/**
	 * Projection for track rows; the loop reads id, data, title, artist, album, duration and
	 * album_id from it by column name.
	 */
	private final String[] trackColumns = { BaseColumns._ID,
			MediaColumns.DATA, MediaColumns.TITLE,
			AudioColumns.ARTIST, AudioColumns.ALBUM, AudioColumns.IS_RINGTONE,
			AudioColumns.IS_ALARM, AudioColumns.IS_NOTIFICATION,
			AudioColumns.IS_MUSIC, AudioColumns.DURATION,
			AudioColumns.DISPLAY_NAME, AudioColumns.ALBUM_ID,
			"\"" + Audio.Media.EXTERNAL_CONTENT_URI + "\"" };

	/**
	 * Projections for album and artist rows; the loops find each column by name through
	 * getColumnIndex.
	 */
	private final String[] albumColumns = { "_id", "album", "artist", "album_art" };
	private final String[] artistColumns = { "_id", "artist_key", "artist",
			"number_of_albums", "number_of_tracks" };

	/**
	 * Creates the single instance lazily on the first call. The engine holds only fixed
	 * projections, so one instance serves every caller.
	 */
	public static MediaSearchEngine getInstance() {
		if (instance == null) {
			instance = new MediaSearchEngine();
		}
		return instance;
	}

	/**
	 * Returns a raw LinkedList holding albums first, then artists, then tracks, each in its own
	 * sort order; a maxCount of 0 removes the limits.
	 */
	public LinkedList searchAll(Context context, String query){
		LinkedList result = new LinkedList();

		result.addAll(searchAlbums(context, query, 0));
		result.addAll(searchArtists(context, query, 0));
		result.addAll(searchTracks(context, query, 0));

		return result;
	}

	/**
	 * Matches the query anywhere in the album or artist name, sorted by album; a maxCount of 0 or
	 * less means no limit. Returns an empty list when the provider gives no cursor or no rows, and
	 * the finally block closes the cursor on every path, including that early return.
	 */
	public LinkedList searchAlbums(Context context, String query, long maxCount) {

		LinkedList result = new LinkedList();

		Cursor cur = null;
        MusicAlbum album;
        SearchResult type;
		try {

			// Wrapping in % makes LIKE a substring match, so "rock" becomes "%rock%". The text
			// goes in as a bind argument, so quotes in it need no escaping, but a % or _ typed by
			// the user still acts as a wildcard.
			query = "%" + query + "%";


            String searchWhere = "((album LIKE ?)OR (artist LIKE ?) )";
            String[] searchWhereArgs = {query, query};

			cur = context.getContentResolver().query(
					Audio.Albums.EXTERNAL_CONTENT_URI, albumColumns, searchWhere,
					searchWhereArgs, "album");

			if (cur == null || !cur.moveToFirst()) {
				return result;
			}
			do {
				type = new SearchResult();

                album = new MusicAlbum();
                album.albumName = cur.getString(cur.getColumnIndex(Audio.AlbumColumns.ALBUM));
                album.artistName = cur.getString(cur.getColumnIndex(Audio.AlbumColumns.ARTIST));
                // The art path is looked up once the album's name and artist are set.
                album.artFilePath = AlbumArtCache.getInstance().getAlbumArtPath(context, album, null);
                album.albumId = cur.getLong(cur.getColumnIndex("_id"));
                // Blank or missing names become "<unknown>" so no result has an empty label.
                if (album.albumName == null || album.albumName.length() == 0) {
                    album.albumName = "<unknown>";
                }
                if (album.artistName == null || album.artistName.length() == 0) {
                    album.artistName = "<unknown>";
                }

                type.album = album;
                type.artist = null;
                type.track = null;
                type.type = 2;

 				result.add(type);
			} while ((maxCount <= 0 || result.size() < maxCount) && cur.moveToNext());
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return result;
	}

	/**
	 * Same pattern as searchAlbums, but it matches the artist name only and sorts by artist; only
	 * the name and album count are copied.
	 */
	public LinkedList searchArtists(Context context, String query, long maxCount) {

		LinkedList result = new LinkedList();

		Cursor cur = null;
        MusicArtist artist;
        SearchResult type;
		try {
			query = "%" + query + "%";


            String searchWhere = "((artist LIKE ?) )";
            String[] searchWhereArgs = {query};

			cur = context.getContentResolver().query(
					Audio.Artists.EXTERNAL_CONTENT_URI, artistColumns, searchWhere,
					searchWhereArgs, "artist");

			if (cur == null || !cur.moveToFirst()) {
				return result;
			}
			do {
				type = new SearchResult();
                artist = new MusicArtist();

                artist.artistName = cur.getString(cur.getColumnIndex(Audio.AudioColumns.ARTIST));
                artist.numOfAlbums = cur.getInt(cur.getColumnIndex(Audio.ArtistColumns.NUMBER_OF_ALBUMS));

                if (artist.artistName == null || artist.artistName.length() == 0) {
                    artist.artistName = "<unknown>";
                }

                type.album = null;
                type.artist = artist;
                type.track = null;
                type.type = 1;

				result.add(type);
			} while ((maxCount <= 0 || result.size() < maxCount) && cur.moveToNext());
		} finally {
			if (cur != null)
				cur.close();
		}

		return result;

	}

	/**
	 * Matches title, artist or album, sorted by title_key. Besides the "<unknown>" defaults, a
	 * missing title or path becomes an empty string, so later code never finds null there.
	 */
	public LinkedList searchTracks(Context context, String query, long maxCount) {

		LinkedList result = new LinkedList();

		Cursor cur = null;
        MusicTrack track;
        SearchResult type;
		try {

			query = "%" + query + "%";


			String searchWhere = "((title LIKE ?) OR (artist LIKE ?) OR (album LIKE ?))";
			String[] searchWhereArgs = {query, query, query};

			cur = context.getContentResolver().query(
					Audio.Media.EXTERNAL_CONTENT_URI, trackColumns, searchWhere,
					searchWhereArgs, "title_key");

			if (cur == null || !cur.moveToFirst()) {
				return result;
			}
			do {
				type = new SearchResult();
                track = new MusicTrack();

                    track.album = cur.getString(cur.getColumnIndex(Audio.AudioColumns.ALBUM));
                    track.artist = cur.getString(cur.getColumnIndex(Audio.AudioColumns.ARTIST));
                    track.id = cur.getInt(cur.getColumnIndex("_id"));
                    track.name = cur.getString(cur.getColumnIndex(Audio.AudioColumns.TITLE));
                    track.fullPatch = cur.getString(cur.getColumnIndex("_data"));
                    // MediaStore stores duration in milliseconds.
                    track.totalMilis = cur.getLong(cur.getColumnIndex("duration"));
                    track.album_id = cur.getLong(cur.getColumnIndex("album_id"));

                    if (track.album == null || track.album.length() == 0) {
                        track.album = "<unknown>";
                    }
                    if (track.artist == null || track.artist.length() == 0) {
                        track.artist = "<unknown>";
                    }

                    if (track.name == null) {
                        track.name = "";
                    }

                    if (track.fullPatch == null) {
                        track.fullPatch = "";
                    }


                type.album = null;
                type.artist = null;
                type.track = track;
                type.type = 0;

                result.add(type);
			} while ((maxCount <= 0 || result.size() < maxCount) && cur.moveToNext());


		} finally {
			if (cur != null)
				cur.close();
		}

		return result;

	}

}
