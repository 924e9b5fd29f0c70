/*
 * Turns the check result in msg.arg1 into UI on the thread whose looper created the handler: 1
 * gives an optional-update dialog, 2 a required-update dialog, and anything else a no-update
 * toast. Both dialogs share one UpdateDialogListener, and the wording depends on whether the
 * update type is TYPE_MARKET.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.Toast;

class UpdateHandler extends Handler {
	final UpdateManager manager;
	
	private final Activity activity;
	private final boolean showResult;
	
	UpdateHandler(UpdateManager manager, Activity activity, boolean showResult) {
		this.manager = manager;
		this.activity = activity;
		this.showResult = showResult;
	}
	
	@Override
	public void handleMessage(Message msg) {
		UpdateDialogListener listener = new UpdateDialogListener(this, activity);
		AlertDialog.Builder builder = null;
		// When the fetched entry sets disableAutoUpdate, the prefAutoUpdateCheck preference is
		// turned off on every message, before any dialog or toast and whatever arg1 holds.
		if (UpdateManager.getInstance().isAutoUpdateDisabled()) {
			final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean("prefAutoUpdateCheck", false);
			edit.commit();
		}
		if (msg.arg1 == 1) {
			// An optional update is announced only when showResult is set, while a required one is
			// always shown.
			if (showResult) {
				builder = new AlertDialog.Builder(activity);
				if (UpdateManager.getInstance().getUpdateType() == UpdateInfo.TYPE_MARKET) {
					builder.setMessage("New version of the application was found. Do you wish to go to Android Market and update? ")
					.setPositiveButton("Tak", listener)
					.setNegativeButton("Nie", listener).show();
				}
				else {
					builder.setMessage("New version of the application was found. Do you with to download new version?")
					.setPositiveButton("Tak", listener)
					.setNegativeButton("Nie", listener).show();
				}
			}
		}
		else if(msg.arg1 == 2) {
			// setCancelable(false) stops the back key and outside taps from closing the required
			// dialog, so the user has to press a button.
			builder = new AlertDialog.Builder(activity);
			if (UpdateManager.getInstance().getUpdateType() == UpdateInfo.TYPE_MARKET) {
				builder.setMessage("Application must be updated. Do you wish to go to Android Market and update? ")
				.setPositiveButton("Tak", listener)
				.setNegativeButton("Nie", listener)
				.setCancelable(false).show();
			}
			else {
				builder.setMessage("Application must be updated. Do you with to download new version?")
				.setPositiveButton("Tak", listener)
				.setNegativeButton("Nie", listener)
				.setCancelable(false).show();
			}
		}
		else if(showResult) {
			// Code 0, or any value other than 1 or 2, shows this toast, and only when showResult
			// is set.
			Toast toast = CustomToast.makeToastWithGravity(activity, "There is no new version available.", Toast.LENGTH_SHORT, Gravity.BOTTOM);
			toast.show();
		}
	}
}
