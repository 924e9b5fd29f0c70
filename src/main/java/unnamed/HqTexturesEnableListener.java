/*
 * On a click of the attached dialog's button, stores true under the shared-preference key
 * "hq_textures" and then clears the SceneTextureManager texture cache.
 */
package unnamed;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

import com.belmenix.nplayer_1.glscreen.prefs.ActivityPreferencesAdvanced;

public class HqTexturesEnableListener implements DialogInterface.OnClickListener {

    final ActivityPreferencesAdvanced activity;

    public HqTexturesEnableListener(ActivityPreferencesAdvanced preferencesAdvanced) {
        this.activity = preferencesAdvanced;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // commit() writes synchronously, so the value is stored before the cache is cleared; the
        // button index is ignored.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(
                "hq_textures", true).commit();
        SceneTextureManager.clearTextureCache();
    }

}
