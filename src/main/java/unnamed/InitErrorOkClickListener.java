/*
 * OK button of the non-cancelable init-error dialog; it only dismisses that dialog through
 * AppUtils.
 */
package unnamed;

import android.content.DialogInterface;

class InitErrorOkClickListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int id) {
        AppUtils.dismissDialog(dialog);
    }
}
