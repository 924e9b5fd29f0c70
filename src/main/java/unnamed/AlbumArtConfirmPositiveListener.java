/*
 * Handles a dialog's accepting button: it stores true as the auto-download preference, then asks
 * AlbumArtUtils to show its update prompt, passing true.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

class AlbumArtConfirmPositiveListener implements
DialogInterface.OnClickListener {
	
	private final Context context;
	final AlbumArtUtils host;
	
	AlbumArtConfirmPositiveListener(AlbumArtUtils host, Context context) {
		
		this.host = host;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		host.saveAutoDownloadPref(context, true);
		host.showUpdateDbPrompt(context, true);
	}
}
