/*
 * Shows the lock screen preferences and keeps three dependent items (always visible, unlock to
 * home screen, hide notification bar) enabled only while the lock screen enable switch is on. It
 * listens for shared preference changes and reruns the same update whenever that switch's key
 * changes.
 */
package com.belmenix.nplayer_1.glscreen.prefs;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.belmenix.nplayer_1.R;

@SuppressWarnings("deprecation")
public class ActivityPreferencesLockScreen extends PreferenceActivity
implements SharedPreferences.OnSharedPreferenceChangeListener
{
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.lockscreen_preferences);

		prefs =  PreferenceManager.getDefaultSharedPreferences(this);
		// Unregistering first means that a repeat call still leaves only one registration for this
		// activity.
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		prefs.registerOnSharedPreferenceChangeListener(this);

		// Runs once at start so the dependent items match the stored switch before any change
		// arrives.
		updateLockScreenItems();
	}

	private void updateLockScreenItems() {
		// A missing value counts as enabled, so on a fresh install all three dependent items start
		// enabled.
		boolean isEnabled = prefs.getBoolean(getString(R.string.pref_lockscreen_enable), true);

		Preference alwaysvisible = findPreference(getString(R.string.pref_lockscreen_always_visible));
		Preference unlock_to_home = findPreference(getString(R.string.pref_lockscreen_unlock_to_homescreen));
		Preference hide_onscrn = findPreference(getString(R.string.pref_lockscreen_hide_notification_bar));

		if(isEnabled) {			
			alwaysvisible.setEnabled(true);
			unlock_to_home.setEnabled(true);
			hide_onscrn.setEnabled(true);			
		}
		else {            	
			alwaysvisible.setEnabled(false);
			unlock_to_home.setEnabled(false);
			hide_onscrn.setEnabled(false);			
		}
	}	

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,	String key)
	{
		// Changes to any other key are ignored; only the enable switch affects the dependent
		// items.
		if(key.equals(getString(R.string.pref_lockscreen_enable))) {
			updateLockScreenItems();			
		}
	}
}
