/*
 * Dialog click handler that keeps the DataDownloader it was built with; a click on its button only
 * dismisses the dialog through AppUtils.
 */
package unnamed;

import android.content.DialogInterface;

import com.belmenix.nplayer_1.update.DataDownloader;

public class DownloaderDialogDismissListener implements DialogInterface.OnClickListener {
    final DataDownloader downloader;

    public DownloaderDialogDismissListener(DataDownloader _downloader) {
        downloader = _downloader;
    }

    public void onClick(DialogInterface dialog, int which) {
        AppUtils.dismissDialog(dialog);
    }
}
