/*
 * Handles the accepting button of the prompt: it stores true through saveSaveToPhonePref, then
 * starts AlbumArtUtils.runDownload with the flag given at construction.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

class AlbumArtPromptPositiveListener implements DialogInterface.OnClickListener {
	
	private final Context context;
	private final boolean enabled;
	final AlbumArtUtils host;

	AlbumArtPromptPositiveListener(AlbumArtUtils host, Context context, boolean enabled) {

		this.host = host;
		this.context = context;
		this.enabled = enabled;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		host.saveSaveToPhonePref(context, true);
		host.runDownload(context, enabled);
	}
}
