/*
 * On a click of the preference that getHqTexturesPref returns, the outcome depends on its checked
 * state. If it is checked, the activity's warning dialog is shown and nothing is stored. If it is
 * unchecked, false is committed under "hq_textures" and the texture cache is cleared at once. The
 * click is reported as handled either way.
 */
package unnamed;

import android.preference.Preference;
import android.preference.PreferenceManager;

import com.belmenix.nplayer_1.glscreen.prefs.ActivityPreferencesAdvanced;

/**
 * The listener for the high quality textures preference.
 */
public class HqTexturesToggleListener implements Preference.OnPreferenceClickListener {
    
    final ActivityPreferencesAdvanced activity;

    public HqTexturesToggleListener(ActivityPreferencesAdvanced preferencesAdvanced) {
        this.activity = preferencesAdvanced;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (ActivityPreferencesAdvanced.getHqTexturesPref(activity).isChecked()) {
            ActivityPreferencesAdvanced.getWarningDialog(activity).show();
        } else {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(
                    "hq_textures", false).commit();
            SceneTextureManager.clearTextureCache();
        }
        return true;
    }
}
