/*
 * Forwards a click on a bar button to the activity's onMenuItemSelected for the options panel, so
 * the click is handled like choosing that menu item.
 */
package unnamed;

import android.view.MenuItem;
import android.view.View;
import android.view.Window;

class MenuItemClickListener implements View.OnClickListener {
	private final MenuItem menuItem;
	final LegacyActionBar actionBar;
	
	MenuItemClickListener(LegacyActionBar actionBar, MenuItem menuItem) {
		this.actionBar = actionBar;
		this.menuItem = menuItem;
	}
	
	@Override
	public void onClick(View view) {
		actionBar.activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuItem);
	}
}
