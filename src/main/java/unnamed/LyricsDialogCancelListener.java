/*
 * Cancel handler for the lyrics progress dialog; it clears the owner's active flag so the pending
 * result step cleans up instead of showing anything.
 */
package unnamed;

import android.content.DialogInterface;

class LyricsDialogCancelListener implements DialogInterface.OnCancelListener {
    final LyricsDownloader owner;

    LyricsDialogCancelListener(LyricsDownloader _owner) {
        owner = _owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.active = false;
    }
}
