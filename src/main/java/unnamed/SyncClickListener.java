/*
 * Clicking the bound preference calls StoreLauncher.buyUnlocker with the held
 * ActivityPreferencesMain and always reports the click as handled.
 */
package unnamed;

import android.preference.Preference;

import com.belmenix.nplayer_1.glscreen.prefs.ActivityPreferencesMain;

public class SyncClickListener implements Preference.OnPreferenceClickListener {

    final ActivityPreferencesMain activity;

    public SyncClickListener(ActivityPreferencesMain preferencesMain) {
        this.activity = preferencesMain;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        StoreLauncher.buyUnlocker(activity);
        return true;
    }
}
