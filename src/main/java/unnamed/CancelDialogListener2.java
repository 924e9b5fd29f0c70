/*
 * Button listener that only dismisses its dialog; it serves as the "no" answer of the file-delete
 * prompt.
 */
package unnamed;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.dismissDialog(dialog);
    }
}
