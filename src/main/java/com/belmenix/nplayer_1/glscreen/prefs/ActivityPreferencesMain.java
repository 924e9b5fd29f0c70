/*
 * Shows the main settings hub. A stored paid flag picks one of two layouts. The activity then sets
 * a default exit behaviour, wires each navigation or action item to a listener built from this
 * activity, and enables the music catalog filter list only while filtering is on. While alive, it
 * listens for shared preference changes. A filter change toggles the filter list and rebuilds the
 * album art cache, a doubled-albums change also rebuilds the cache, and the two album art
 * checkboxes are refreshed from storage. Outside code reaches the stream server checkbox and its
 * warning dialog through static accessors.
 */
package com.belmenix.nplayer_1.glscreen.prefs;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.belmenix.nplayer_1.R;

import unnamed.AboutOpenListener;
import unnamed.AdvancedOpenListener;
import unnamed.AlbumArtCache;
import unnamed.FileBrowserOpenListener;
import unnamed.HeadsetOpenListener;
import unnamed.LockScreenOpenListener;
import unnamed.Logger;
import unnamed.MainCheckCancelListener;
import unnamed.MainCheckDisableListener;
import unnamed.MainCheckEnableListener;
import unnamed.MainManagerListener;
import unnamed.MainToggleDialogListener;
import unnamed.MusicCatalogSelectListener;
import unnamed.OptionsDialogListener;
import unnamed.ScrobblerOpenListener;
import unnamed.SyncClickListener;
import unnamed.ForumClickListener;

@SuppressWarnings("deprecation")
public class ActivityPreferencesMain extends PreferenceActivity
implements SharedPreferences.OnSharedPreferenceChangeListener
{
	/**
	 * Read once in onCreate; it decides the layout and whether the purchase item is wired.
	 */
	private boolean paidVersion;
	private SharedPreferences prefs;
	private Preference filterListPref;
	private CheckBoxPreference audioStreamServerPref;

	public static CheckBoxPreference getAudioStreamServerPref(
			ActivityPreferencesMain a) {
		return a.audioStreamServerPref;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// A missing flag counts as free, so the free layout is used by default.
		paidVersion = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("paid_version_flag", false);
		
		if(!paidVersion) addPreferencesFromResource(R.xml.main_preferences);
		else addPreferencesFromResource(R.xml.main_preferences_paid);

		ListPreference exitbehaviour = (ListPreference) findPreference(getString(R.string.pref_main_exit_behaviour_key));
		
		String s1 = exitbehaviour.getValue();
		// A null value means no exit behaviour is stored yet; setValue also persists the exit
		// warning default.
		if(s1 == null) {
			s1 = getString(R.string.enableExitWarning);
			exitbehaviour.setValue(s1);			
		}
		
		
		Preference btn = findPreference(getString(R.string.pref_filebrowser_btn));
		btn.setOnPreferenceClickListener(new FileBrowserOpenListener(this));		

		btn = findPreference(getString(R.string.pref_lockscreen_btn));
		btn.setOnPreferenceClickListener(new LockScreenOpenListener(this));		
		
		btn = findPreference(getString(R.string.pref_main_scrobbler_btn));
		btn.setOnPreferenceClickListener(new ScrobblerOpenListener(this));
		
		btn = findPreference(getString(R.string.pref_send_logs_btn));
		btn.setOnPreferenceClickListener(new MainManagerListener(this));

		prefs =  PreferenceManager.getDefaultSharedPreferences(this);
		// Paired with the unregister in onDestroy, so callbacks arrive only between creation and
		// destruction.
		prefs.registerOnSharedPreferenceChangeListener(this);

		btn = findPreference(getString(R.string.pref_download_albumarts_btn));
		btn.setOnPreferenceClickListener(new OptionsDialogListener(this));	                		

		audioStreamServerPref = (CheckBoxPreference) findPreference(getString(R.string.pref_filter_audiostreamserver_key));
		audioStreamServerPref.setOnPreferenceClickListener(new MainToggleDialogListener(this));		

		filterListPref = findPreference(getString(R.string.filebrowser_pref_filterlist));
		filterListPref.setOnPreferenceClickListener(new MusicCatalogSelectListener(this));

		// Gives the filter list its initial state from storage; the same check runs again when the
		// filter key changes.
		if(prefs.getBoolean(getString(R.string.filebrowser_pref_enablefilter), false)) {
			filterListPref.setEnabled(true);
		} else {
			filterListPref.setEnabled(false);
		}

		// The purchase item is looked up only with the free layout, and that is the only layout
		// this code wires it for.
		if(!paidVersion) {
			Preference sync = findPreference(getString(R.string.pref_main_purchase_btn));
			sync.setOnPreferenceClickListener(new SyncClickListener(this));
		}

		Preference forum = findPreference(getString(R.string.pref_forum_btn));
		forum.setOnPreferenceClickListener(new ForumClickListener(this));
		
		Preference mainaboutbtn = findPreference(getString(R.string.pref_main_about_btn));
		mainaboutbtn.setOnPreferenceClickListener(new AboutOpenListener(this));
                
		Preference headset = findPreference("pref_headset_btn");
		headset.setOnPreferenceClickListener(new HeadsetOpenListener(this));
		
		Preference advanced = findPreference("pref_advanced");
		advanced.setOnPreferenceClickListener(new AdvancedOpenListener(this));
	}

	@Override
	protected void onDestroy()
	{
		// Unregistered before super.onDestroy so no callback reaches a destroyed activity.
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	// Stream server
	private AlertDialog buildAudioStreamWarningDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);								

		builder.setMessage(getString(R.string.pref_filter_audiostreamserver_warning_msg));	              
		builder.setPositiveButton(getString(R.string.ok), new MainCheckEnableListener(this));	              
		builder.setNegativeButton(getString(R.string.cancel), new MainCheckDisableListener(this));	
		builder.setOnCancelListener(new MainCheckCancelListener(this));

		return builder.create();
	}

	public static AlertDialog getAudioStreamWarningDialog(
			ActivityPreferencesMain a) {
		return a.buildAudioStreamWarningDialog();
	}	

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,	String key)
	{
		// Re-inits, rebuilds, then refreshes the album art cache in that order; init takes the
		// application context, so the cache does not hold on to this activity.
		if(key.equals(getString(R.string.pref_filter_doubled_albums))) {
			Logger.debug("ActivityPreferencesMain","Reloading appliaction database...");
			AlbumArtCache.getInstance().init(getApplicationContext());
			AlbumArtCache.getInstance().rebuild();
			AlbumArtCache.getInstance().refresh();

			Logger.debug("ActivityPreferencesMain","Reloading finished");
		}
		else if(key.equals(getString(R.string.pref_save_albumarts_to_phone)) ||
				key.equals(getString(R.string.pref_autodownload_missing_albumarts))) {

			// Rereads both album art flags from storage and sets the checkboxes, so they show the
			// stored values even when something other than the checkbox itself wrote them.
			CheckBoxPreference checkbox_saveToPhone = (CheckBoxPreference) findPreference(getString(R.string.pref_save_albumarts_to_phone));
			checkbox_saveToPhone.setChecked(prefs.getBoolean(getString(R.string.pref_save_albumarts_to_phone), false));

			CheckBoxPreference checkbox_auto = (CheckBoxPreference) findPreference(getString(R.string.pref_autodownload_missing_albumarts));
			checkbox_auto.setChecked(prefs.getBoolean(getString(R.string.pref_autodownload_missing_albumarts), false));
		}
		else if(key.equals(getString(R.string.filebrowser_pref_enablefilter))) {
			/* Filter preference
			 * 
			 */
			if(prefs.getBoolean(getString(R.string.filebrowser_pref_enablefilter), false)) {
				filterListPref.setEnabled(true);
			} else {
				filterListPref.setEnabled(false);
			}

			// Toggling the filter changes which music is included, so the cache is rebuilt here
			// the same way as for doubled albums, but init gets this activity as its context.
			AlbumArtCache.getInstance().init(this);
			AlbumArtCache.getInstance().rebuild();
			AlbumArtCache.getInstance().refresh();
		}
	}
}
