/*
 * Clears Dialogs.trialDialog when the trial-ending dialog is canceled, so it can be built again.
 */
package unnamed;

import android.content.DialogInterface;

class TrialDialogCancelListener2 implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialog) {
        Dialogs.trialDialog = null;
    }
}
