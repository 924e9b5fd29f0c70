/*
 * Rate button of the trial-ending dialog: it calls StoreLauncher.buyUnlocker with this context,
 * then dismisses the dialog, whose dismiss listener clears Dialogs.trialDialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

class TrialRateClickListener implements View.OnClickListener {
    private final Context context;
    private final Dialog dialog;

    TrialRateClickListener(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        StoreLauncher.buyUnlocker(context);

        AppUtils.dismissDialog(dialog);
    }
}
