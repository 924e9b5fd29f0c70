package unnamed;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

/**
 * ActionBarDelegate provide default interface for Action Bar on each platform versions.
 * 
 */
public abstract class ActionBarDelegate {
	
	protected Activity activity;
	/**
	 * Factory method to return the appropriate ActionBarDelegate for the current platform.
	 * 
	 * @param activity The activity the ActionBar will be displayed in.
	 * @return The delegate for Honeycombs or Ice-cream sandwiches and above, or legacy.
	 */
	public static ActionBarDelegate create(Activity activity) {
		// SDK 14 and above gets IceCreamSandwichActionBar, SDK 11 to 13 gets HoneycombActionBar,
		// and anything older gets LegacyActionBar.
		ActionBarDelegate delegate = (Build.VERSION.SDK_INT >= 14 ? new IceCreamSandwichActionBar(activity)
				: Build.VERSION.SDK_INT >= 11 ? new HoneycombActionBar(activity) : new LegacyActionBar(activity));

		return delegate;
	}
	
	protected ActionBarDelegate(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * These default hooks do nothing; each subclass overrides only what its platform needs.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}
	
	public void onPostCreate(Bundle savedInstanceState) {
	}

	/**
	 * Returning true lets the options menu be shown.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	public void setTitle(CharSequence title, int color) {
	}
	
	public MenuInflater wrapMenuInflater(MenuInflater menuInflater) {
		return menuInflater;
	}
}
