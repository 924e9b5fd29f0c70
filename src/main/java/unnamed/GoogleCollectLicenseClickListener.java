/*
 * Handles a preference click by loading raw resource license_googlecollect with
 * ActivityLicense.loadLicenseText and starting ActivityLicense with that text.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.license.ActivityLicense;
import com.belmenix.nplayer_1.license.ActivityOpenSources;

public class GoogleCollectLicenseClickListener implements Preference.OnPreferenceClickListener {

    final ActivityOpenSources sources;
    private final Context context;


    public GoogleCollectLicenseClickListener(final ActivityOpenSources activityOpenSources, final Context context) {
        sources = activityOpenSources;
        this.context = context;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        final String lic = ActivityLicense.loadLicenseText(context, R.raw.license_googlecollect);

        final Intent ciaPartFour = new Intent(context, ActivityLicense.class);
        // The license text travels to the new activity in the intent extra named "text".
        ciaPartFour.putExtra("text", lic);
        context.startActivity(ciaPartFour);

        // Returning true marks the click as handled.
        return true;
    }
}
