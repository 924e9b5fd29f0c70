package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.common.MusicAlbum;
import com.belmenix.nplayer_1.common.MusicArtist;
import com.belmenix.nplayer_1.common.MusicTrack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The album database: the MediaStore albums grouped into artists, their art paths (the user's chosen default art,
 * then art found in the album folder, then the MediaStore's own) and the listeners told when either changes. The
 * albums are loaded on first use and again after each media scan.
 */
public class AlbumArtCache {

	private static AlbumArtCache instance = null;

	public static AlbumArtCache getInstance() {
		if (instance == null)
			instance = new AlbumArtCache();
		return instance;
	}

	private AlbumArtCache() {
	}

	ArrayList databaseListeners = new ArrayList();
	ArrayList tagListeners = new ArrayList();
	/** Chosen default art by makeKey; null until loadDefaultArts. Access it while holding lock. */
	HashMap defaultArts = null;
	final Object lock = new Object();
	/** False while a bulk download runs: no folder scans are queued then. */
	boolean enabled = true;

	private Context context;
	private LinkedList artists = null;
	private LinkedList albums = null;
	/** Art found by scanForAlbumArt by makeKey; a key holding null was scanned (or is queued) and found nothing. */
	private final HashMap cachedPaths = new HashMap();
	private final TaskQueue scanQueue = new TaskQueue(0);
	private final MediaScannerReceiver receiver = new MediaScannerReceiver(this);

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	public void rebuild() {
		loadAlbums(context);
		clearCache();
	}

	public void refresh() {
		notifyOnDatabaseChanged();
	}

	public void clearCache() {
		synchronized (lock) {
			cachedPaths.clear();
		}
	}

	/** Forgets the albums, so the next getArtists() loads them again (with the folder filter as it is then). */
	public void release() {
		synchronized (lock) {
			artists = null;
			albums = null;
		}
	}

	public void register(Context context) {
		init(context);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		filter.addDataScheme("file");
		context.registerReceiver(receiver, filter);
	}

	/** Throws IllegalArgumentException when not registered. */
	public void unregister(Context context) {
		context.unregisterReceiver(receiver);
	}

	public void addListener(DatabaseChangedListener listener) {
		if (!databaseListeners.contains(listener))
			databaseListeners.add(listener);
	}

	public void removeListener(DatabaseChangedListener listener) {
		databaseListeners.remove(listener);
	}

	public void addListener(AlbumArtTagChangedListener listener) {
		if (!tagListeners.contains(listener))
			tagListeners.add(listener);
	}

	public void removeListener(AlbumArtTagChangedListener listener) {
		tagListeners.remove(listener);
	}

	public void notifyOnDatabaseChanged() {
		new Handler(Looper.getMainLooper()).post(new DatabaseChangedNotifier(this));
	}

	public void notifyAlbumArtTagChanged(long trackId, long albumId, boolean isAddition) {
		new Handler(Looper.getMainLooper()).post(new DatabaseTagChangedNotifier(this, trackId, albumId, isAddition));
	}

	/** The artists with their albums, loaded on first use; null when there is no storage. */
	public LinkedList getArtists() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			return null;
		if (artists == null && context != null)
			loadAlbums(context);
		return artists;
	}

	public List getAllAlbums() {
		getArtists();
		return albums == null ? new LinkedList() : albums;
	}

	public MusicAlbum getAlbum(String artist, String album) {
		for (Object o : getAllAlbums()) {
			MusicAlbum a = (MusicAlbum) o;
			if (a.artistName.equals(artist) && a.albumName.equals(album))
				return a;
		}
		return null;
	}

	/**
	 * The chosen default art, else art already found in the album folder, else the MediaStore's; with none, one
	 * folder scan is queued (the handler gets a message if it finds art) and null is returned.
	 */
	public String getAlbumArtPath(Context context, MusicAlbum album, Handler handler) {
		if (defaultArts == null)
			loadDefaultArts(context);
		String key = makeKey(this, album.artistName, album.albumName);
		String path;
		boolean scanned;
		synchronized (lock) {
			path = (String) defaultArts.get(key);
			if (path == null || path.equals("not_found"))
				path = (String) cachedPaths.get(key);
			if (path == null)
				path = album.artFilePath;
			scanned = cachedPaths.containsKey(key);
			if (path == null && enabled && !scanned)
				cachedPaths.put(key, null);
		}
		if (path == null && enabled && !scanned)
			scanQueue.enqueue(0, new AlbumArtScanRunnable(this, album, context, handler, 0));
		return path;
	}

	public String getAlbumArtPath(Context context, MusicAlbum album) {
		return getAlbumArtPath(context, album, null);
	}

	public String getAlbumArtPath(Context context, String artist, String album) {
		MusicAlbum a = getAlbum(artist, album);
		if (a == null) {
			a = new MusicAlbum();
			a.albumId = -1;
			a.artistName = artist;
			a.albumName = album;
		}
		return getAlbumArtPath(context, a, null);
	}

	public String getAlbumArtPath(Context context, MusicTrack track) {
		return getAlbumArtPath(context, track.artist, track.album);
	}

	/** The art as an image uri ("file://" + path), or null. */
	public String getAlbumArt(Context context, String artist, String album) {
		String path = getAlbumArtPath(context, artist, album);
		return path == null ? null : "file://" + path;
	}

	/** The art images in the album folder and in its n7p_art folder. */
	public List<String> getAlbumArtPaths(Context context, String artist, String album) {
		List<String> paths = new ArrayList<String>();
		String dir = AlbumArtManager.getInstance().getAlbumDirectory(context, artist, album);
		if (dir != null)
			for (String d : new String[] { dir, dir + "/n7p_art" }) {
				File[] files = new File(d).listFiles(new AlbumArtFilter());
				if (files != null)
					for (File f : files)
						paths.add(f.getAbsolutePath());
			}
		return paths;
	}

	/** Sets (or with a null path removes) the default art of an album, in the background. */
	public void setAlbumArtPath(Context context, String artist, String album, String path) {
		new ExceptionHandlingThread(new AlbumArtSetDefaultRunnable(this, artist, album, path, context)).start();
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Reads the MediaStore albums; with pref_filter_doubled_albums, equal artist and album names become one album
	 * whose other ids go to duplicatedAlbumsIds. Keeps the albums the folder filter lets through and groups them by
	 * artist, in artist order.
	 */
	void loadAlbums(Context context) {
		Logger.debug("AlbumArtManager", "Loading albums");
		boolean merge = PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(context.getString(R.string.pref_filter_doubled_albums), false);
		LinkedList all = new LinkedList();
		HashMap byKey = new HashMap();
		Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM,
						MediaStore.Audio.Albums.ARTIST, MediaStore.Audio.Albums.ALBUM_ART },
				null, null, MediaStore.Audio.Albums.ALBUM);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				MusicAlbum album = new MusicAlbum();
				album.albumId = cursor.getLong(0);
				album.albumName = orUnknown(cursor.getString(1));
				album.artistName = orUnknown(cursor.getString(2));
				album.artFilePath = cursor.getString(3);
				String key = makeKey(this, album.artistName, album.albumName);
				MusicAlbum first = merge ? (MusicAlbum) byKey.get(key) : null;
				if (first != null) {
					first.duplicatedAlbumsIds.add(album.albumId);
				} else {
					byKey.put(key, album);
					all.add(album);
				}
			}
			cursor.close();
		}
		FolderFilter filter = FolderFilter.getInstance();
		filter.load(context);
		for (Iterator i = all.iterator(); i.hasNext();)
			if (!filter.isAlbumFiltered(context, (MusicAlbum) i.next()))
				i.remove();
		Collections.sort(all, new AlbumArtistComparator());
		LinkedList grouped = new LinkedList();
		MusicArtist artist = null;
		for (Object o : all) {
			MusicAlbum album = (MusicAlbum) o;
			if (artist == null || !artist.artistName.equals(album.artistName)) {
				artist = new MusicArtist();
				artist.artistName = album.artistName;
				grouped.add(artist);
			}
			artist.artistAlbums.add(album);
			artist.numOfAlbums = artist.artistAlbums.size();
		}
		synchronized (lock) {
			albums = all;
			artists = grouped;
		}
	}

	private static String orUnknown(String name) {
		return name == null || name.length() == 0 ? "<unknown>" : name;
	}

	private static File defaultArtsFile(Context context) {
		return new File(context.getFilesDir(), "albumarts.dat");
	}

	void loadDefaultArts(Context context) {
		HashMap map = null;
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(defaultArtsFile(context)));
			map = (HashMap) in.readObject();
		} catch (Exception e) {
			Logger.debug("AlbumArtManager", "No default album arts read: " + e);
		} finally {
			StreamUtils.closeQuietly(in);
		}
		synchronized (lock) {
			if (defaultArts == null)
				defaultArts = map == null ? new HashMap() : map;
		}
	}

	void saveDefaultArts(Context context) {
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(defaultArtsFile(context)));
			synchronized (lock) {
				out.writeObject(defaultArts);
			}
		} catch (IOException e) {
			Logger.error("AlbumArtManager", "saveDefaultArts", e);
		} finally {
			StreamUtils.closeQuietly(out);
		}
	}

	static String makeKey(AlbumArtCache cache, String artist, String album) {
		return artist + " - " + album;
	}

	/** Looks for art in the album folder's n7p_art folder, keeps what it finds (or null) and returns it. */
	static String scanForAlbumArt(AlbumArtCache cache, Context context, MusicAlbum album) {
		AlbumArtManager manager = AlbumArtManager.getInstance();
		String path = manager.findAlbumArtFile(manager.getAlbumDirectory(context, album.artistName, album.albumName),
				album.albumName, album.artistName);
		synchronized (cache.lock) {
			cache.cachedPaths.put(makeKey(cache, album.artistName, album.albumName), path);
		}
		return path;
	}
}
