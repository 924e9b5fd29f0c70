/*
 * Clears Dialogs.messageDialog on cancel, so the next showMessageDialog call builds a new dialog.
 */
package unnamed;

import android.content.DialogInterface;

class MessageDialogCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialog) {
        Dialogs.messageDialog = null;
    }
}
