// Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory: reads the asset's size, adds it to the atlas as
// a source (decoded when the atlas loads) and gives its region, even if loading fails later.
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class TextureFactory {
	private static String basePath = "";

	public static void setAssetBasePath(String path) {
		basePath = path;
	}

	public static TextureRegion createFromAsset(TextureAtlas atlas, Context context, String name, int x, int y) {
		String path = basePath + name;
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		try (InputStream in = context.getAssets().open(path)) {
			BitmapFactory.decodeStream(in, null, bounds);
		} catch (IOException e) {
			Logger.warn("TextureFactory", "Cannot read asset " + path, e);
		}
		int width = Math.max(bounds.outWidth, 0), height = Math.max(bounds.outHeight, 0);
		atlas.addSource(new TextureSourceRegion(context.getAssets(), path, x, y, width, height));
		return new TextureRegion(atlas, x, y, width, height);
	}
}
