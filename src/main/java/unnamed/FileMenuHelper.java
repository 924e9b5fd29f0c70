/*
 * Builds the file context menu and handles its single delete item by showing a yes/no
 * confirmation. Only the yes button, through DeleteFileListener, deletes the file, refreshes the
 * browser callback and asks the media scanner to rescan the path.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.belmenix.nplayer_1.R;

import java.io.File;

public class FileMenuHelper {

    public static void inflateFileMenu(Activity activity, ContextMenu menu, View v, ContextMenuInfo menuInfo) {
        MenuInflater inflater = activity.getMenuInflater();
        inflater.inflate(R.menu.folder_file_context_menu, menu);
    }

    /**
     * Returns true only for the delete item. The deletion itself happens later, when the user
     * confirms.
     */
    public static boolean handleFileMenuItem(Context context, MenuItem item, File file, FileBrowserFragment callback) {
        boolean executed = false;
        switch (item.getItemId()) {
            case R.id.folder_file_delete:
                confirmDeleteFile(context, file, callback);
                executed = true;
                break;
        }
        return executed;
    }

    private static void confirmDeleteFile(Context context, File file, FileBrowserFragment callback) {
        Logger.debug("MusicFileContextMenuHelper", "Deleting file: " + file.getAbsolutePath());
        // The delete listener gets the application context for the media scan. The dialog builder
        // still uses the context passed in, which must be able to show a dialog.
        final Context appContext = context.getApplicationContext();
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so back or an outside tap cannot close it; one of the two buttons must
        // be chosen.
        builder.setMessage(context.getString(R.string.filebrowser_file_delete_question)).setCancelable(false)
                .setPositiveButton(context.getString(R.string.btn_yes), new DeleteFileListener(file, callback, appContext))
                .setNegativeButton(context.getString(R.string.btn_no), new CancelDialogListener2());
        final AlertDialog alert = builder.create();
        alert.show();


    }
}
