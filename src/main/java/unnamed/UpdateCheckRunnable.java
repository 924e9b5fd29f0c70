/*
 * Runs the update check off the calling thread and posts the result to the handler in arg1: 0 for
 * no newer version, 1 for an optional update, 2 for a required one.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

class UpdateCheckRunnable implements Runnable
{
	final UpdateManager manager;
	
	private final Activity activity;
	private final Handler mHandler;
	
	UpdateCheckRunnable(UpdateManager manager, Activity activity, Handler mHandler) {
		this.manager = manager;
		this.activity = activity;
		this.mHandler = mHandler;
	}
	
	public void run() {
		UpdateManager um = UpdateManager.getInstance();
		if (um.isNewerVersionAvailable(activity)) {
			Message msg = new Message();
			// isUpdateRequired reads the currentInfo that isNewerVersionAvailable has just stored,
			// so this call has to come after it.
			if (um.isUpdateRequired(activity)) {
				msg.arg1 = 2;
			}
			else {
				msg.arg1 = 1;
			}
			mHandler.sendMessage(msg);
		}
		else {
			Message msg = new Message();
			msg.arg1 = 0;
			mHandler.sendMessage(msg);
		}
	}
}
