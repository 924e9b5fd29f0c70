/*
 * Later button of the trial-expired dialog; dismissing runs TrialDismissAdListener, which removes
 * the banner and counts the dismissal.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class TrialLaterClickListener implements View.OnClickListener {
    private final Dialog dialog;

    TrialLaterClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppUtils.dismissDialog(dialog);
    }
}
