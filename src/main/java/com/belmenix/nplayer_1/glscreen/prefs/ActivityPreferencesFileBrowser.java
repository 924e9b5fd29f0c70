/*
 * Shows the file browser preferences and makes sure the sort method list has a value, defaulting
 * to sorting by track name when none is stored yet.
 */
package com.belmenix.nplayer_1.glscreen.prefs;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import com.belmenix.nplayer_1.R;

public class ActivityPreferencesFileBrowser extends PreferenceActivity
{	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.filebrowser_settings);

		
		ListPreference sortMethodNull = (ListPreference) findPreference(getString(R.string.filebrowser_pref_sortmethod));		
		
		String s = sortMethodNull.getValue();
		// A null value means nothing is stored yet, and setValue also persists the default, so
		// later readers see it.
		if(s == null) {
			s = getString(R.string.filebrowser_pref_sortByTrackName);
			sortMethodNull.setValue(s);			
		}		
	}	
}
