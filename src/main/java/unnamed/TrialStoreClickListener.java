/*
 * Store button of the trial-expired dialog: it calls StoreLauncher.buyUnlocker with this context,
 * then dismisses the dialog, which runs TrialDismissAdListener and may show an ad.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

class TrialStoreClickListener implements View.OnClickListener {
    private final Context context;
    private final Dialog dialog;

    TrialStoreClickListener(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        StoreLauncher.buyUnlocker(context);

        AppUtils.dismissDialog(dialog);
    }
}
