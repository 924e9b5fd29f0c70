package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaScannerConnection;

import java.io.File;

class DeleteFileListener implements DialogInterface.OnClickListener {
    private final File file;
    private final FileBrowserFragment callback;
    private final Context context;

    DeleteFileListener(final File file, final FileBrowserFragment callback, final Context context) {
        this.file = file;
        this.callback = callback;
        this.context = context;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The result of delete is ignored, and the list is refreshed either way.
        file.delete();
        if (callback != null) {
            callback.refresh();
        }
        // Asking the media scanner to scan the deleted path makes it drop the file from the listings.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
