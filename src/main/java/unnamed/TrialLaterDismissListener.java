/*
 * Later button of the trial-ending dialog; dismissing runs TrialDialogDismissListener, which
 * clears Dialogs.trialDialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class TrialLaterDismissListener implements View.OnClickListener {
    private final Dialog dialog;

    TrialLaterDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AppUtils.dismissDialog(dialog);
    }
}
