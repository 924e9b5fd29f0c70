// Stand-in for AndEngine's Text: a text node sized by its font (widest line by lines x line height).
package unnamed;

public class TextEntity extends Scene {
	private final String text;
	private final float width, height;

	/**
	 * The options and graphics are ignored here, whereas AndEngine's Text uses the options'
	 * alignment.
	 */
	public TextEntity(float x, float y, GlFont font, String text, LabelOptions options, GlGraphics graphics) {
		super(x, y);
		this.text = text;
		String[] lines = text.split("\n");
		float widest = 0;
		for (String line : lines) {
			widest = Math.max(widest, font.getStringWidth(line));
		}
		width = widest;
		height = lines.length * font.getLineHeight();
		rotationCenterX = scaleCenterX = width / 2;
		rotationCenterY = scaleCenterY = height / 2;
	}

	public String getText() {
		return text;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public float getWidthScaled() {
		return width * scale;
	}

	public float getHeightScaled() {
		return height * scale;
	}

	public void setShaderProgram(AlphaShaderProgram program) {
	}
}
