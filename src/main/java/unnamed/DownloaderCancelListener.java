/*
 * Dialog click handler built around a DataDownloader; whichever button it is attached to, a click
 * just dismisses the dialog through AppUtils.
 */
package unnamed;

import android.content.DialogInterface;

import com.belmenix.nplayer_1.update.DataDownloader;

public class DownloaderCancelListener implements DialogInterface.OnClickListener {
    final DataDownloader downloader;

    public DownloaderCancelListener(DataDownloader _downloader) {
        downloader = _downloader;
    }

    public void onClick(DialogInterface dialog, int which) {
        AppUtils.dismissDialog(dialog);
    }
}
