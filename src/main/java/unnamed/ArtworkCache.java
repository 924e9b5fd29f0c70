package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The process-wide memory cache of decoded pictures, keyed by URL or path, holding at most an
 * eighth of the heap.
 */
public class ArtworkCache {

	private static ArtworkCache instance;

	private final LruCache<String, Bitmap> cache = new BitmapLruCache((int) (Runtime.getRuntime().maxMemory() / 8));

	private ArtworkCache() {
	}

	public static synchronized ArtworkCache getInstance(Context context) {
		if (instance == null) {
			instance = new ArtworkCache();
		}
		return instance;
	}

	public boolean contains(String key) {
		return cache.get(key) != null;
	}

	public Bitmap get(String key) {
		return cache.get(key);
	}

	public void put(String key, Bitmap bitmap) {
		cache.put(key, bitmap);
	}

	/**
	 * Like put, but without replace an entry already there is kept.
	 */
	public void store(String key, Bitmap bitmap, boolean replace) {
		if (replace || cache.get(key) == null) {
			cache.put(key, bitmap);
		}
	}

	public void remove(String key) {
		cache.remove(key);
	}

	/**
	 * Decodes a picture file, halving it while it stays at least width x height (full size when
	 * either is 0 or less). The result is not cached: callers may recycle it.
	 */
	public Bitmap loadBitmap(String path, int width, int height) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(path, options);
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		if (width > 0 && height > 0) {
			while (options.outWidth / (options.inSampleSize * 2) >= width
					&& options.outHeight / (options.inSampleSize * 2) >= height) {
				options.inSampleSize *= 2;
			}
		}
		return decode(path, options);
	}

	private static Bitmap decode(String path, BitmapFactory.Options options) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
