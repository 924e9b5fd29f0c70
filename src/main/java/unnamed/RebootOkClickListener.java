/*
 * OK button of the non-cancelable not-compatible dialog; it only dismisses the dialog through
 * AppUtils.
 */
package unnamed;

import android.content.DialogInterface;

class RebootOkClickListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int id) {
        AppUtils.dismissDialog(dialog);
    }
}
