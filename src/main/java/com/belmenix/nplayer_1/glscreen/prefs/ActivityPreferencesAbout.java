/*
 * Shows the About preference screen: it loads the about layout, attaches click listeners built
 * from this activity to the what's-new and open-source items, and fills the version and build
 * items with the installed package's version name and code.
 */
package com.belmenix.nplayer_1.glscreen.prefs;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.belmenix.nplayer_1.R;

import unnamed.AboutDialogListener;
import unnamed.Logger;
import unnamed.OpenSourcesListener;

@SuppressWarnings("deprecation")
public class ActivityPreferencesAbout extends PreferenceActivity
{	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.about_settings);		
		
		Preference whatsnewbtn = findPreference(getString(R.string.pref_whatnew_btn));
		whatsnewbtn.setOnPreferenceClickListener(new AboutDialogListener(this));
		
		Preference opensource = findPreference(getString(R.string.pref_filter_license));
		opensource.setOnPreferenceClickListener(new OpenSourcesListener(this));
		
		// The lookup uses this app's own package name, so the NameNotFoundException path only
		// logs, and the two summaries then keep whatever the layout defines.
		PackageInfo pInfo = null;
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			
			Preference versionNull = findPreference("version_null");
			Preference buildNull = findPreference("build_null");
			
			versionNull.setSummary(pInfo.versionName);
			// versionCode is an int, so it is converted to text before it can be a summary.
			buildNull.setSummary(String.valueOf(pInfo.versionCode));
			
		} catch (PackageManager.NameNotFoundException e) {		
			Logger.error("ActivityPreferencesAbout","NameNotFoundException: " , e);
		}
	}
}
