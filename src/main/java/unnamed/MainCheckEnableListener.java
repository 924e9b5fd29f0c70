/*
 * On any button click of the attached dialog, checks the preference that getAudioStreamServerPref
 * returns for the held ActivityPreferencesMain.
 */
package unnamed;

import android.content.DialogInterface;

import com.belmenix.nplayer_1.glscreen.prefs.ActivityPreferencesMain;

public class MainCheckEnableListener implements DialogInterface.OnClickListener {

    final ActivityPreferencesMain activity;

    public MainCheckEnableListener(ActivityPreferencesMain preferencesMain) {
        this.activity = preferencesMain;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityPreferencesMain.getAudioStreamServerPref(activity).setChecked(true);
    }

}
