/*
 * Preference click handler for the graphics license. It loads the license_graphics raw resource as
 * text and opens ActivityLicense with that text under the "text" extra, using the stored context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.license.ActivityLicense;
import com.belmenix.nplayer_1.license.ActivityOpenSources;

public class OpenGraphicsLicenseListener implements Preference.OnPreferenceClickListener {

    private final Context context;
    final ActivityOpenSources sources;

    public OpenGraphicsLicenseListener(ActivityOpenSources sources, Context context) {
        this.sources = sources;
        this.context = context;
    }


    @Override
    public boolean onPreferenceClick(Preference preference) {
        String text = ActivityLicense.readRawText(context, R.raw.license_graphics);

        Intent i = new Intent(context, ActivityLicense.class);
        i.putExtra("text", text);
        context.startActivity(i);

        // True tells the preference framework the click was consumed.
        return true;
    }
}
