/*
 * Cancel handler of the trial-expired dialog: it logs the cancel and clears Dialogs.trialDialog so
 * a new dialog can be built.
 */
package unnamed;

import android.content.DialogInterface;

class TrialDialogCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialog) {
        Logger.debug("Add", "dialog canceled");
        Dialogs.trialDialog = null;
    }
}
