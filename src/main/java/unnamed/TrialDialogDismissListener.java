/*
 * Clears Dialogs.trialDialog when the trial-ending dialog is dismissed, so it can be built again.
 */
package unnamed;

import android.content.DialogInterface;

class TrialDialogDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        Dialogs.trialDialog = null;
    }
}
