// Stand-in for AndEngine's IFont (Font implements it).
package unnamed;

public interface GlFont {
	float getLineHeight();

	float getStringWidth(String text);
}
