package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * ArtworkCache's store, measured in bytes of pixels.
 */
class BitmapLruCache extends LruCache<String, Bitmap> {

	BitmapLruCache(int maxBytes) {
		super(maxBytes);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return value.getByteCount();
	}
}
