/*
 * Keeps a process-wide map from artist name to local image file path, saved by Java serialization
 * to a file under the app's files directory. The map loads lazily on the first set or get. Every
 * set or removal rewrites the file and posts a change notice to registered listeners on the main
 * thread. Lookups drop entries whose file no longer exists. When asked, a miss hands the name to a
 * downloader if the user preference allows it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.belmenix.nplayer_1.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;

public class ArtistImageCache {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static ArtistImageCache sInstance = null;
    /**
     * Guards artistImages across load, lookup, change and save.
     */
    private static final Object lock = new Object();

    private ArtistImageCache() {}

    public static ArtistImageCache getInstance() {
        if(sInstance == null) {
            sInstance = new ArtistImageCache();
        }
        return sInstance;
    }
    
    /**
     * Raw map of artist name to image path. It is null until loadMap first runs and non-null
     * afterwards, because loadMap falls back to an empty map.
     */
    private HashMap artistImages = null;
    
    /**
     * Stores the mapping, or removes it when imagePath is null, then saves the whole map and
     * notifies listeners, all while holding the lock.
     */
    public void setArtistImage(Context context, String name, String imagePath) {
    	synchronized (lock) {
		if(artistImages == null) {
			loadMap(context);
		}
		if(imagePath != null) {
			Logger.debug("ArtistManager", "setting artost image");
			artistImages.put(name, imagePath);
		} else {
			Logger.debug("ArtistManager", "removing artost image");
			artistImages.remove(name);
		}
		saveMap(context);
		
		notifyListeners(name);
    	}
    }
	
    /**
     * Returns the stored path, or null when none is stored or the stored file is gone. A stale
     * entry is removed and saved so later calls skip the file check. The download check runs after
     * the lock is released.
     */
    public synchronized String getImagePath(Context context, String name, boolean autodownload) {
    	String retval;
    	synchronized (lock) {
    		if(artistImages == null) {
    			loadMap(context);
    		}
    		
    		retval = (String)artistImages.get(name);
    		if(retval != null) {
    			File imageFile = new File(retval);
    			if(!imageFile.exists()) {
    				artistImages.remove(name);
    				saveMap(context);
    				retval = null;
    			}
    		}
		}
    	
		// Only a miss with autodownload true triggers a download, and it passes the application
		// context rather than the caller's.
		if(autodownload) {
			if(retval == null) {
				downloadMissingImage(context.getApplicationContext(), name);
			}
		}
    	
    	return retval;
    }
    
    /**
     * Returns null when getImagePath does; otherwise returns the path with "file://" in front.
     */
    public String getImageUri(Context context, String name, boolean autodownload) {
		String retval = getImagePath(context, name, autodownload);
		if(retval != null) {
			return "file://" + retval;
		} else {
			return null;
		}
    }

    /**
     * Starts the downloader for name only when the auto-download preference is on; the preference
     * counts as off when it was never set.
     */
    private void downloadMissingImage(Context context, final String name) {
		SharedPreferences pm;
		pm = PreferenceManager.getDefaultSharedPreferences(context);
		if(pm.getBoolean(context.getString(R.string.pref_autodownload_missing_artists), false)) {
			Logger.debug("ArtistManager", "Downloading image for artist" + name);
			new ArtistGoogleDownloader(context).search(name);
		}
    }		
    
	/**
	 * Serializes the map into memory first, then writes the bytes from offset 0 of the map file.
	 * IO errors are logged, and the in-memory map stays as it is.
	 */
	private void saveMap(Context context) {
		try {
			ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
			ObjectOutputStream objectStream = new ObjectOutputStream(byteBuffer);
			objectStream.writeObject(artistImages);
			objectStream.flush();
			
			byte[] bytes = byteBuffer.toByteArray();
			
			objectStream.close();
			
			RandomAccessFile mapFile = openMapFile(context);
			if (mapFile != null) {				
				mapFile.seek(0);
				
				mapFile.write(bytes, 0, bytes.length);				
				
				mapFile.close();
			}
		} catch (IOException e) {
			Logger.error("ArtistManager", "saveHashMap", e);			
		}
	}

	/**
	 * Opens the map file for reading and writing with synchronous content writes ("rwd"), creating
	 * it if absent. If it cannot be opened, it logs and returns null, which callers treat as
	 * nothing to load or save.
	 */
	private RandomAccessFile openMapFile(Context context) {
		RandomAccessFile mapTableFile = null;
		try {
			StringBuilder mapTableName = new StringBuilder();
			mapTableName.append(context.getFilesDir().getAbsolutePath());
			mapTableName.append("artists.dat");
			mapTableFile = new RandomAccessFile(mapTableName.toString(),"rwd");
		} catch (FileNotFoundException e) {				
			Logger.error("ArtistManager", "openHashMapFile", e);
		}
		
		return mapTableFile;
	}

	/**
	 * Reads the whole file and deserializes it as the map. A new file has length zero, so
	 * ObjectInputStream throws EOFException at its header, which is logged as a first read. Any
	 * failure leaves artistImages null, and it is then replaced with an empty map.
	 */
	private void loadMap(Context context) {
		ByteArrayInputStream byteBuffer = null;
		
		try {
			RandomAccessFile mapTableFile = openMapFile(context);
			if (mapTableFile != null) {				
				mapTableFile.seek(0);

				// The length is cast to int, so the whole file must fit in one array.
				byte[] bytes = new byte[(int)mapTableFile.length()];
				mapTableFile.read(bytes);
				
				mapTableFile.close();
				
				byteBuffer = new ByteArrayInputStream(bytes);
        		ObjectInputStream objectStream = new ObjectInputStream(byteBuffer);
        		artistImages = (HashMap)objectStream.readObject();
			}
		} catch (EOFException e) {
			Logger.debug("ArtistManager", "Reading file firt time.");
		} catch (IOException e) {
			Logger.error("ArtistManager", "loadHashMap", e);
		} catch (ClassNotFoundException e) {
			Logger.error("ArtistManager", "loadHashMap", e);
		} catch (ClassCastException e) {
			Logger.error("ArtistManager", "loadHashMap", e);
		} finally {
			StreamUtils.closeQuietly(byteBuffer);
		}
		
		if(artistImages == null) {
    		artistImages = new HashMap();			
		}
	}
	
    /**
     * Registered listeners, iterated by ArtistListenerNotifier on the main thread.
     */
    ArrayList listeners = new ArrayList();
    
    /**
     * Warns on a listener that is already registered (by equals) and does not add it twice.
     */
    public void addListener(ArtistChangeListener listener) {
    	if(listeners.contains(listener)) {
			Logger.warn("ArtistManager", "onDatabaseArtistChanged Listeners already registered!!!! (" + listener + ")");
    	} else {
    		listeners.add(listener);
    		Logger.debug("ArtistManager", "onDatabaseArtistChanged listener registered.");
    	}
	}
	
	/**
	 * Warns instead of failing when the listener was never registered.
	 */
	public void removeListener(ArtistChangeListener listener) {
    	if(listeners.contains(listener)) {
    		listeners.remove(listener);
    		Logger.debug("ArtistManager", "onDatabaseArtistChanged listener unregistered.");
    	} else {
			Logger.warn("ArtistManager", "onDatabaseArtistChanged Listeners not registered!!!! Aborting unregistering.. (" + listener + ")");
    	}
	}

	/**
	 * Posts delivery to the main looper so listeners run on the UI thread whatever thread changed
	 * the map; this returns before any listener runs.
	 */
	public void notifyListeners(String name) {
		Logger.debug("ArtistManager", "notifyOnDatabaseArtistsChanged() executed.");

		new Handler(Looper.getMainLooper()).post(new ArtistListenerNotifier(this, name));
	}

}
