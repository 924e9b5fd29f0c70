/*
 * Clears the animating flag of the given PlaneAction when run and logs the call; it changes no
 * other state.
 */
package unnamed;

import com.belmenix.nplayer_1.glscreen.camera.PlaneAction;

public class DeadLockRunnable implements Runnable {
    final PlaneAction planeAction;

    public DeadLockRunnable(PlaneAction planeAction) {
        this.planeAction = planeAction;
    }

    @Override
    public void run() {
        Logger.debug("DebugState", "F : mDeadLockRunnable");
        PlaneAction.setAnimating(planeAction, false);
    }
}
