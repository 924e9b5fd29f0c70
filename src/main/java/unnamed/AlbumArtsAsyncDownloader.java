package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.belmenix.nplayer_1.common.MusicAlbum;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads albumarts for albums that don't have art assigned, works in
 * background.
 */
public class AlbumArtsAsyncDownloader implements AlbumArtListener {

	private boolean running = false;
	private List albums;
	private int albumIndex;
	
	private AlbumArtProgressListener progressListener = null;
	private AlbumArtListener resultListener = null;
	private long delayMillis = 2000;
	private boolean skipExisting;
	private boolean useCache = false;
	
	private AlbumArtCache albumArtManager;
	private AlbumArtGoogleDownloader artDownloader;
	
	private MusicAlbum currentAlbum;
	private Context context;
	
	private Handler handler;
	
	private static AlbumArtsAsyncDownloader instance = null;
	
	private AlbumArtManager artSaver;

	/**
	 * Lazily creates the shared instance. The first call must happen on a thread with a Looper,
	 * because the constructor creates a Handler bound to that thread.
	 */
	public static AlbumArtsAsyncDownloader getInstance() {

		if (instance == null) {
			
			instance = new AlbumArtsAsyncDownloader();
		}
		return instance;
	}
	
	/**
	 * Starts downloading with the default delay, skipping albums that already have art.
	 * @param useCache Selects which cache is checked for existing art.
	 */
	public void start(Context context, AlbumArtProgressListener progressListener, boolean useCache) {
		
		// This must be set before filtering starts, because findArtPath reads it to choose where
		// to look for existing art.
		this.useCache = useCache;
		startWithDelay(context, progressListener, 2000, true);
	}

	/**
	 * Use this instead of start() if you want to set the delay between each
	 * download or if you want to download albumarts for all albums (even
	 * those that have albumart assigned).
	 * 
	 * @param delayMillis
	 *            Delay between each download in milliseconds.
	 * @param skipExisting
	 *            Defines whether downloader should download albumarts only for
	 *            albums that doesn't have any art assigned.
	 */
	public void startWithDelay(Context context,
			AlbumArtProgressListener progressListener, long delayMillis,
			boolean skipExisting) {

		// Without a connection, the listener gets 0 of 0 with a null album and nothing is started.
		if (!NetworkUtil.isConnectedOrNotify(context)) {
			
			//There is no Internet connection
			if (progressListener != null) {
				
				progressListener.onProgress(0, 0, null);
			}
		} else {
		
			this.progressListener = progressListener;
			this.delayMillis = delayMillis;
			this.skipExisting = skipExisting;

			// While a run is active, a second call only swaps the listener, delay and skip flag,
			// and the album list is kept.
			if (!running) {

				this.context = context.getApplicationContext();
				
				albumArtManager = AlbumArtCache.getInstance();
				// Turns off per-album directory scans in the cache for the length of the run. Both
				// the finished branch and abort() turn them back on.
				albumArtManager.setEnabled(false);
				albums = albumArtManager.getAllAlbums();
				albums = filterMissingArt(albums, this.skipExisting);
	
				running = true;
				albumIndex = 0;
	
				artDownloader = new AlbumArtGoogleDownloader(this.context, resultListener);
				// The first album is started after one delay. Each later one is started from
				// onAlbumArtDownloaded or from the short skip path.
				handler.postDelayed(new NextAlbumRunnable(this), this.delayMillis);
			}
		}
	}
	
	public void setProgressListener(AlbumArtProgressListener progressListener) {
		
		this.progressListener = progressListener;
	}

	/**
	 * The results from the album downloader come back to this object through resultListener.
	 */
	public AlbumArtsAsyncDownloader() {

		resultListener = this;
		artSaver = AlbumArtManager.getInstance();
		handler = new Handler();		
		useCache = false;
	}

	private List filterMissingArt(List albums,
			boolean removeAlbumsWithArtAssigned) {
		
		// When the flag is false, the list is returned unchanged, so albums that already have art
		// are queued as well.
		if (removeAlbumsWithArtAssigned) {
			
			List missingAlbumArts = new ArrayList();

			for (Object o : albums) {
				
				MusicAlbum album = (MusicAlbum) o;
				String artPath = findArtPath(album);
				if (artPath == null)
					missingAlbumArts.add(album);
			}
			albums = missingAlbumArts;
		}

		return albums;
	}
	
	@Override
	public void onAlbumArtDownloaded(Bitmap albumArt, MusicAlbum musicAlbum, int albumIndex) {

		// A null bitmap stores the literal "not_found" path, which marks the album as already
		// attempted.
		if (albumArt != null) {
		
			String path = artSaver.saveAlbumArt(context, musicAlbum.artistName, musicAlbum.albumName, albumArt);
			// If saving fails, the stored path is left as it was.
			if (path != null)
				albumArtManager.setAlbumArtPath(context, musicAlbum.artistName, musicAlbum.albumName, path);
		} 
		else {
			albumArtManager.setAlbumArtPath(context, musicAlbum.artistName, musicAlbum.albumName, "not_found");
		}

		// This is the only place that keeps the chain going after a network lookup, so a false
		// running flag (set by abort) ends it here.
		if (running) {
			
			handler.postDelayed(new RetryAlbumRunnable(this), delayMillis);
		}
	}
	
	/**
	 * Lookup order is the cache chosen by useCache, then the album's own file if it exists on
	 * disk, then the fallback path. Null means no art was found anywhere.
	 */
	private String findArtPath(MusicAlbum album) {
		
		String artPath;
		
		if(useCache) {
			
			artPath = albumArtManager.getAlbumArtPath(context, album.artistName, album.albumName);
		}
		else {
			
			artPath = albumArtManager.getAlbumArtPath(context, album.artistName, album.albumName);
		}
		
		if (artPath == null) {

			if (album.artFilePath != null) {
				
				File f = new File(album.artFilePath);
				if (f.exists())
					artPath = album.artFilePath;
			}
		}
		
		if(artPath == null) {
			
			artPath = albumArtManager.getAlbumArtPath(context, album.artistName, album.albumName);
		}
		
		Logger.debug("AlbumArtsAsyncDownloader", "Returned album art for " + album.artistName + " - " + album.albumName + " : " + artPath);
		
		return artPath;
	}

	/**
	 * Runs one step: it starts the lookup for album albumIndex, or finishes the run when the list
	 * is used up. With 3 albums it reports 0/3, 1/3 and 2/3, then 3/3, which finishes.
	 */
	void downloadNextAlbum() {

		if (albumIndex < albums.size()) {

			currentAlbum = (MusicAlbum) albums.get(albumIndex);

			String artPath = findArtPath(currentAlbum);

			// Art can appear after filtering, so it is checked again here. Such albums are passed
			// over after 100 ms instead of the full delay.
			if (artPath != null && skipExisting) {
				
				// Album already has art; move on to the next one shortly.
				handler.postDelayed(new DelayedAlbumRunnable(this), 100);
			} 
			else {

				artDownloader.searchAlbum(currentAlbum.artistName,
						currentAlbum.albumName);
			}
		} else {
			albumArtManager.setEnabled(true);
			running = false;
		}

		if (progressListener != null) {
			
			// The progress is reported before the increment, so it is the zero-based index of the
			// album that was just started.
			progressListener.onProgress(albumIndex, albums.size(), currentAlbum);

			// After the final report the listener is dropped, so a later run needs a new one.
			if (albums.size() == albumIndex)
				progressListener = null;
		}
		
		albumIndex++;
	}

	/**
	 * Stops scheduling and turns the cache scans back on. A download already in progress still
	 * calls back once.
	 */
	public void abort() {

		running = false;
		albumArtManager.setEnabled(true);
		
		Logger.debug("AlbumArtsAsyncDownloader", "Downloading albumarts aborted.");
	}

}
