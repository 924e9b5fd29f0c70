/*
 * Skips to the previous track when a lock screen button is tapped, through the controller of the
 * activity's service connection. The tap is ignored while the activity has no service connection.
 */
package unnamed;

import android.view.View;

import com.belmenix.nplayer_1.glscreen.ActivityLockScreen;

public class LockScreenControlClickListener implements View.OnClickListener {
    final ActivityLockScreen activity;

    public LockScreenControlClickListener(ActivityLockScreen activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(ActivityLockScreen.getServiceConnection(this.activity) != null) {
            ActivityLockScreen.getServiceConnection(this.activity).controller.prev();
        }

    }
}
