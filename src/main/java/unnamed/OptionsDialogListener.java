/*
 * Each click creates a new AlbumArtUtils and calls showDownloadPrompt with the held
 * ActivityPreferencesMain, then reports the click as handled.
 */
package unnamed;

import android.preference.Preference;

import com.belmenix.nplayer_1.glscreen.prefs.ActivityPreferencesMain;

public class OptionsDialogListener implements Preference.OnPreferenceClickListener {

    final ActivityPreferencesMain activity;

    public OptionsDialogListener(ActivityPreferencesMain preferencesMain) {
        this.activity = preferencesMain;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        new AlbumArtUtils().showDownloadPrompt(activity);
        return true;
    }
}
