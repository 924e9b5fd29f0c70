/*
 * Negative-button handler for the new-playlist dialog built by PlaylistDialogs; it only dismisses
 * the dialog and creates nothing.
 */
package unnamed;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener
{

	final PlaylistDialogs owner;

	CancelDialogListener(PlaylistDialogs playlistdialogs)
	{
		owner = playlistdialogs;
	}

	public void onClick(DialogInterface dlg, int which)
	{
		AppUtils.dismissDialog(dlg);
	}

}
