/*
 * Rebuilds the music catalog pager's pages when the preference keyed by
 * filebrowser_pref_pagerContentList changes. Other keys are ignored, as is any change while the
 * pager activity has no adapter.
 */
package unnamed;

import android.content.SharedPreferences;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.fragmentMusicCatalog.MusicCatalogPagerActivity;

public class PagerContentPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final MusicCatalogPagerActivity activity;

    public PagerContentPrefListener(MusicCatalogPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if(key.equals(this.activity.getString(R.string.filebrowser_pref_pagerContentList)) && MusicCatalogPagerActivity.getAdapter(this.activity) != null) {
            MusicCatalogPagerActivity.getAdapter(this.activity).refreshPages();
        }
    }
}
