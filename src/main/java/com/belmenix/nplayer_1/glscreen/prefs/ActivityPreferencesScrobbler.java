/*
 * Shows the scrobbler settings, attaching a click listener to the album art download item and a
 * change listener to the scrobbling enable checkbox, both built from this activity. The change
 * listener's boolean result decides whether the new checked state is saved.
 */
package com.belmenix.nplayer_1.glscreen.prefs;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.belmenix.nplayer_1.R;

import unnamed.ScrobblerSyncListener;
import unnamed.ScrobblerToggleListener;

@SuppressWarnings("deprecation")
public class ActivityPreferencesScrobbler extends PreferenceActivity
{	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.scrobbler_settings);		
		
		Preference load_albumarts = findPreference("scrobbler_pref_lastfm_download_key");
		load_albumarts.setOnPreferenceClickListener(new ScrobblerSyncListener(this));
		
		CheckBoxPreference enable_scrobbler = (CheckBoxPreference) findPreference("scrobbler_pref_lastfm_key");
		enable_scrobbler.setOnPreferenceChangeListener(new ScrobblerToggleListener(this));
	}		
}
