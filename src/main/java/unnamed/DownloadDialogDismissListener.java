/*
 * Dialog click handler whose only action is dismissing the clicked dialog through AppUtils.
 */
package unnamed;

import android.content.DialogInterface;

class DownloadDialogDismissListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.dismissDialog(dialog);
    }
}
