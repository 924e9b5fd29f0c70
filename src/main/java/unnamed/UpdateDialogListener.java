/*
 * Handles both buttons of the update dialogs: positive starts the update, silently when it is
 * required, and negative closes the activity only when the update is required.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

class UpdateDialogListener implements DialogInterface.OnClickListener {
	final UpdateHandler handler;
	
	private final Activity activity;
	
	UpdateDialogListener(UpdateHandler handler, Activity activity) {
		this.handler = handler;
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(which) {
			case DialogInterface.BUTTON_POSITIVE:
				UpdateManager um = UpdateManager.getInstance();
				if (UpdateManager.getInstance().isUpdateRequired(activity)) {
					um.startUpdate(activity, true);
				}
				else {
					um.startUpdate(activity, false);
				}
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				if (UpdateManager.getInstance().isUpdateRequired(activity)) {
					try {
						// Declining a required update finishes the activity; declining an optional
						// one does nothing, and buttons other than positive and negative are
						// ignored.
						activity.finish();
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
		}
	}
}
