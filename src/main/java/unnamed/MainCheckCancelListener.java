/*
 * When the attached dialog is cancelled, unchecks the preference that getAudioStreamServerPref
 * returns for the held ActivityPreferencesMain.
 */
package unnamed;

import android.content.DialogInterface;

import com.belmenix.nplayer_1.glscreen.prefs.ActivityPreferencesMain;

public class MainCheckCancelListener implements DialogInterface.OnCancelListener {

    final ActivityPreferencesMain activity;

    public MainCheckCancelListener(ActivityPreferencesMain preferencesMain) {
        this.activity = preferencesMain;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ActivityPreferencesMain.getAudioStreamServerPref(activity).setChecked(false);
    }    
}
