// Stand-in for AndEngine's Font: measured with android.graphics.Paint (typeface, size); line height = size.
package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font implements GlFont {
	private final Paint paint = new Paint();

	Font(Typeface typeface, float size, boolean antiAlias, int color) {
		paint.setTypeface(typeface);
		paint.setTextSize(size);
		paint.setAntiAlias(antiAlias);
		paint.setColor(color);
	}

	@Override
	public float getLineHeight() {
		return paint.getTextSize();
	}

	@Override
	public float getStringWidth(String text) {
		return paint.measureText(text);
	}
}
