/*
 * Delegate created for platform levels 11 to 13 and the parent of the level 14 one; it records the
 * options menu it receives.
 */
package unnamed;

import android.app.Activity;
import android.view.Menu;
import android.view.View;

public class HoneycombActionBar extends ActionBarDelegate {
	private Menu menu;
	private View customView = null;
	
	protected HoneycombActionBar(Activity activity) {
		super(activity);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;
		return super.onCreateOptionsMenu(menu);
	}
}
