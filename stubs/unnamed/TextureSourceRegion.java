// Stand-in for AndEngine's atlas texture source (an asset placed at x, y of an atlas).
package unnamed;

import android.content.res.AssetManager;

public class TextureSourceRegion {
	final AssetManager assets;
	final String path;
	final int x, y, width, height;

	TextureSourceRegion(AssetManager assets, String path, int x, int y, int width, int height) {
		this.assets = assets;
		this.path = path;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
