/*
 * Keeps the preferences activity and, on a click, starts an ACTION_VIEW intent for the URL held in
 * the forum_url string resource.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.glscreen.prefs.ActivityPreferencesMain;

/**
 * Opens the forum page in the browser.
 */
public class ForumClickListener implements Preference.OnPreferenceClickListener {

    final ActivityPreferencesMain activity;

    public ForumClickListener(ActivityPreferencesMain preferencesMain) {
        this.activity = preferencesMain;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.forum_url))));
        // True tells the preference framework the click is handled.
        return true;
    }
}
