// Stand-in for AndEngine's ETC1Texture: its data is the platform's ETC1Util.ETC1Texture; load() takes the size
// from it and reports data too short for that size as corruption.
package unnamed;

import android.opengl.ETC1Util;

import java.io.IOException;

public abstract class Etc1Texture extends GlTexture {
	protected ETC1Util.ETC1Texture data;

	protected Etc1Texture(TextureOptions options) {
		super(options);
	}

	protected void load() {
		if (data == null
				|| data.getData().capacity() < ((data.getWidth() + 3) / 4) * ((data.getHeight() + 3) / 4) * 8) {
			onCorrupted();
			throw new IllegalArgumentException("ETC1 texture data is corrupted");
		}
		width = data.getWidth();
		height = data.getHeight();
	}

	protected abstract ETC1Util.ETC1Texture loadEtc1Image() throws IOException;

	protected void onCorrupted() {
	}
}
