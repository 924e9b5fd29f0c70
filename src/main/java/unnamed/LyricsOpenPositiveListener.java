/*
 * Yes button of the open-in-plugin question: it asks the connected plugin to show lyrics for the
 * owner's track, or falls back to the follow-up download prompt.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.RemoteException;

class LyricsOpenPositiveListener implements DialogInterface.OnClickListener {
    final LyricsDownloader owner;
    private final Context context;

    LyricsOpenPositiveListener(LyricsDownloader _owner, Context _context) {
        owner = _owner;
        context = _context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no network the click does nothing further.
        if (!NetworkUtil.isConnectedNotify(context, true)) return;

        if (owner.lyricsPlugin.isConnected()) {
            try {
                owner.lyricsPlugin.openLyrics(owner.track.artist, owner.track.name, owner.track.album);
                // Cleanup runs only after a successful handoff to the plugin.
                owner.cleanup();
            } catch (RemoteException e) {
                Logger.error("@ LyricsUtils", "RemoteException: ", e);
                owner.lyricsPlugin.disconnect();
                LyricsDownloader.showDownloadPrompt(context, true);
            }
        } else {
            LyricsDownloader.showDownloadPrompt(context, true);
        }
    }
}
