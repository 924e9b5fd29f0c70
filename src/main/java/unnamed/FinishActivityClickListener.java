/*
 * OK button of the non-cancelable storage-required dialog: it dismisses the dialog, then finishes
 * the activity given at construction, so leaving the dialog ends that activity.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

class FinishActivityClickListener implements android.content.DialogInterface.OnClickListener {
    private final Activity activity;

    FinishActivityClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        AppUtils.dismissDialog(dialog);
        activity.finish();
    }
}
