// Stand-in for AndEngine's Text under a second name (joined to TextEntity).
package unnamed;

public class TextLabel extends TextEntity {
	public TextLabel(float x, float y, GlFont font, String text, LabelOptions options, GlGraphics graphics) {
		super(x, y, font, text, options, graphics);
	}
}
