/*
 * Dismisses the dialog whose button was clicked, through AppUtils; Dialogs uses it as the exit
 * prompt's No button.
 */
package unnamed;

import android.content.DialogInterface;

class CancelClickListener2 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int id) {
        AppUtils.dismissDialog(dialog);
    }
}
