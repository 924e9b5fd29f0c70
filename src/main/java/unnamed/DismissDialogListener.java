/*
 * Dialog button listener that dismisses its dialog through AppUtils on any button press, whatever
 * the value of which.
 */
package unnamed;

import android.content.DialogInterface;

import com.belmenix.nplayer_1.update.DataDownloader;

public class DismissDialogListener implements DialogInterface.OnClickListener {
	
	final DataDownloader downloader;
	
	public DismissDialogListener(DataDownloader downloader) {
		this.downloader = downloader;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppUtils.dismissDialog(dialog);
	}
}
