/*
 * OK button of the help dialog; it only dismisses the dialog through AppUtils.
 */
package unnamed;

import android.content.DialogInterface;

class OkClickListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int id) {
        AppUtils.dismissDialog(dialog);
    }
}
