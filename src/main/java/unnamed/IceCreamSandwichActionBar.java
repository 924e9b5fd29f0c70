/*
 * Delegate chosen for level 14 and up; it inherits all Honeycomb behaviour unchanged.
 */
package unnamed;

import android.app.Activity;

public class IceCreamSandwichActionBar extends HoneycombActionBar {
	
	protected IceCreamSandwichActionBar(Activity activity) {
		super(activity);
	}
}
