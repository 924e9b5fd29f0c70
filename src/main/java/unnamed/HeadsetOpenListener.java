/*
 * On each click of the bound preference, starts ActivityPreferencesHeadset from the held
 * ActivityPreferencesMain and returns true, marking the click as handled.
 */
package unnamed;

import android.content.Intent;
import android.preference.Preference;

import com.belmenix.nplayer_1.glscreen.prefs.ActivityPreferencesHeadset;
import com.belmenix.nplayer_1.glscreen.prefs.ActivityPreferencesMain;

/**
 * The listener for headset preferences link.
 */
public class HeadsetOpenListener implements Preference.OnPreferenceClickListener {

    final ActivityPreferencesMain activity;

    public HeadsetOpenListener(ActivityPreferencesMain preferencesMain) {
        this.activity = preferencesMain;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The target is named by class, so no intent resolution takes place; the base context
        // supplies the package.
        Intent intent = new Intent(
                activity.getBaseContext(),
                ActivityPreferencesHeadset.class);
        activity.startActivity(intent);
        return true;
    }
}
