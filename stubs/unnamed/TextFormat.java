// Stand-in for AndEngine's TextOptions under a second name (joined to LabelOptions).
package unnamed;

import org.andengine.util.HorizontalAlign;

public class TextFormat extends LabelOptions {
	public TextFormat(HorizontalAlign align) {
		super(align);
	}
}
