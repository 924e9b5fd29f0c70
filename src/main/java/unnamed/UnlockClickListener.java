/*
 * Handles the lock screen unlock tap. Depending on the unlock-to-homescreen preference, it either
 * re-enables the default lock or asks the window to dismiss the keyguard. It then finishes the
 * activity through a FinishActivityTask posted 1 ms later on the main looper, so finish runs after
 * this click handler returns.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.glscreen.ActivityLockScreen;
import com.belmenix.nplayer_1.glscreen.LockScreenReciever;

public class UnlockClickListener implements View.OnClickListener {
    final ActivityLockScreen activity;

    public UnlockClickListener(ActivityLockScreen activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The preference defaults to true, so dismissing the keyguard is what happens when it was
        // never set.
        if(!PreferenceManager.getDefaultSharedPreferences(this.activity.getApplicationContext()).getBoolean(this.activity.getString(R.string.pref_lockscreen_unlock_to_homescreen), true)) {
            LockScreenReciever.reenableDefaultLock(this.activity);
        } else {
            this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }

        Logger.debug("ActivityLockScreen", "isTaskRoot: " + this.activity.isTaskRoot());
        (new Handler(Looper.getMainLooper())).postDelayed(new FinishActivityTask(this), 1L);
    }
}
