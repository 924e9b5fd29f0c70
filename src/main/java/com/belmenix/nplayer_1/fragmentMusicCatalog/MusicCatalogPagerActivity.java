/*
 * Shows the catalog sections as swipeable pages with a title strip, and the pages come from a
 * CatalogPagerAdapter. onCreate builds the pager at position 0, then registers a
 * PagerContentPrefListener on the default shared preferences. onDestroy unregisters that same
 * listener instance. setupPager makes a fresh adapter each time it runs, so it can be called again
 * to rebuild the pages at a chosen position. The back key and activity results go to the fragment
 * of the page currently shown, which is found through the adapter's getFragment.
 */
package com.belmenix.nplayer_1.fragmentMusicCatalog;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.actionbar.ActionBarActivity;
import com.belmenix.nplayer_1.glscreen.ActivityEQ;
import com.belmenix.nplayer_1.glscreen.Main;
import com.belmenix.nplayer_1.glscreen.prefs.ActivityPreferencesMain;
import com.belmenix.nplayer_1.help.ActivityHelp;
import com.viewpagerindicator.TitlePageIndicator;
import com.viewpagerindicator.TitlePageIndicator.IndicatorStyle;

import unnamed.AlbumArtUtils;
import unnamed.Logger;
import unnamed.FileBrowserFragment;
import unnamed.CatalogPagerAdapter;
import unnamed.PagerContentPrefListener;

/**
 * Activity to display views for the pager
 */
public class MusicCatalogPagerActivity extends ActionBarActivity
{
	/**
	 * Public so that code outside this activity can reach the pager and indicator directly.
	 */
	public ViewPager viewPager = null;									// The view pager used in the activity
	private CatalogPagerAdapter pagerAdapter = null;					// Reference to the pager adapter

	public TitlePageIndicator titleIndicator = null;

	/**
	 * Static accessor that returns the same adapter as getPagerAdapter.
	 */
	public static CatalogPagerAdapter getAdapter(MusicCatalogPagerActivity activity)
	{
		return activity.pagerAdapter;
	}

	/**
	 * Kept in a field so that onDestroy can unregister the same instance, and because shared
	 * preferences hold registered listeners only weakly.
	 */
	SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;
	
	@Override
	protected void onCreate(Bundle instance) 
	{
		super.onCreate(instance);
		super.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.activity_music_catalog_pager);
		// Must run after setContentView, since setupPager looks up the pager and indicator views
		// by id.
		setupPager(0);
		
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		preferenceChangeListener = new PagerContentPrefListener(this);
		sharedPrefs.registerOnSharedPreferenceChangeListener(preferenceChangeListener);

		Logger.log("-- Memory Report --", "onCreate");
		Logger.logMemoryReport();
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	/**
	 * Inflates the options menu for this activity.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.catalog_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.main_menu_search:
				onSearchRequested();
				break;
				
			case R.id.main_menu_download_albumarts:
			    AlbumArtUtils aaUtils = new AlbumArtUtils();
				aaUtils.showPrompt(this, false);
				break;
				
			case android.R.id.home:
				Intent intent = new Intent(this, Main.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
				
			case R.id.main_menu_EQ:
				startActivity(new Intent(this, ActivityEQ.class));
				return true;
			
			case R.id.main_menu_help:
				startActivity(new Intent(this, ActivityHelp.class));
				return true;
				
			case R.id.main_menu_options:
				startActivity(new Intent(this, ActivityPreferencesMain.class));
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Sets up the pager and its title indicator, starting at the given position
	 * @param defaultPosition
	 */
	public void setupPager(int defaultPosition)
	{
		// A new adapter replaces any earlier one, and it uses the support fragment manager to hold
		// page fragments.
		pagerAdapter = new CatalogPagerAdapter(super.getSupportFragmentManager(), this);

		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(defaultPosition);
		
		titleIndicator = (TitlePageIndicator)findViewById(R.id.indicator);
		titleIndicator.setViewPager(viewPager);
		titleIndicator.setFooterIndicatorStyle(IndicatorStyle.Underline);
		// The indicator's position is set as well so the title strip matches the page chosen
		// above.
		titleIndicator.setCurrentItem(defaultPosition);

		// The title strip only appears when there is more than one page to switch between; with
		// one page or none it is hidden and takes no space.
		if(pagerAdapter.getCount() > 1)
			titleIndicator.setVisibility(View.VISIBLE);
		else
			titleIndicator.setVisibility(View.GONE);
	}
	
	@Override
	protected void onDestroy()
	{
		// Unregistered before the superclass teardown so the listener stops getting preference
		// changes once the activity is going away.
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		sharedPrefs.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
		
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Catalog type 6 is the file browser
		if (keyCode == KeyEvent.KEYCODE_BACK && pagerAdapter.getCatalogType(viewPager.getCurrentItem()) == 6)
		{
			// On a type 6 page the adapter's fragment is cast to FileBrowserFragment; it may be
			// null, which is checked, and a true result from navigateUp consumes the back press.
			FileBrowserFragment browser = (FileBrowserFragment) pagerAdapter.getFragment(viewPager.getCurrentItem());
			if (browser!=null && browser.navigateUp())
				return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public CatalogPagerAdapter getPagerAdapter() {
		return pagerAdapter;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only the fragment of the current page gets the result, so a result that arrives after
		// the user has swiped to another page goes to that other page.
		Fragment f = pagerAdapter.getFragment(viewPager.getCurrentItem());
		if(f != null)
			f.onActivityResult(requestCode, resultCode, data);
	}

}
