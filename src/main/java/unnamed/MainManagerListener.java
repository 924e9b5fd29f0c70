/*
 * Clicking the bound preference calls show on the SettingsManager singleton with the held activity
 * and false, then reports the click as handled.
 */
package unnamed;

import android.preference.Preference;

import com.belmenix.nplayer_1.glscreen.prefs.ActivityPreferencesMain;

public class MainManagerListener implements Preference.OnPreferenceClickListener {

    final ActivityPreferencesMain activity;

    public MainManagerListener(ActivityPreferencesMain preferencesMain) {
        this.activity = preferencesMain;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        SettingsManager.getInstance().show(activity, false);
        return true;
    }
}
