// Stand-in for AndEngine's FontManager: keeps the fonts loaded.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class FontLibrary {
	private final List<GlFont> fonts = new ArrayList<>();

	public void add(GlFont font) {
		fonts.add(font);
	}
}
