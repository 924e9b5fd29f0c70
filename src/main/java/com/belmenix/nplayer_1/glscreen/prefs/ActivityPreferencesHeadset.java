/*
 * Shows the headset preference screen from its layout, with no further wiring.
 */
package com.belmenix.nplayer_1.glscreen.prefs;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.belmenix.nplayer_1.R;

public class ActivityPreferencesHeadset extends PreferenceActivity {
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.headset_preferences);
	}
}
