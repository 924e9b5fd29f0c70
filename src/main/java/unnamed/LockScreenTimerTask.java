package unnamed;

import com.belmenix.nplayer_1.glscreen.ActivityLockScreen;

public class LockScreenTimerTask implements Runnable {
    final ActivityLockScreen activity;

    public LockScreenTimerTask(ActivityLockScreen activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Reschedules the progress updater every 1000 ms. The loop stops once there is no current
        // track or no handler.
        if(ActivityLockScreen.getCurrentTrack(this.activity) != null && ActivityLockScreen.getHandler(this.activity) != null) {
            ActivityLockScreen.updateProgress(this.activity);
            ActivityLockScreen.getHandler(this.activity).postDelayed(ActivityLockScreen.getProgressUpdater(this.activity), 1000L);
        }

    }
}
