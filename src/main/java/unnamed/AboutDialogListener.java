/*
 * Shows a new WhatsNewDialog, built on the held ActivityPreferencesAbout, each time the bound
 * preference is clicked.
 */
package unnamed;

import android.preference.Preference;

import com.belmenix.nplayer_1.glscreen.prefs.ActivityPreferencesAbout;

/**
 * The listener for AboutDialog preference.
 */
public class AboutDialogListener implements Preference.OnPreferenceClickListener {

    final ActivityPreferencesAbout activity;

    public AboutDialogListener(ActivityPreferencesAbout preferencesAbout) {
        this.activity = preferencesAbout;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        new WhatsNewDialog(activity).show();
        // Returning true tells the preference framework the click was consumed.
        return true;
    }
}
