/*
 * Handles the lock screen seek bar. Moves made by the user seek the player through the service
 * controller. Every progress change rewrites the elapsed and remaining time labels, and releasing
 * the bar calls updatePrefs on the controller.
 */
package unnamed;

import android.widget.SeekBar;

import com.belmenix.nplayer_1.glscreen.ActivityLockScreen;

public class LockScreenSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ActivityLockScreen activity;

    public LockScreenSeekListener(ActivityLockScreen activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if(ActivityLockScreen.getServiceConnection(this.activity) != null) {
            ActivityLockScreen.getServiceConnection(this.activity).controller.updatePrefs();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only moves made by the user are sent as seeks; progress set from code updates the labels
        // alone.
        if(fromUser && ActivityLockScreen.getServiceConnection(this.activity) != null) {
            ActivityLockScreen.getServiceConnection(this.activity).controller.seekTo(progress);
        }

        int current = seekBar.getProgress();
        ActivityLockScreen.getElapsedTimeView(this.activity).setText(AppUtils.formatTime(current));
        // Remaining time is max minus current progress, so with max 240000 and progress 60000 it
        // formats 180000.
        ActivityLockScreen.getRemainingTimeView(this.activity).setText(AppUtils.formatTime(seekBar.getMax() - current));
    }
}
