/*
 * When the attached dialog is cancelled, unchecks the preference that getHqTexturesPref returns
 * for the held ActivityPreferencesAdvanced, so that checkbox ends up unchecked.
 */
package unnamed;

import android.content.DialogInterface;

import com.belmenix.nplayer_1.glscreen.prefs.ActivityPreferencesAdvanced;

public class HqTexturesCancelListener implements DialogInterface.OnCancelListener {

    final ActivityPreferencesAdvanced activity;

    public HqTexturesCancelListener(ActivityPreferencesAdvanced preferencesAdvanced) {
        this.activity = preferencesAdvanced;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ActivityPreferencesAdvanced.getHqTexturesPref(activity).setChecked(false);
    }    
}
