// Stand-in for AndEngine's TextOptions: keeps the alignment.
package unnamed;

import org.andengine.util.HorizontalAlign;

public class LabelOptions {
	final HorizontalAlign align;

	public LabelOptions(HorizontalAlign align) {
		this.align = align;
	}
}
