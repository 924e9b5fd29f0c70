/*
 * On a click of the bound preference, opens MusicCatalogBrowserActivity from the held
 * ActivityPreferencesMain with two extras, then reports the click as handled.
 */
package unnamed;

import android.content.Intent;
import android.preference.Preference;

import com.belmenix.nplayer_1.fragmentMusicCatalog.MusicCatalogBrowserActivity;
import com.belmenix.nplayer_1.glscreen.prefs.ActivityPreferencesMain;

public class MusicCatalogSelectListener implements Preference.OnPreferenceClickListener {

    final ActivityPreferencesMain activity;

    public MusicCatalogSelectListener(ActivityPreferencesMain preferencesMain) {
        this.activity = preferencesMain;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(activity, MusicCatalogBrowserActivity.class);
        // Puts 6 under EXTRA_BROWSER_DATA and true under "selction_mode"; the receiving activity
        // must read these exact keys.
        intent.putExtra(MusicCatalogBrowserActivity.EXTRA_BROWSER_DATA, 6);
        intent.putExtra("selction_mode", true);
        activity.startActivity(intent);
        return true;
    }
}
