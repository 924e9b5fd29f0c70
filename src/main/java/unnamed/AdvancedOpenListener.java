/*
 * On each click of the bound preference, launches ActivityPreferencesAdvanced from the held
 * ActivityPreferencesMain and returns true so the click counts as handled.
 */
package unnamed;

import android.content.Intent;
import android.preference.Preference;

import com.belmenix.nplayer_1.glscreen.prefs.ActivityPreferencesAdvanced;
import com.belmenix.nplayer_1.glscreen.prefs.ActivityPreferencesMain;

/**
 * The listener for advanced settings preference screen link.
 */
public class AdvancedOpenListener implements Preference.OnPreferenceClickListener {

    final ActivityPreferencesMain activity;

    public AdvancedOpenListener(ActivityPreferencesMain preferencesMain) {
        this.activity = preferencesMain;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The intent names its target class directly and uses the base context rather than the
        // activity itself as its package context.
        Intent intent = new Intent(
                activity.getBaseContext(),
                ActivityPreferencesAdvanced.class);
        activity.startActivity(intent);
        return true;
    }
}
