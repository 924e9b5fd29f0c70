/*
 * Clears Dialogs.messageDialog on dismiss, so the next showMessageDialog call builds a new dialog.
 */
package unnamed;

import android.content.DialogInterface;

class MessageDialogDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        Dialogs.messageDialog = null;
    }
}
