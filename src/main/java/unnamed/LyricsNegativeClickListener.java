/*
 * No button of the open-in-plugin question; a click only dismisses the dialog through AppUtils.
 */
package unnamed;

import android.content.DialogInterface;

class LyricsNegativeClickListener implements DialogInterface.OnClickListener {
    final LyricsDownloader owner;

    LyricsNegativeClickListener(LyricsDownloader _owner) {
        owner = _owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.dismissDialog(dialog);
    }
}
