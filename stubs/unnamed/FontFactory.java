// Stand-in for AndEngine's FontFactory: the caller brings the typeface, so the asset path is not needed.
package unnamed;

import android.graphics.Typeface;

public class FontFactory {
	public static void setAssetBasePath(String path) {
	}

	public static Font createFromAsset(TextureAtlas atlas, Typeface typeface, float size, boolean antiAlias, int color) {
		return new Font(typeface, size, antiAlias, color);
	}
}
