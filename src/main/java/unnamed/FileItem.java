/*
 * Wraps a File with display data (type, thumbnail, descriptions) cached per absolute path in a
 * static map that is serialized to a file in the app's files directory. getFileItem loads that map
 * on first use and reuses an entry while the file's lastModified still matches; otherwise it
 * stores fresh data. Slow values are filled lazily: the getter stores a placeholder and enqueues a
 * task on the shared TaskQueue, and the task writes the result into the data, calls putData and
 * messages the caller's Handler. A putData change starts a SaveTask only when none is pending, and
 * that task writes the whole map later.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.common.MusicTrack;
import com.belmenix.nplayer_1.fileBrowser.FileItemData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.Map;

public class FileItem {

	Context appContext;

	private final static String TAG = "FileItem";
	/**
	 * Maps a lowercase extension without its dot to a type code; it is built once, by the first
	 * constructor call, and read by detectType.
	 */
	private static Map extensionTypes = null;

	// type codes in data.mType: -1 not detected yet, 0 directory, 1 image,
	// 2 music, 3 application, 4 other data
	FileItemData data = null;

	/**
	 * Shared by all items and created by the first constructor call; thumbnail tasks go in with 1
	 * and description tasks with 3.
	 */
	private static TaskQueue executor = null;
	/**
	 * Absolute path to FileItemData; null until loadData runs, then never null again.
	 */
	private static HashMap itemCache = null;
	// data objects already handed out in this process
	private static IdentityHashMap liveData = new IdentityHashMap();

	/**
	 * Built once by getChildren and then returned as is, even if the folder changes.
	 */
	private LinkedList children = null;
	public File file;
	boolean musicMode = false;
	private boolean recursive = false;
	/**
	 * -1 means not computed yet; non-directories stay at -1 in getMarkState.
	 */
	private int markState = -1;

	private MusicTrack musicTrack = null;
	/**
	 * Set before the lookup, so a track that cannot be found (null) is not looked up again.
	 */
	private boolean trackLoaded = false;

	/**
	 * The given data is used as is and may be the same object held by other items for this path,
	 * so task results show up in all of them.
	 */
	public FileItem(Context context, File file, boolean musicMode,
			boolean recursive, FileItemData data) {

		this.data = data;

		if (extensionTypes == null) {
			initExtensionTypes();
		}

		if (executor == null) {
			executor = new TaskQueue(200L);
		}

		trackLoaded = false;

		appContext = context.getApplicationContext();
		this.file = file;
		this.musicMode = musicMode;
		this.recursive = recursive;
	}

	/**
	 * True from the moment putData starts a SaveTask until that task has saved, so changes made in
	 * between start no extra thread.
	 */
	static boolean saveScheduled = false;

	/**
	 * Reads the whole cache file into memory and deserializes one HashMap. An empty file throws
	 * EOFException, which is logged as a first run. On any failure itemCache stays null and is
	 * then replaced by an empty map.
	 */
	private static synchronized void loadData(Context context) {
		Logger.debug(TAG, "Loading data from file..");
		ByteArrayInputStream is = null;
		try {
			RandomAccessFile random = openCacheFile(context);
			if (random != null) {
				random.seek(0);

				byte [] data = new byte[(int)random.length()];
				random.read(data);

				random.close();

				is = new ByteArrayInputStream(data);
				ObjectInputStream ois = new ObjectInputStream(is);
				itemCache = (HashMap) ois.readObject();
			}
		} catch (EOFException e) {
			Logger.debug(TAG, "Reading file firt time.");
		} catch (IOException e) {
			Logger.error(TAG, "loadData", e);
		} catch (ClassNotFoundException e) {
			Logger.error(TAG, "loadData", e);
		} catch (ClassCastException e) {
			Logger.error(TAG, "loadData", e);
		} finally {
			StreamUtils.closeQuietly(is);
		}

		if (itemCache == null) {
			itemCache = new HashMap();
		}
	}

	/**
	 * Mode "rwd" creates the file when absent and writes content synchronously. On failure it
	 * returns null, and loadData and saveData then skip the file.
	 */
	private synchronized static RandomAccessFile openCacheFile(Context context) {
		RandomAccessFile random = null;
		try {
			String path = context.getFilesDir().getAbsolutePath();
			random = new RandomAccessFile(path + "filebrowser.dat", "rwd");
		} catch (FileNotFoundException e) {
			Logger.error(TAG, "openHashMapFile", e);
		}
		return random;
	}

	/**
	 * The map is serialized completely into memory before the file is opened, so a serialization
	 * error leaves the file untouched.
	 */
	static synchronized void saveData(Context context) {
		Logger.debug(TAG, "Saving data to file..");
		ByteArrayOutputStream bs = null;

		try {
			bs = new ByteArrayOutputStream();
			ObjectOutputStream fos = new ObjectOutputStream(bs);
			fos.writeObject(itemCache);
			fos.flush();
			byte [] data = bs.toByteArray();
			fos.close();

			RandomAccessFile random = openCacheFile(context);
			if (random == null) {
				return;
			}

			random.seek(0);
			random.write(data, 0, data.length);

			random.close();
		} catch (IOException e) {
			Logger.error(TAG, "saveData", e);
		} finally {
			StreamUtils.closeQuietly(bs);
		}
	}

	/**
	 * A null data removes the entry. Only the in-memory map changes here; the file is written by
	 * SaveTask about 10 seconds later, so changes made in that window are saved together.
	 */
	static synchronized void putData(Context context, String key,
			FileItemData data) {

		if (data != null) {
			itemCache.put(key, data);
		} else {
			itemCache.remove(key);
		}

		if (!saveScheduled) {
			new ExceptionHandlingThread(new SaveTask(context)).start();
			saveScheduled = true;
		}
	}

	/**
	 * Dropping the entry makes the next getFileItem for this path build fresh data.
	 */
	public static synchronized void invalidate(Context context, String path) {

		if (itemCache == null) {
			loadData(context);
		}

		putData(context,path,null);
	}
	
	/**
	 * Always returns a new FileItem, but items for the same path share one data object while its
	 * entry is reused.
	 */
	public static synchronized FileItem getFileItem(Context context, File file, boolean musicMode,  boolean recursive) {

		if (itemCache == null) {
			loadData(context);
		}

		FileItemData data = (FileItemData) itemCache.get(file.getAbsolutePath());

		Logger.debug(TAG, file.getAbsolutePath() + " is it null ? "
				+ (data == null ? "true" : "false"));

		// entries left in a loading state by an earlier run are loaded again
		boolean forceLoad = false;
		// liveData is checked because, within this process, a queued task may still replace the
		// placeholder. A stored entry that was never handed out has no such task left.
		if (data != null && !liveData.containsKey(data) && ("Loading..".equals(data.mThumb) || "Loading..".equals(data.mDescription2) || "Loading..".equals(data.mDescriptionMusic) || "Loading..".equals(data.mDescriptionNormal))) {
			forceLoad = true;
		}
		// Example: cached mLastModified 1000 but the file now reports 2000, so the old thumbnail
		// and descriptions are discarded.
		if (data == null //new file
				|| data.mLastModified != file.lastModified() || forceLoad
				) {
			data = new FileItemData();
			data.mLastModified = file.lastModified();
			putData(context, file.getAbsolutePath(), data);

			Logger.debug(TAG,
					file.getAbsolutePath() + " last modified "
							+ data.mLastModified);
		}

		// IdentityHashMap compares references, so an equal-looking object read back from disk does
		// not count as handed out.
		liveData.put(data, Boolean.TRUE);
		return new FileItem(context, file, musicMode, recursive, data);
	}

	/**
	 * Only directories get a background thumbnail search. Other non-image types return mThumb,
	 * which stays null unless set elsewhere.
	 */
	public String getThumb(Handler handler, int msg) {
		// an image is its own thumbnail
		if (getType() == 1) {
			return file.getAbsolutePath();
		}

		if (getType() == 0 && data.mThumb == null) {
			// The placeholder is set before enqueuing, so repeated calls while the task is pending
			// do not enqueue it again.
			data.mThumb = "Loading..";
			Logger.debug(TAG, "thumb: " + file.getAbsolutePath());

			executor.enqueue(1, new ThumbTask(this, handler, msg));
		}

		// "none" is stored by ThumbTask when the folder has no jpg or png, so later calls return
		// null without scanning again.
		if (data.mThumb != null
				&& ("none".equals(data.mThumb) || "Loading.."
						.equals(data.mThumb))) {
			return null;
		} else {
			return data.mThumb;
		}
	}

	/**
	 * Only type 2 (music) files are looked up, through AlbumArtManager. The result, including
	 * null, is kept for the life of this item.
	 */
	public MusicTrack getMusicTrack() {

		if (!trackLoaded) {
			trackLoaded = true;
			if (getType() == 2) {
				musicTrack = AlbumArtManager.getInstance().getTrackByPath(
						appContext, file.getAbsolutePath());
			}
		}

		return musicTrack;
	}

	/**
	 * Music mode and normal mode keep separate cached texts. The first call returns "Loading.."
	 * and the task's handler message signals the real value.
	 */
	public String getDescriptionMusicAsync(Handler handler, int msg) {

		if (musicMode) {

			if (data.mDescriptionMusic == null) {
				data.mDescriptionMusic = "Loading..";

				executor.enqueue(3,
						new MusicDescriptionTask(this, handler, msg));
			}
			return data.mDescriptionMusic;
		} else {
			if (data.mDescriptionNormal == null) {
				data.mDescriptionNormal = "Loading..";

				executor.enqueue(3,
						new NormalDescriptionTask(this, handler, msg));
			}
			return data.mDescriptionNormal;
		}
	}

	public String getDescription() {

		String desc;
		// Reads data.mType directly instead of calling getType, so an undetected type (-1) takes
		// the file-size branch.
		switch (data.mType) {
		case 0: {
			int dirs = 0;
			int files = 0;
			File[] list = file.listFiles();
			if (list != null) {
				for (int i = 0; i < list.length; i++) {
					// A null entry is counted as a file.
					if (list[i] != null && list[i].isDirectory()) {
						dirs++;
					} else {
						files++;
					}
				}
			}

			if (dirs == 0 && files == 0) {
				desc = appContext.getString(R.string.fileitem_folder_is_empty);
			} else {
				desc = dirs
						+ " "
						+ appContext.getString(R.string.fileitem_folders)
						+ "\n" + files + " "
						+ appContext.getString(R.string.fileitem_files);
			}

		}
			break;
		default: {
			// A float keeps the fraction. Example: 3,500,000 bytes gives 3417.97 KB, which is at
			// least 1025, so dividing again gives 3.34 and the MB format is used. Exactly 1024
			// bytes still shows in bytes.
			float size = file.length();

			if (size < 1025) {
				desc = String.format(
						appContext
								.getString(R.string.fileitem_file_size_format_bytes),
						size);
			} else {
				size /= 1024;

				if (size < 1025) {
					desc = String
							.format(
									appContext
											.getString(R.string.fileitem_file_size_format_kb),
									size);

				} else {
					size /= 1024;

					if (size < 1025) {
						desc = String
								.format(
										appContext
												.getString(R.string.fileitem_file_size_format_mb),
										size);

					} else {
						desc = String
								.format(
										appContext
												.getString(R.string.fileitem_file_size_format_gb),
										size);
					}
				}
			}
		}
			break;
		}

		return desc;
	}

	/**
	 * Runs on the task queue, called from MusicDescriptionTask. For a directory it counts only
	 * direct subfolders and music files, typing each child with detectType; other files are
	 * ignored.
	 */
	public String getMusicDescription() {
		String desc;
		switch (data.mType) {
		case 2: {
			// track name and artist
			MusicTrack track = getMusicTrack();
			if (track != null) {
				desc = new StringBuilder(String.valueOf(PolishCharFixer
						.fixPolishChars(track.name))).append("\n").append(
						PolishCharFixer.fixPolishChars(track.artist))
						.toString();
			} else {
				desc = "";
			}
		}
			break;
		case 0: {
			int dirs = 0;
			int files = 0;
			File[] list = file.listFiles();
			if (list != null) {
				for (int i = 0; i < list.length; i++) {
					if (list[i] != null) {
						int type = detectType(list[i]);
						if (type == 0) {
							dirs++;
						} else if (type == 2) {
							files++;
						}
					}
				}
			}

			if (dirs == 0 && files == 0) {
				desc = appContext
						.getString(R.string.fileitem_folder_has_no_music_files);
			} else {
				desc = dirs
						+ " "
						+ appContext.getString(R.string.fileitem_folders)
						+ "\n" + files + " "
						+ appContext.getString(R.string.fileitem_songs);
			}
		}
			break;
		default:
			desc = "";
			break;
		}
		return desc;
	}

	/**
	 * Unlike the other async getters, the placeholder is an empty string, which is returned until
	 * the task stores a value.
	 */
	public String getDescription2Async(Handler handler, int msg) {

		if (data.mDescription2 == null) {
			data.mDescription2 = "";
			executor.enqueue(3,
					new Description2Task(this, handler, msg));
		}

		return data.mDescription2;
	}

	/**
	 * Images (1) and applications (3) have no case here and get the generic "other" icon.
	 */
	public int getIconForType(int type) {

		int ret = R.drawable.file_icon_other;

		switch (type) {
		case 0:
			ret = R.drawable.icon_dir;
			break;
		case 2:
			ret = R.drawable.file_icon_music;
			break;
		case 4:
			ret = R.drawable.file_icon_data;
			break;
		}
		return ret;
	}

	/**
	 * Values are autoboxed Integers, which detectType unboxes.
	 */
	private void initExtensionTypes() {
		extensionTypes = new HashMap();

		extensionTypes.put("apk", 3);

		extensionTypes.put("mp3", 2);

		extensionTypes.put("jpg", 1);
		extensionTypes.put("bmp", 1);
		extensionTypes.put("png", 1);
		extensionTypes.put("gif", 1);

		extensionTypes.put("ogg", 2);
		extensionTypes.put("oga", 2);
		extensionTypes.put("wma", 2);
		extensionTypes.put("aac", 2);
		extensionTypes.put("flac", 2);
		extensionTypes.put("wav", 2);
		extensionTypes.put("ra", 2);
	}

	public int getType() {

		if (data.mType == -1) {
			data.mType = detectType(file);
		}

		return data.mType;
	}

	/**
	 * Directories are checked first. The last dot in the whole path is used, so
	 * "/sdcard/my.dir/README" yields "dir/readme", which is not in the table and becomes type 4,
	 * while "Song.MP3" becomes 2.
	 */
	private int detectType(File f) {
		if (f.isDirectory()) {
			return 0;
		}

		String path = f.getAbsolutePath();

		int index = path.lastIndexOf('.');

		if (index >= 0) {

			String ext = path.substring(index + 1, path.length()).toLowerCase();

			Integer type = (Integer) extensionTypes.get(ext);

			if (type != null) {
				return type.intValue();
			}
		}

		//file without a known extension is a data file
		return 4;
	}

	public File getFile() {
		return file;
	}

	public int getIcon() {
		return getIconForType(getType());
	}

	/**
	 * The caller's code travels in arg1; a null handler means nobody is notified.
	 */
	final void notifyHandler(Handler handler, int msg) {
		if (handler != null) {
			Message message = new Message();
			message.arg1 = msg;
			handler.sendMessage(message);
		}
	}

	/**
	 * Returns the first jpg or png file that listFiles reports. listFiles gives no order, so which
	 * picture wins depends on the file system.
	 */
	final String findThumbFile() {
		if (file.isDirectory() == false) {
			return null;
		}

		ExtensionFilter filter = new ExtensionFilter(this);
		File[] list = file.listFiles(filter);

		if (list != null) {
			for (int i = 0; i < list.length; i++) {
				if (list[i] != null && list[i].exists()
						&& list[i].isFile() == true) {
					return list[i].getAbsolutePath();
				}
			}
		}

		return null;
	}

	public boolean isRecursiveFolder() {
		return recursive && getType() == 0;
	}

	/**
	 * Directories are marked 1 when FolderFilter contains their path and 0 otherwise; the value is
	 * computed once and then cached.
	 */
	public int getMarkState(Context context) {
		if (markState == -1) {
			if (getType() == 0) {
				final String path = file.getAbsolutePath();
				final boolean hasFolder = FolderFilter.getInstance()
						.containsDirectory(path);
				markState = hasFolder ? 1 : 0;
			}
		}

		return markState;
	}

	/**
	 * For directories, 1 adds the folder to FolderFilter, 0 removes it, and the filter is saved
	 * either way. The field always ends up holding aMarkState.
	 */
	public void setMarkState(Context context, int aMarkState) {
		if (markState != aMarkState) {
			if (getType() == 0) {
				if (aMarkState == 1) {
					FolderFilter.getInstance().addDirectory(file);
				} else if (aMarkState == 0) {
					FolderFilter.getInstance().removeDirectory(
							file.getAbsolutePath());
				}

				FolderFilter.getInstance().save(context);

				markState = -1;
				markState = getMarkState(context);
			}
		}

		markState = aMarkState;
	}

	/**
	 * Lists only music files, not subfolders. Each child is created through getFileItem in music
	 * mode, so the cache gains an entry for every entry in the folder.
	 */
	public LinkedList getChildren() {
		if (children != null) {
			return children;
		}

		children = new LinkedList();

		// A non-directory yields an empty list, which is also cached.
		if (file != null && !file.isDirectory()) {
			return children;
		}

		File[] list = file.listFiles();

		if (list == null) {
			return children;
		}

		for (int i = 0; i < list.length; i++) {
			if (list[i] == null) {
				continue;
			}

			FileItem item = FileItem.getFileItem(appContext, list[i], true,
					false);

			if (item == null) {
				continue;
			}

			if (item.getType() == 2) {
				children.add(item);
			}
		}

		return children;
	}
}
