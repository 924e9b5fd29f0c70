/*
 * Cancel handler for the open-in-plugin question dialog; backing out of it releases the plugin
 * connection and the dialog reference through LyricsDownloader.cleanup.
 */
package unnamed;

import android.content.DialogInterface;

class LyricsDialogCancelCleanupListener implements DialogInterface.OnCancelListener {
    final LyricsDownloader owner;

    LyricsDialogCancelCleanupListener(LyricsDownloader _owner) {
        owner = _owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.cleanup();
    }
}
