/*
 * Dismiss handler of the trial-expired dialog. It clears Dialogs.trialDialog, removes the ad
 * banner from the dialog's adLayout, and counts the dismissal in the shared Dialogs.dismissCount.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;

import com.belmenix.nplayer_1.R;

class TrialDismissAdListener implements DialogInterface.OnDismissListener {
    private final Dialog dialog;
    private final Context context;

    TrialDismissAdListener(Dialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Logger.debug("Add", "dialog dismiss");
        Dialogs.trialDialog = null;

        LinearLayout adLayout = (LinearLayout) dialog.findViewById(R.id.adLayout);
        AdBanner.removeAdFromView(adLayout);

        // every third dismissal shows an ad
        Dialogs.dismissCount++;
        // With the count starting at 0, the ad shows on the 3rd, 6th and 9th dismissals; the
        // context must be an Activity for this cast.
        if (Dialogs.dismissCount % 3 == 0) {
            AdBanner.showAd((Activity)context);
        }
    }
}
