/*
 * Click handler for the OK button of the store type 2 and 3 download prompt; it only dismisses the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

class SamsungDownloadDialogDismissListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.dismissDialog(dialog);
    }
}
