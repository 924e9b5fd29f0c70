/*
 * Builds an action bar for older platforms inside a custom window title. onCreate requests the
 * custom title feature. onPostCreate installs the bar layout and adds a home button and a title.
 * It then has the activity fill a menu and turns each item whose id is in hiddenItemIds into an
 * image button. onCreateOptionsMenu hides those same ids from the normal options menu, so each one
 * appears only in the bar. Clicks on the buttons go back to the activity through
 * MenuItemClickListener.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belmenix.nplayer_1.R;

import java.util.HashSet;
import java.util.Set;

public class LegacyActionBar extends ActionBarDelegate {

	protected LegacyActionBar(Activity activity) {
		super(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before the activity sets its content, so this must
		// run in onCreate ahead of setContentView.
		activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	}
	
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		// Fills the custom title area requested in onCreate with the bar layout;
		// setupActionBarView and addMenuItemButton find its group by id only after this.
		activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_compat);
		
		setupActionBarView();
		
		// The activity fills this menu as it would fill the real options menu; only items it
		// creates with ids in hiddenItemIds get a button.
		ActionBarMenu actionBarMenu = new ActionBarMenu(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, actionBarMenu);
		activity.onPrepareOptionsMenu(actionBarMenu);
		
		for (int i = 0; i < actionBarMenu.size(); i++) {
			MenuItem item = actionBarMenu.getItem(i);
			if (hiddenItemIds.contains(item.getItemId())) {
				addMenuItemButton(item);
			}
		}
	}

	private void setupActionBarView() {
		ViewGroup actionBarGroup = findActionBarGroup();
		if (actionBarGroup == null) {
			return;
		}
		
		// A width of 0 with weight 1 lets the title take all the space left between the home
		// button and the item buttons added after it.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				0,
				LinearLayout.LayoutParams.FILL_PARENT);
		layoutParams.weight = 1;
		
		ActionBarMenu menu = new ActionBarMenu(activity);
		ActionBarMenuItem homeMenuItem = new ActionBarMenuItem(menu, android.R.id.home, 0, activity.getString(R.string.app_name));
		homeMenuItem.setIcon(R.drawable.ic_home);
		// The home button goes in before the title, and item buttons from onPostCreate come after
		// it, which fixes their left-to-right order.
		addMenuItemButton(homeMenuItem);
		
		TextView title = new TextView(activity, null, R.attr.actionbarCompatTitleStyle);
		title.setId(R.id.actionbar_compat_title);
		title.setLayoutParams(layoutParams);
		title.setText(activity.getTitle());
		
		actionBarGroup.addView(title);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Each hidden id is expected to exist in the menu, since the result of findItem is used
		// directly.
		for (Integer hiddenMenuItemId : (Set<Integer>) hiddenItemIds) {
			menu.findItem(hiddenMenuItemId).setVisible(false);
		}
		
		return true;
	}
	
	@Override
	public void setTitle(CharSequence title, int color) {
		// The color argument is not used, and nothing happens if the bar's title view is absent.
		TextView titleView = (TextView) activity.findViewById(R.id.actionbar_compat_title);
		if (titleView != null) {
			titleView.setText(title);
		}
	}
	
	@Override
	public MenuInflater wrapMenuInflater(MenuInflater menuInflater) {
		// Menus inflated through this delegate pass through an ActionBarMenuInflater that is given
		// this bar.
		return new ActionBarMenuInflater(this, activity, menuInflater);
	}
	
	private ViewGroup findActionBarGroup() {
		return (ViewGroup) activity.findViewById(R.id.actionbar_compat);
	}

	/**
	 * Returns null and adds nothing when the bar layout is missing. The home item gets its own
	 * style and width, and every other item uses the shared item style and width.
	 */
	private View addMenuItemButton(MenuItem menuItem) {
		View result = null;
		
		int id = menuItem.getItemId();
		ViewGroup actionBarGroup = findActionBarGroup();
		
		if (actionBarGroup != null) {
			ImageButton button = new ImageButton(
					activity, 
					null,
					id == android.R.id.home ? R.attr.actionbarCompatItemHomeStyle : R.attr.actionbarCompatItemStyle
			);
			
			button.setLayoutParams(new ViewGroup.LayoutParams(
					(int) activity.getResources().getDimension(
							id == android.R.id.home ? R.dimen.actionbar_compat_button_home_width : R.dimen.actionbar_compat_button_width
					),
					ViewGroup.LayoutParams.FILL_PARENT
			));
			
			// The refresh button gets a fixed id so it and its progress spinner can be found later
			// by id.
			if (id == R.id.menu_refresh) {
				button.setId(R.id.actionbar_compat_item_refresh);
			}
			
			button.setImageDrawable(menuItem.getIcon());
			button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			button.setContentDescription(menuItem.getTitle());
			button.setOnClickListener(new MenuItemClickListener(this, menuItem));
			
			actionBarGroup.addView(button);
			
			if (menuItem.getItemId() == R.id.menu_refresh) {
				ProgressBar progressBar = new ProgressBar(activity, null, R.attr.actionbarCompatProgressIndicatorStyle);
				
				int w = activity.getResources().getDimensionPixelSize(R.dimen.actionbar_compat_button_width);
				int h = activity.getResources().getDimensionPixelSize(R.dimen.actionbar_compat_height);
				
				// The spinner is half a button wide, centred in a button-wide slot and vertically
				// in the bar: with w 56 and h 48 it is 28 square, with side margins of 14 and a
				// top margin of 10.
				int progressBarWidth = w / 2;
				int progressBarPadding = (w - progressBarWidth) / 2;
				
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						progressBarWidth, 
						progressBarWidth
				);
				layoutParams.setMargins(
						progressBarPadding, 
						(h - progressBarWidth) / 2, 
						progressBarPadding, 
						0
				);
				
				progressBar.setLayoutParams(layoutParams);
				// Starts hidden; nothing in this class shows it.
				progressBar.setVisibility(View.GONE);
				progressBar.setId(R.id.actionbar_compat_item_refresh_progress);
				
				actionBarGroup.addView(progressBar);
			}
			
			result = button;
		}
		
		return result;
	}
	
	/**
	 * A raw set of Integer menu ids; each id in it is hidden from the options menu and shown as a
	 * bar button instead.
	 */
	protected Set hiddenItemIds = new HashSet();
}
