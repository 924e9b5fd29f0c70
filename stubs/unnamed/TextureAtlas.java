// Stand-in for AndEngine's BitmapTextureAtlas: when the texture manager loads it, each source asset is decoded and
// its listener hears started, loaded or failed per source, and finished.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class TextureAtlas extends GlTexture {
	private final List<TextureSourceRegion> sources = new ArrayList<>();
	private TextureLoadListener listener;

	public TextureAtlas(int width, int height) {
		this(width, height, TextureOptions.DEFAULT);
	}

	public TextureAtlas(int width, int height, TextureOptions options) {
		super(options);
		this.width = width;
		this.height = height;
	}

	public void setTextureStateListener(TextureLoadListener listener) {
		this.listener = listener;
	}

	void addSource(TextureSourceRegion source) {
		sources.add(source);
	}

	void loadSources() {
		if (listener != null) {
			listener.onLoadingStarted(this);
		}
		for (TextureSourceRegion source : sources) {
			try (InputStream in = source.assets.open(source.path)) {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				if (bitmap == null) {
					throw new IOException("Cannot decode " + source.path);
				}
				// The decoded bitmap is only checked and then discarded, whereas AndEngine's atlas
				// draws it into the texture at the source's x, y.
				bitmap.recycle();
				if (listener != null) {
					listener.onTextureLoaded(this, source);
				}
			} catch (IOException e) {
				if (listener != null) {
					listener.onTextureLoadFailed(this, source, e);
				}
			}
		}
		if (listener != null) {
			listener.onLoadingFinished(this);
		}
	}
}
