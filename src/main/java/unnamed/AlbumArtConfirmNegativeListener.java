/*
 * Handles a dialog's declining button: it stores false as the auto-download preference through
 * AlbumArtUtils, then dismisses the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

class AlbumArtConfirmNegativeListener implements
DialogInterface.OnClickListener {
	
	private final Context context;
	final AlbumArtUtils host;

	AlbumArtConfirmNegativeListener(AlbumArtUtils host, Context context) {
		
		this.host = host;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		host.saveAutoDownloadPref(context, false);
		AppUtils.dismissDialog(dialog);
	}
}
