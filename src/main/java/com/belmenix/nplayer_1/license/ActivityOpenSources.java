/*
 * Builds the open-source licences screen from the open_sources preference XML and gives each of
 * its seven keyed entries its own click listener, passing the activity as both constructor
 * arguments.
 */
package com.belmenix.nplayer_1.license;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.belmenix.nplayer_1.R;

import unnamed.DroidFuLicenseClickListener;
import unnamed.GoogleCollectLicenseClickListener;
import unnamed.HttpClientLicenseClickListener;
import unnamed.JaudiotaggerLicenseClickListener;
import unnamed.OpenAndEngineLicenseListener;
import unnamed.OpenGraphicsLicenseListener;
import unnamed.OpenViewPagerLicenseListener;

/**
 * Lists the open-source libraries; each entry opens its licence text in ActivityLicense.
 */
@SuppressWarnings("deprecation")
public class ActivityOpenSources extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preferences must be added before the lookups below, or findPreference finds nothing.
		addPreferencesFromResource(R.xml.open_sources);

		// Each key must match an entry in open_sources; a missing key makes findPreference return
		// null and this call throw a NullPointerException.
		findPreference("license_andengine").setOnPreferenceClickListener(new OpenAndEngineLicenseListener(this, this));
		findPreference("license_graphics").setOnPreferenceClickListener(new OpenGraphicsLicenseListener(this, this));
		findPreference("license_viewpager").setOnPreferenceClickListener(new OpenViewPagerLicenseListener(this, this));
		findPreference("license_droidfu").setOnPreferenceClickListener(new DroidFuLicenseClickListener(this, this));
		findPreference("license_googlecollect").setOnPreferenceClickListener(new GoogleCollectLicenseClickListener(this, this));
		findPreference("license_httpclient").setOnPreferenceClickListener(new HttpClientLicenseClickListener(this, this));
		findPreference("license_jaudiotagger").setOnPreferenceClickListener(new JaudiotaggerLicenseClickListener(this, this));
	}
}
