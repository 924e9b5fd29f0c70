/*
 * Whichever button of the attached dialog is clicked, unchecks the preference that
 * getHqTexturesPref returns for the held ActivityPreferencesAdvanced; the button index is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.belmenix.nplayer_1.glscreen.prefs.ActivityPreferencesAdvanced;

public class HqTexturesUncheckListener implements DialogInterface.OnClickListener {

    final ActivityPreferencesAdvanced activity;

    public HqTexturesUncheckListener(ActivityPreferencesAdvanced preferencesAdvanced) {
        this.activity = preferencesAdvanced;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityPreferencesAdvanced.getHqTexturesPref(activity).setChecked(false);
    }

}
