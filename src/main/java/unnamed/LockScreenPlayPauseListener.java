/*
 * Toggles playback from a lock screen button: when a service connection exists, a play state of 1
 * pauses and any other state plays the current item.
 */
package unnamed;

import android.view.View;

import com.belmenix.nplayer_1.glscreen.ActivityLockScreen;

public class LockScreenPlayPauseListener implements View.OnClickListener {

	final ActivityLockScreen activity;

	public LockScreenPlayPauseListener(ActivityLockScreen activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Logger.debug("ActivityLockScreen", "Lock screen PLAY/PAUSE");
		// Without a connection the click does nothing.
		if (ActivityLockScreen.getServiceConnection(activity) != null) {
			if (ActivityLockScreen.getPlayState(activity) == 1) {
				ActivityLockScreen.getServiceConnection(activity).controller.pause();
			} else {
				ActivityLockScreen.getServiceConnection(activity).controller.playCurrent();
			}
		}
	}
}
