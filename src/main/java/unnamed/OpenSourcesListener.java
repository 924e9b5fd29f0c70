/*
 * Each click of the bound preference starts ActivityOpenSources and returns true. The held
 * ActivityPreferencesAbout serves directly as the intent's context and as the starter.
 */
package unnamed;

import android.content.Intent;
import android.preference.Preference;

import com.belmenix.nplayer_1.glscreen.prefs.ActivityPreferencesAbout;
import com.belmenix.nplayer_1.license.ActivityOpenSources;

/**
 * The listener for open source licenses link.
 */
public class OpenSourcesListener implements Preference.OnPreferenceClickListener {

    final ActivityPreferencesAbout activity;

    public OpenSourcesListener(ActivityPreferencesAbout preferencesAbout) {
        this.activity = preferencesAbout;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.startActivity(new Intent(activity, ActivityOpenSources.class));
        return true;
    }
}
