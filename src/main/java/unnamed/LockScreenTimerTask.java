package unnamed;

import com.belmenix.nplayer_1.glscreen.ActivityLockScreen;

public class LockScreenTimerTask implements Runnable {
    final ActivityLockScreen activity;

    public LockScreenTimerTask(ActivityLockScreen activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Refreshes the clock and runs again 1000 ms later, until onPause removes it.
        ActivityLockScreen.refreshClock(this.activity);
        ActivityLockScreen.getClockView(this.activity).postDelayed(ActivityLockScreen.getClockUpdater(this.activity), 1000L);

    }
}
