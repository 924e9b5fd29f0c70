/*
 * Starts ActivityPreferencesAbout from the held ActivityPreferencesMain whenever the bound
 * preference is clicked, and reports the click as handled.
 */
package unnamed;

import android.content.Intent;
import android.preference.Preference;

import com.belmenix.nplayer_1.glscreen.prefs.ActivityPreferencesAbout;
import com.belmenix.nplayer_1.glscreen.prefs.ActivityPreferencesMain;

/**
 * The listener for about screen link
 */
public class AboutOpenListener implements Preference.OnPreferenceClickListener {

    final ActivityPreferencesMain activity;

    public AboutOpenListener(ActivityPreferencesMain preferencesMain) {
        this.activity = preferencesMain;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // An explicit intent, built from the activity's base context and the target class, so only
        // that activity can receive it.
        Intent intent = new Intent(
                activity.getBaseContext(),
                ActivityPreferencesAbout.class);
        activity.startActivity(intent);
        return true;
    }
}
