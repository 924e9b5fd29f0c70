/*
 * Accepts every new value of the switch preference. Only when the switch is being turned off does
 * it call notifyPlaybackPaused on the LastFmBroadcaster singleton with the held activity.
 */
package unnamed;

import android.preference.Preference;

import com.belmenix.nplayer_1.glscreen.prefs.ActivityPreferencesScrobbler;

/**
 * The listener for scrobbler switch.
 */
public class ScrobblerToggleListener implements Preference.OnPreferenceChangeListener {

    final ActivityPreferencesScrobbler activity;

    public ScrobblerToggleListener(ActivityPreferencesScrobbler scrobbler) {
        this.activity = scrobbler;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Unboxing throws if the new value is null or not a Boolean.
        boolean isTurnedOn = (Boolean) newValue;
        // Notify the scrobbler when it gets turned off.
        if (!isTurnedOn) {
            LastFmBroadcaster.getInstance().notifyPlaybackPaused(activity);
        }
        return true;
    }
}
