/*
 * If the preference that getAudioStreamServerPref returns is checked at click time, shows the
 * activity's audio stream warning dialog and returns true. Otherwise it does nothing and returns
 * false, which leaves the click unhandled.
 */
package unnamed;

import android.preference.Preference;

import com.belmenix.nplayer_1.glscreen.prefs.ActivityPreferencesMain;

/**
 * Shows the warning dialog when the audio stream server preference is checked.
 */
public class MainToggleDialogListener implements Preference.OnPreferenceClickListener {

    final ActivityPreferencesMain activity;

    public MainToggleDialogListener(ActivityPreferencesMain preferencesMain) {
        this.activity = preferencesMain;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        boolean result = false;
        if (ActivityPreferencesMain.getAudioStreamServerPref(activity).isChecked()) {
            ActivityPreferencesMain.getAudioStreamWarningDialog(activity).show();
            result = true;
        }
        return result;
    }
}
