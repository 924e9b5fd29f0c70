/*
 * Handles the declining button of the prompt: it stores false through saveSaveToPhonePref, then
 * starts AlbumArtUtils.runDownload with the flag given at construction.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

class AlbumArtPromptNegativeListener implements DialogInterface.OnClickListener {

	private final Context context;
	private final boolean enabled;
	final AlbumArtUtils host;

	AlbumArtPromptNegativeListener(AlbumArtUtils host, Context context, boolean enabled) {

		this.host = host;
		this.context = context;
		this.enabled = enabled;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		host.saveSaveToPhonePref(context, false);
		host.runDownload(context, enabled);
	}
}
