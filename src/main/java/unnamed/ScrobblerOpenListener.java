/*
 * Starts ActivityPreferencesScrobbler from the held ActivityPreferencesMain whenever the bound
 * preference is clicked, returning true so the click counts as handled.
 */
package unnamed;

import android.content.Intent;
import android.preference.Preference;

import com.belmenix.nplayer_1.glscreen.prefs.ActivityPreferencesMain;
import com.belmenix.nplayer_1.glscreen.prefs.ActivityPreferencesScrobbler;

/**
 * The listener for scrobbler link.
 */
public class ScrobblerOpenListener implements Preference.OnPreferenceClickListener {

    final ActivityPreferencesMain activity;

    public ScrobblerOpenListener(ActivityPreferencesMain preferencesMain) {
        this.activity = preferencesMain;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // An explicit intent using the base context as its package context; the activity itself
        // starts it.
        Intent intent = new Intent(
                activity.getBaseContext(),
                ActivityPreferencesScrobbler.class);
        activity.startActivity(intent);
        return true;
    }
}
