package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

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
        // Signalling a mount of external storage prompts a media rescan, so listings drop the
        // file.
        context.sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
    }
}
