/*
 * Shows the advanced preference screen around a high-quality textures checkbox. Clicks on that
 * checkbox go to a toggle listener built from this activity. Code outside this class reaches the
 * checkbox and a freshly built warning dialog through the two static accessors. The dialog's OK,
 * Cancel and back-key cancel actions each go to their own listener, all built from this activity.
 */
package com.belmenix.nplayer_1.glscreen.prefs;

import android.app.AlertDialog;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;

import com.belmenix.nplayer_1.R;

import unnamed.HqTexturesCancelListener;
import unnamed.HqTexturesEnableListener;
import unnamed.HqTexturesToggleListener;
import unnamed.HqTexturesUncheckListener;

@SuppressWarnings("deprecation")
public class ActivityPreferencesAdvanced extends PreferenceActivity
{	
	/**
	 * Set in onCreate, so getHqTexturesPref returns null before the activity has been created.
	 */
	private CheckBoxPreference hqTexturesPref;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.advanced_settings);

		hqTexturesPref = (CheckBoxPreference) findPreference("hq_textures_key");
		hqTexturesPref.setOnPreferenceClickListener(new HqTexturesToggleListener(this));
	}

	/**
	 * Each call builds a new dialog; nothing is cached, so callers must show the one they receive.
	 */
	private AlertDialog buildWarningDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);								
		
		builder.setMessage(getString(R.string.pref_advanced_hqtextures_warning_msg));	              
		builder.setPositiveButton(getString(R.string.ok), new HqTexturesEnableListener(this));	              
		builder.setNegativeButton(getString(R.string.cancel), new HqTexturesUncheckListener(this));	
		builder.setOnCancelListener(new HqTexturesCancelListener(this));

		return builder.create();
	}
	
	public static CheckBoxPreference getHqTexturesPref(ActivityPreferencesAdvanced apa) {
		return apa.hqTexturesPref;
	}

	public static AlertDialog getWarningDialog(ActivityPreferencesAdvanced apa) {
		return apa.buildWarningDialog();
	}
}
