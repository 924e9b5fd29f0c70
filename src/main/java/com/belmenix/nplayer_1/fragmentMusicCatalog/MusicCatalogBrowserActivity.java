/*
 * Hosts one catalog list fragment whose kind comes from the intent's integer extra, and sets the
 * activity title to match. On a fresh start onCreate builds the fragment through createFragment
 * and adds it under the tag "CONTENT_FRAGMENT". On recreation it looks the restored fragment up by
 * that tag instead. The contentFragment field is then used by onKeyDown for back navigation and by
 * onActivityResult to pass results on. The options menu opens search, album art download,
 * equalizer, help and preferences, and the home item returns to Main.
 */
package com.belmenix.nplayer_1.fragmentMusicCatalog;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.actionbar.ActionBarActivity;
import com.belmenix.nplayer_1.glscreen.ActivityEQ;
import com.belmenix.nplayer_1.glscreen.Main;
import com.belmenix.nplayer_1.glscreen.prefs.ActivityPreferencesMain;
import com.belmenix.nplayer_1.help.ActivityHelp;

import unnamed.AlbumArtUtils;
import unnamed.Logger;
import unnamed.FileBrowserFragment;
import unnamed.AlbumsFragment;
import unnamed.ArtistListFragment;
import unnamed.GenreListFragment;
import unnamed.PlaylistListFragment;
import unnamed.TracksFragment;
import android.support.v4.app.FragmentTransaction;
import unnamed.BaseListFragment;

/**
 * Activity hosting a single catalog fragment chosen by the type passed in the intent.
 */
public class MusicCatalogBrowserActivity extends ActionBarActivity 
{
	public static String EXTRA_BROWSER_DATA = "browser_data";
	private int catalogType = -1;
	private FragmentTransaction transaction;
	private Fragment contentFragment;
	private long selectedId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_catalog_browser);
		super.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Catalog type defaults to albums (2)
		catalogType = getIntent().getIntExtra(EXTRA_BROWSER_DATA, 2);

		// A null bundle means a first creation; on recreation the fragment manager has already
		// restored the fragment, so adding another would put a second copy in the container.
		if (savedInstanceState == null) 
		{
			// Create the browser fragment and pass it the arguments from the intent that started the activity
			transaction = super.getSupportFragmentManager().beginTransaction();
			contentFragment = createFragment(catalogType);
			// A type outside 1..6 (for example 0 or 7) yields null, which leaves the container
			// empty and skips the memory report below.
			if (contentFragment == null)
				return;

			// The fragment receives every intent extra, including EXTRA_BROWSER_DATA itself.
			contentFragment.setArguments(getIntent().getExtras());
			transaction.add(R.id.browser_fragment, contentFragment, "CONTENT_FRAGMENT").commit();
		} 
		else
			contentFragment = getSupportFragmentManager().findFragmentByTag("CONTENT_FRAGMENT");
		
		Logger.log("-- Memory Report --", "onCreate");
		Logger.logMemoryReport();
  	}
	
	/**
	 * Maps a catalog type to a new fragment and, as a side effect, sets the activity title; for
	 * example type 4 sets the genres title and returns a GenreListFragment, while any other
	 * unlisted value returns null and leaves the title unchanged.
	 */
	public Fragment createFragment(int type)
	{
		BaseListFragment fragment = null;
		
		switch(type)
		{
			case 1:
				this.setTitle(R.string.title_artists);
				fragment = new ArtistListFragment();
				break;
			case 2:
				this.setTitle(R.string.title_albums);
				fragment = new AlbumsFragment();
				break;
			case 3:
				this.setTitle(R.string.title_playlists);
				fragment = new PlaylistListFragment();
				break;
			case 4:
				this.setTitle(R.string.title_genres);
				fragment = new GenreListFragment();
				break;
			case 5:
				this.setTitle(R.string.title_tracks);
				fragment = new TracksFragment();
				break;
			case 6:
				this.setTitle(R.string.activitylibrarymusic_category_sdcard);
				fragment = new FileBrowserFragment();
				break;
		}
		
		return fragment;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		// instanceof is false for a null field, so only a file browser page reaches the cast; when
		// navigateUp returns true the back press is consumed, otherwise normal back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && contentFragment instanceof FileBrowserFragment)
		{
			FileBrowserFragment browser = (FileBrowserFragment) contentFragment;
			if (browser!=null && browser.navigateUp())
				return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results go only to the hosted fragment and are dropped when there is none.
		if(contentFragment != null)
			contentFragment.onActivityResult(requestCode, resultCode, data);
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
				Logger.log("MusicCatalogBrowserActivity", "OnMenuOptions download albumarts");
				
			    AlbumArtUtils aaUtils = new AlbumArtUtils();
				aaUtils.showPrompt(this, false);
				break;
				
			// FLAG_ACTIVITY_CLEAR_TOP reuses a Main instance already in the task and closes the
			// activities above it, including this one.
			case android.R.id.home:
				Intent intent = new Intent(this, Main.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
				
			// EQ and help return true directly, while the other handled items fall through to the
			// superclass call below.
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
}
