// Stand-in for AndEngine's TextureOptions (filtering and wrapping mean nothing without GL).
package unnamed;

public class TextureOptions {
	public static final TextureOptions DEFAULT = new TextureOptions();

	private TextureOptions() {
	}
}
