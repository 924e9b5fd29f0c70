/*
 * Prepares the lock screen window: sets its window type, makes it fullscreen, and lets it show
 * over the keyguard and turn the screen on.
 */
package unnamed;

import android.view.WindowManager;

import com.belmenix.nplayer_1.glscreen.ActivityLockScreenNoStatusBar;

public class LockScreenWindowSetup implements Runnable {

	final ActivityLockScreenNoStatusBar activity;

	public LockScreenWindowSetup(ActivityLockScreenNoStatusBar activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.getWindow().setType(2007);
		// Passing FLAG_FULLSCREEN as both value and mask sets only that flag and leaves the others
		// unchanged.
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
	}
}
