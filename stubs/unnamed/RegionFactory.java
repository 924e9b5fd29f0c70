// Stand-in for AndEngine's TextureRegionFactory.extractFromTexture.
package unnamed;

public class RegionFactory {
	/**
	 * rotated is ignored, unlike in AndEngine.
	 */
	public static TextureRegion extractRegion(GlTexture texture, int x, int y, int width, int height, boolean rotated) {
		return new TextureRegion(texture, x, y, width, height);
	}
}
