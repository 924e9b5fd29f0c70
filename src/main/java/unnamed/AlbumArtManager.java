package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.common.MusicAlbum;
import com.belmenix.nplayer_1.common.MusicTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.LinkedList;

/**
 * A class for managing manual AlbumArt changes.
 */
public class AlbumArtManager {

	/**
	 * Single shared instance, created lazily by the first getInstance call.
	 */
	private static AlbumArtManager instance = null;

	public static AlbumArtManager getInstance() {
		if (instance == null)
			instance = new AlbumArtManager();
		return instance;
	}

	private AlbumArtManager() {
	}

	/**
	 * Gets list of MusicTracks for selected album
	 *
	 * @param context
	 *            Current context
	 * @param album
	 *            Album to show list of tracks for
	 * @return album tracks
	 */
	public LinkedList<MusicTrack> getTracksForAlbum(Context context,
			MusicAlbum album) {
		// A null album yields null rather than an empty list, so callers must handle both.
		LinkedList<MusicTrack> returnList = null;

		if (album == null)
			return returnList;

		Cursor cursor = null;

		String[] selection = null;
		String where = "";

		final SharedPreferences MyPref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// With the duplicate-album preference on and merged duplicates present, tracks of every
		// duplicate album id are fetched in one query.
		if (MyPref.getBoolean(context
				.getString(R.string.pref_filter_doubled_albums), false)
				&& album.duplicatedAlbumsIds.size() > 0) {
			// Slot 0 holds the album's own id and slots 1..n the duplicates, in the same order as
			// the "?" placeholders. For example, two duplicates give three arguments and
			// "ALBUM_ID=? OR ALBUM_ID=? OR ALBUM_ID=?".
			selection = new String[album.duplicatedAlbumsIds.size() + 1];
			selection[0] = "" + album.albumId;
			where = MediaStore.Audio.Media.ALBUM_ID + "=?";
			int i = 0;
			for (Object id : album.duplicatedAlbumsIds) {
				where += " OR " + MediaStore.Audio.Media.ALBUM_ID + "=?";
				selection[i + 1] = "" + id;
				++i;
			}
		} else {
			selection = new String[1];
			selection[0] = "" + album.albumId;
			where = MediaStore.Audio.Media.ALBUM_ID + "=?";
		}

		String[] proj = { MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.DURATION,
				MediaStore.Audio.Media.ALBUM_ID,
				MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TRACK };

		returnList = new LinkedList<MusicTrack>();

		try {
			// Rows are ordered by the track number column.
			cursor = context.getContentResolver().query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, where,
					selection, MediaStore.Audio.Media.TRACK);

			// A null cursor or no rows gives an empty list, not null.
			if (cursor != null && cursor.moveToFirst()) {
				do {
					MusicTrack track = new MusicTrack();
					// The album name comes from the passed album, not from the row, so tracks of
					// duplicate albums all show under one name.
					track.album = album.albumName;
					track.artist = cursor.getString(cursor
							.getColumnIndex(MediaStore.Audio.Media.ARTIST));
					track.id = cursor
							.getInt(cursor
									.getColumnIndex(MediaStore.Audio.Media._ID));
					track.name = cursor
							.getString(cursor
									.getColumnIndex(MediaStore.Audio.Media.TITLE));
					track.fullPatch = cursor
							.getString(cursor
									.getColumnIndex(MediaStore.Audio.Media.DATA));
					track.totalMilis = cursor
							.getLong(cursor
									.getColumnIndex(MediaStore.Audio.Media.DURATION));
					track.album_id = cursor
							.getLong(cursor
									.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
					// Missing or empty album and artist are shown as "<unknown>".
					if (track.album == null || track.album.length() == 0) {
						track.album = "<unknown>";
					}

					if (track.artist == null || track.artist.length() == 0) {
						track.artist = "<unknown>";
					}

					returnList.add(track);
				} while (cursor.moveToNext());
			}
		} finally {
			// The cursor is closed even if reading a column throws.
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return returnList;
	}

	/**
	 * Gets first available album art file from media store for given track
	 *
	 * @param activity
	 *            Current activity
	 * @param track
	 *            Track to get album art for
	 * @return path to album art file or null if there were no art for given
	 *         track
	 */
	@SuppressWarnings("deprecation")
	public String getAlbumArtPath(Activity activity, MusicTrack track) {

		Cursor cursor;
		String path = null;

		// Albums are matched by name only, so of several albums sharing a name the first in ALBUM
		// order wins. The activity manages this cursor. The result is null when no row matches or
		// the row has no art.
		cursor = activity
				.managedQuery(
						MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Audio.Albums._ID,
								MediaStore.Audio.Albums.ALBUM,
								MediaStore.Audio.Albums.ARTIST,
								MediaStore.Audio.Albums.ALBUM_ART },
						MediaStore.Audio.Albums.ALBUM + "=?",
						new String[] { track.album },
						MediaStore.Audio.Albums.ALBUM);

		if (cursor != null && cursor.moveToFirst()) {
			path = cursor
					.getString(cursor
							.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
		}

		return path;
	}

	/**
	 * Gets MusicTrack with given id
	 *
	 * @param activity
	 *            Current activity
	 * @param trackId
	 *            Id of searched track
	 * @return track with given id or null if there is no such track
	 */
	@SuppressWarnings({ "deprecation", "unused" })
	public MusicTrack getTrackById(Activity activity, long trackId) {
		MusicTrack track = null;

		String[] proj = { MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.DISPLAY_NAME,
				MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.ALBUM_ID };

		// This is a managed query, so the activity owns the cursor's lifecycle.
		Cursor cursor = activity.managedQuery(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj,
				MediaStore.Audio.Media._ID + "=?",
				new String[] { Long.toString(trackId) }, null);

		if (cursor != null && cursor.moveToFirst()) {
			track = new MusicTrack();
			track.album = cursor.getString(cursor
					.getColumnIndex(MediaStore.Audio.Media.ALBUM));
			track.artist = cursor.getString(cursor
					.getColumnIndex(MediaStore.Audio.Media.ARTIST));
			track.name = cursor.getString(cursor
					.getColumnIndex(MediaStore.Audio.Media.TITLE));
			track.fullPatch = cursor.getString(cursor
					.getColumnIndex(MediaStore.Audio.Media.DATA));
			track.id = cursor.getLong(cursor
					.getColumnIndex(MediaStore.Audio.Media._ID));
			// Duration is read as a string so that a non-numeric value is logged and treated as
			// zero instead of failing the lookup.
			String sTotalMilis = cursor.getString(cursor
					.getColumnIndex(MediaStore.Audio.Media.DURATION));

			track.album_id = cursor.getLong(cursor
					.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));

			if (track.album == null || track.album.length() == 0) {
				track.album = "<unknown>";
			}

			if (track.artist == null || track.artist.length() == 0) {
				track.artist = "<unknown>";
			}
			// Name and path are never null in a returned track.
			if (track.name == null) {
				track.name = "";
			}
			if (track.fullPatch == null) {
				track.fullPatch = "";
			}

			float totalTime = (float) 0.0;// in sec

			if (sTotalMilis != null) {
				try {
					totalTime = (Float.parseFloat(sTotalMilis) / 1000);
				} catch (NumberFormatException e) {
					Logger.debug("MusicUtility",
							"NumberFormatException [string=" + sTotalMilis
									+ "]: ", e);

				}
			}
			// Duration is cut to whole seconds. For example, 185730 ms gives totalTime 185.73,
			// totalMilis 185000 and totalSeconds "03:05". Minutes above 99 print with more digits.
			track.totalMilis = ((long) totalTime) * 1000;
			int min = ((int) totalTime / 60);
			DecimalFormat df = new DecimalFormat("00");
			String smin = String.valueOf(df.format(min));
			String ssec = String
					.valueOf(df.format(((int) totalTime - (min * 60))));
			String totalSecs = new StringBuilder(smin).append(":").append(ssec)
					.toString();
			track.totalSeconds = new String(totalSecs);
		}

		return track;
	}

	/**
	 * Try to read information about music from database, if fail, load track
	 * from path of file containing
	 *
	 * @param context
	 *            Current context
	 * @param fullPatch
	 *            Path to loaded file
	 * @return Filled MusicTrack object.
	 */
	@SuppressWarnings("unused")
	public MusicTrack getTrackByPath(Context context, String fullPatch) {
		Cursor cursor;
		MusicTrack track = null;

		String[] proj = { MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.DISPLAY_NAME,
				MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.ALBUM_ID };

		// Matches only rows whose DATA column equals the given path exactly.
		cursor = context.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj,
				MediaStore.Audio.Media.DATA + "=?",
				new String[] { fullPatch }, null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				track = new MusicTrack();
				track.album = cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Media.ALBUM));
				track.artist = cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Media.ARTIST));
				track.name = cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Media.TITLE));
				track.fullPatch = cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Media.DATA));
				track.id = cursor.getLong(cursor
						.getColumnIndex(MediaStore.Audio.Media._ID));
				track.album_id = cursor.getLong(cursor
						.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
				String sTotalMilis = cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Media.DURATION));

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

				float totalTime = 0; // in sec

				if (sTotalMilis != null) {
					try {
						totalTime = (Float.parseFloat(sTotalMilis) / 1000);
					} catch (NumberFormatException e) {
						Logger.debug("MusicUtility",
								"NumberFormatException [string=" + sTotalMilis
										+ "]: ", e);
					}
				}
				track.totalMilis = ((long) totalTime) * 1000;
				int min = ((int) totalTime / 60);
				DecimalFormat df = new DecimalFormat("00");
				String smin = String.valueOf(df.format(min));
				String ssec = String
						.valueOf(df.format(((int) totalTime - (min * 60))));
				String totalSecs = new StringBuilder(smin).append(":")
						.append(ssec).toString();
				track.totalSeconds = new String(totalSecs);

			}
			// The cursor is closed only when the query returned one.
			cursor.close();
			cursor = null;
		}

		// With no media-store row, a track is built from the file alone: id -1, unknown album and
		// artist, zero length and "-0:00" as its time.
		if (track == null) {
			File f = new File(fullPatch);
			track = new MusicTrack();
			track.name = f.getName();
			track.album = "<unknown>";
			track.artist = "<unknown>";
			track.fullPatch = fullPatch;
			track.id = -1;
			track.totalSeconds = new String("-0:00");
			track.totalMilis = 0;
		}

		return track;
	}

	/**
	 * Find album art for album and artist in selected directory
	 *
	 * @param patchToLook
	 *            Path to search for album art
	 * @param albumName
	 *            Album name to compare with
	 * @param artistName
	 *            Artist name to compare with
	 * @return path to album art file or null if there were no art
	 */
	public String findAlbumArtFile(String patchToLook, String albumName,
			String artistName) {
		// Only the n7p_art subfolder of the given directory is searched.
		patchToLook += "/n7p_art";
		String foundArtFile = null;

		File dir = new File(patchToLook);

		if (!dir.exists()) {
			return null;
		}

		// Plain and sanitized lower-case names are both accepted. The filter lowers only the file
		// name, so these arguments must already be lower case.
		FilenameFilter filterRegular = new AlbumArtNameFilter(
				albumName.toLowerCase(), StringHelper.sanitizeFileName(albumName.toLowerCase()),
				artistName.toLowerCase(),
				StringHelper.sanitizeFileName(artistName.toLowerCase()));

		FilenameFilter filterGeneral = new AlbumArtFilter();

		// The album-specific match is tried first. Only if it finds nothing is any art image in
		// the folder accepted.
		File[] files = dir.listFiles(filterRegular);

		if (files == null || files.length == 0) {

			files = dir.listFiles(filterGeneral);

		}

		if (files == null || files.length == 0) {
			return null;
		}

		// Returns the first existing regular file. The order of listFiles is unspecified, so with
		// several candidates the pick is arbitrary.
		for (int i = 0; i < files.length; i++) {

			if (files[i] != null) {

				if (files[i].exists() && files[i].isFile()) {
					foundArtFile = files[i].getAbsolutePath();
					break;
				}
			}
		}

		return foundArtFile;
	}

	/**
	 * Compress Bitmap and save to proper path
	 *
	 * @param context
	 *            Current context
	 * @param artistName
	 *            Artist name
	 * @param albumName
	 *            Album name
	 * @param bitmap
	 *            Bitmap to save
	 * @return Path to saved file or null if there were any error.
	 */
	public String saveAlbumArt(Context context, String artistName,
			String albumName, Bitmap bitmap) {
		Logger.debug("MusicUtility", "saveAlbumArtForArtistAlbum");
		Logger.trace();
		// This is the folder of the first media-store track of this artist and album. It is null
		// when the store has no such track.
		final String path = getAlbumDirectory(context, artistName, albumName);
		String savedFilePath = null;
		if (path == null) {

			return null;
		}

		// delete old files
		removeAlbumArts(path, artistName, albumName);

		String pathToSave = path + "/n7p_art";
		// delete old files
		removeAlbumArts(pathToSave, artistName, albumName);

		savedFilePath = saveAlbumArtForPath(context,
				pathToSave, artistName, albumName, bitmap);

		return savedFilePath;
	}

	/**
	 * Clean album art files for album from directory
	 *
	 * @param path
	 *            Path to directory where to clean album art files
	 * @param artistName
	 *            Artist name
	 * @param albumName
	 *            Album name
	 */
	private void removeAlbumArts(String path, String artistName, String albumName) {
		Logger.debug("MusicUtility", "removeAlbumArtsForAlbum");

		File file = new File(path);
		if (file == null || !file.exists()) {
			return;
		}

		// Must be built exactly like the file name in saveAlbumArtForPath, or earlier saves will
		// not be matched and deleted.
		String filePrefix = "albumart_example_";

		// add artist and album and separator
		filePrefix += StringHelper.sanitizeFileName(PolishCharFixer.fixPolishChars(artistName))
				+ "_"
				+ StringHelper.sanitizeFileName(PolishCharFixer.fixPolishChars(albumName))
				+ "_";

		FilenameFilter filter = new PrefixPngFilter(filePrefix);

		File[] files = file.listFiles(filter);
		if (files != null) {
			for (File f : files) {
				Logger.debug("MusicUtility",
						"Removing file: " + f.getAbsolutePath());
				// The delete result is ignored; a file that cannot be deleted stays.
				f.delete();
			}
		}
	}

	/**
	 * Saves Bitmap to file
	 *
	 * @param context
	 *            Current context
	 * @param path
	 *            Path to save art to
	 * @param artistName
	 *            Artist name to save art for
	 * @param albumName
	 *            Album name to save art for
	 * @param bitmap
	 *            Bitmap to save to file
	 * @return path to saved file or null if there were any error
	 */
	private String saveAlbumArtForPath(Context context,
			String path, String artistName, String albumName, Bitmap bitmap) {
		Logger.debug("MusicUtility", "saveAlbumArtForPath");
		Logger.trace();
		Date date = new Date();
		Timestamp tims = new Timestamp(date.getTime());

		// The timestamp makes each saved name distinct, so repeated saves never reuse a file name.
		String timeStamp = StringHelper.sanitizeFileName(tims.toString()).replace('.', '_');

		// marker file hiding the directory from media scanning
		String finalPath = path + "/" + ".nomedia";

		File pathDir = new File(path);

		if (!pathDir.exists()) {
			pathDir.mkdirs();
		}

		// Failure to create the marker file is ignored and saving goes on.
		try {

			File f = new File(finalPath);
			if (!f.exists()) {
				f.createNewFile();
			}
		} catch (IOException e1) {

		}

		// The pattern is albumart_example_<artist>_<album>_<timestamp>.png. The prefix is what
		// removeAlbumArts deletes by, and "art" in it lets the find filters match.
		finalPath = path
				+ "/"
				+ "albumart_example_"
				+ // artist name
				StringHelper.sanitizeFileName(PolishCharFixer.fixPolishChars(artistName))
				+ "_"
				+ // album name
				StringHelper.sanitizeFileName(PolishCharFixer.fixPolishChars(albumName))
				+ "_"
				+ // time stamp
				timeStamp
				+ ".png";

		return saveImageToFile(context, finalPath, bitmap);
	}

	/**
	 * Helper function for saving images to files
	 *
	 * @param context
	 *            Current context
	 * @param path
	 *            Path to save image to
	 * @param bitmap
	 *            Bitmap to save to path
	 * @return Path to saved file or null if there were error during this
	 *         operation
	 */
	public String saveImageToFile(Context context,
			String path, Bitmap bitmap) {

		String finalPath = path;
		FileOutputStream out = null;
		Logger.debug("MusicUtility", "saveImageToFile path: "
				+ path);
		Logger.trace();

		try {
			File f = new File(finalPath);
			if (!f.getParentFile().exists()) {
				f.getParentFile().mkdirs();
			}
			if (!f.exists()) {
				f.createNewFile();
			}
			// Opened without append, so an existing file is overwritten.
			out = new FileOutputStream(f, false);

			boolean succes = false;
			// A recycled bitmap is not compressed and counts as failure.
			if (!bitmap.isRecycled()) {
				succes = bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			}

			// The cache entry keyed by "file:/" plus the path is dropped on every outcome, so the
			// next load reads the file from disk.
			ArtworkCache.getInstance(context).remove("file:/" + finalPath);
			if (!succes) {
				showToast(context, context.getString(
						R.string.musicutility_error_compress_bitmap));
				// On failure a toast is posted and null is returned.
				finalPath = null;
			}
		} catch (IOException e) {
			Logger.error("MusicUtility", "IOException: ", e);
			ArtworkCache.getInstance(context).remove("file:/" + finalPath);
			showToast(context,
					context.getString(
							R.string.musicutility_error_while_saving_image));
			finalPath = null;
		}finally{
			// The stream is closed on every path.
			StreamUtils.closeQuietly(out);
		}
		return finalPath;
	}

	/**
	 * Helper function to make a thread safe toast
	 *
	 * @param context
	 *            Current context
	 * @param text
	 *            Messages to display
	 */
	private void showToast(final Context context, final String text) {
		// Posting to the main looper lets this be called from any thread.
		Handler mainHandler = new Handler(Looper.getMainLooper());

		Runnable myRunnable = new ShowToastRunnable(context, text);
		mainHandler.post(myRunnable);
	}

	/**
	 * Gets path to folder containing selected album songs.
	 *
	 * @param context
	 *            Current context
	 * @param artistName
	 *            Artist name to get directory for
	 * @param albumName
	 *            Album name to get directory for
	 * @return Path to selected album directory or null if there were any error
	 */
	public String getAlbumDirectory(Context context,
			String artistName, String albumName) {
		String path = null;

		// Any null argument gives null without querying.
		if (artistName == null || albumName == null || context == null) {
			return path;
		}

		String[] proj = { MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.DATA };

		Cursor cursor = null;

		Logger.debug(
				"MusicUtility",
				"getAlbumPath: "
						+ "ExternalStorageState: "
						+ android.os.Environment.getExternalStorageState());

		try {
			// Only the first matching track's folder is used. Tracks of the same album stored in
			// other folders are ignored.
			cursor = context.getContentResolver().query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj,
					MediaStore.Audio.Media.ARTIST + "=?" + " AND "
							+ MediaStore.Audio.Media.ALBUM + "=?",
					new String[] { artistName, albumName }, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					String filePath = cursor.getString(cursor
							.getColumnIndex(MediaStore.Audio.Media.DATA));
					File file = new File(filePath);
					if (file != null) {
						File parent = file.getParentFile();
						if (parent != null) {
							path = parent.getAbsolutePath();
						}
					}
				}
			}
		} catch (SQLiteDiskIOException e) {
			Logger.error("MusicUtility",
					"getAlbumPath: " + "SQLiteDiskIOException: ", e);
			path = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return path;
	}

	/**
	 * Sets filePath as new album art for album
	 *
	 * @param context
	 *            Current context
	 * @param album
	 *            Album to set album art for
	 * @param filePath
	 *            Path to new album art
	 * @param compress
	 *            If false, the image is first stored as a compressed PNG copy
	 *            which is then used instead of the original file
	 * @param overwrite
	 *            Whether a media mounted broadcast is sent after a successful
	 *            update
	 * @return succes/failure
	 */
	public boolean setAlbumArt(final Context context, final MusicAlbum album,
			final String filePath, boolean compress, final boolean overwrite) {

		boolean success = false;

		// A missing source file returns false before any copy or database work.
		if (filePath == null || !(new File(filePath).exists())) {
			Logger.warn("MusicUtility", "File '" + filePath
					+ "' do not exists. Aborting..");
			return success;
		}

		/*
		 * Compress the image and save it under a timestamp name.
		 */

		String fPath = filePath;

		// When compress is false, the image is loaded at scene texture size and written as PNG to
		// albumthumbs/<current millis>, with no extension. The database is then pointed at that
		// copy.
		if (!compress) {

			final String streamsDirPath = Environment
					.getExternalStorageDirectory()
					+ "/albumthumbs/";
			new File(streamsDirPath).mkdirs();

			final String timeStamp = String.valueOf(System
					.currentTimeMillis());

			fPath = streamsDirPath + timeStamp;

			boolean compressSuccess = false;

			// Compressing as png file named with timestamp

			Bitmap bt = null;

			try {

				bt = ArtworkCache.getInstance(
						context).loadBitmap(filePath, SceneTextureManager.textureWidth, SceneTextureManager.textureHeight);
				if (bt != null) {

					FileOutputStream out = new FileOutputStream(fPath);

					compressSuccess = bt.compress(Bitmap.CompressFormat.PNG, 80,
							out);
					out.close();

					out = null;
				}

			} catch (IOException e) {
				Logger.error(
						"MusicUtility",
						"IOException", e);
				Logger.debug(
						"MusicUtility",
						"Setting orginal image path...");

				// If loading or writing fails, the original file path is used instead.
				fPath = filePath;

			} finally {
				if (bt != null) {
					// The bitmap is recycled once written, since only the file is kept.
					bt.recycle();
					bt = null;
				}
			}

			if (!compressSuccess) {
				fPath = filePath;
				compressSuccess = false;
				Logger.warn("MusicUtility",
						"Bitmap.compress returned null");
			}

		}

		Logger.debug("MusicUtility",
				"Setting albumart in phone database for albumid="
						+ album.albumId);

		// Negative album ids are refused and nothing is written to the database.
		if (album.albumId < 0) {
			Logger.warn("MusicUtility",
					"AlbumId == -1. Aborting..");
			return success;
		}

		try {

			// The lock is shared with AlbumArtRetryTask so that database updates for art never
			// interleave.
			synchronized (lock) {
				success = updateAlbumArtInDb(context, album,
						fPath, overwrite);
			}

		} catch (SQLiteDiskIOException e) {
			Logger.error("MusicUtility",
					"SQLiteDiskIOException: ", e);
			// On a disk I/O error a retry task is handed over, and this call still returns false.
			new ExceptionHandlingThread(new AlbumArtRetryTask(this, context, album,
					fPath, overwrite)).start();
		}

		return success;
	}

	Object lock = new Object();

	/**
	 * Tries an insert first. A null result means a row exists, so it is updated by album_id, and
	 * zero updated rows counts as failure.
	 */
	boolean updateAlbumArtInDb(Context context,
                               MusicAlbum album, String fPath, boolean overwrite) {

		boolean success = true;
		ContentResolver res = context.getContentResolver();

		Uri artworkUri = Uri.parse("content://media/external/audio/albumart");

		ContentValues values = new ContentValues();
		values.put("album_id", album.albumId);
		values.put("_data", fPath);

		try {

			Logger.debug("MusicUtility", "Inserting albumart");

			Uri newUri = res.insert(artworkUri, values);
			if (newUri == null) {

				Logger.debug("MusicUtility",
						"Updating albumart");
				int r = res.update(artworkUri, values,
						MediaStore.Audio.Albums.ALBUM_ID + " = ?",
						new String[] { String.valueOf(album.albumId) });
				if (r <= 0) {
					success = false;
				}
			}
		} catch (RuntimeException e) {
			// If the provider throws, this album's art row is deleted and the insert is tried
			// again. If nothing was deleted, the result is failure.
			Logger.error("MusicUtility",
					"UnsupportedOperationException: " + e.getMessage());
			Logger.debug("MusicUtility",
					"Deleting old albumart");

			int result = 0;

			Uri musicartworkUri = ContentUris.withAppendedId(artworkUri,
					album.albumId);

			try {
				result = res.delete(musicartworkUri, null, null);
			} catch (SQLiteException e1) {
				// do nothing
			}
			if (result == 0) {
				Logger.debug("MusicUtility",
						"Faild to delete row. Aborting..");
				success = false;

			} else {
				Logger.debug("MusicUtility",
						"Inserting albumart second time");
				Uri newUri = res.insert(artworkUri, values);
				if (newUri == null) {
					success = false;
				}
			}
		}

		// The media scanner is asked to scan the art file only after success and only when
		// overwrite is set.
		if (success && overwrite) {
			Logger.debug("MusicUtility", "Asking the media scanner...");
			MediaScannerConnection.scanFile(context, new String[] { fPath }, null, null);
		}
		return success;
	}
}
