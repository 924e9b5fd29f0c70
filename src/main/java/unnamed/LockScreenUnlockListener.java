/*
 * Handles the lock screen's unlock button by reading two default preferences, adjusting the
 * keyguard, and then posting FinishActivityTask2 on the main looper to close or minimize the
 * activity.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.glscreen.ActivityLockScreenNoStatusBar;
import com.belmenix.nplayer_1.glscreen.LockScreenReciever;

public class LockScreenUnlockListener implements View.OnClickListener {

	final ActivityLockScreenNoStatusBar activity;

	public LockScreenUnlockListener(ActivityLockScreenNoStatusBar activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(activity.getApplicationContext());
		// The unlock-to-homescreen setting defaults to true, so the window dismisses the keyguard
		// unless the user turned it off; when off, the system lock is re-enabled instead.
		boolean unlockToHomescreen = sharedPreferences.getBoolean(
				activity.getString(R.string.pref_lockscreen_unlock_to_homescreen), true);
		if (!unlockToHomescreen) {

			LockScreenReciever.reenableDefaultLock(activity);
		} else {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		}

		Logger.debug("ActivityLockScreenNoStatusBar", "isTaskRoot: " + activity.isTaskRoot());

		// Defaults to false, which makes FinishActivityTask2 finish the activity.
		final boolean minimizeIfNotRoot = sharedPreferences.getBoolean(
				activity.getString(R.string.pref_filter_minimize_on_close), false);
		Handler h = new Handler(Looper.getMainLooper());
		// Posted to the main looper instead of run inline, so closing happens only after this
		// onClick has returned.
		h.postDelayed(new FinishActivityTask2(this, minimizeIfNotRoot), 1);

	}

}
