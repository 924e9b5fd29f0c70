/*
 * Dismisses the dialog whose button was clicked; Dialogs uses it as the OK button of the
 * storage-location notice.
 */
package unnamed;

import android.content.DialogInterface;

class DismissClickListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int id) {
        AppUtils.dismissDialog(dialog);
    }
}
