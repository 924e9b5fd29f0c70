/*
 * Handler of the all button in AlbumArtUtils.showPrompt. It saves the auto-download preference as
 * true, which only happens when the prompt was opened as the all-album-arts kind.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

class DownloadAllClickListener implements DialogInterface.OnClickListener {
    final AlbumArtUtils owner;
    private final Context context;

    DownloadAllClickListener(AlbumArtUtils owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Everything
        this.owner.saveAutoDownloadPref(this.context, true);
        // Then asks about the phone database with skipExisting false.
        this.owner.showUpdateDbPrompt(this.context, false);
    }
}
