/*
 * Clicking the bound preference calls StoreLauncher.openLastfm with the held
 * ActivityPreferencesScrobbler and always reports the click as handled.
 */
package unnamed;

import android.preference.Preference;

import com.belmenix.nplayer_1.glscreen.prefs.ActivityPreferencesScrobbler;

public class ScrobblerSyncListener implements Preference.OnPreferenceClickListener {

    final ActivityPreferencesScrobbler activity;

    public ScrobblerSyncListener(ActivityPreferencesScrobbler scrobbler) {
        this.activity = scrobbler;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        StoreLauncher.openLastfm(activity);
        return true;
    }
}
