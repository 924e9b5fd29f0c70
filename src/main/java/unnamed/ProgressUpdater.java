/*
 * Reports playback progress from a background thread to listeners on the main looper. start()
 * creates the handler and the thread. The loop waits while the controller is not playing, then
 * sends position and duration about once a second until position reaches duration, the player
 * leaves the playing state, or a stop point is passed. resumeProgress() refreshes duration and
 * position and wakes the waiting loop, and stop() drops pending messages and ends the thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

class ProgressUpdater implements Runnable {
    private Handler handler;
    private Thread thread;
    private AtomicBoolean running;
    final AudioController controller;
    private int duration;
    private int position;

    ProgressUpdater(AudioController controller) {
        this.controller = controller;
        // With both values at -1 the inner loop does not run until resumeProgress() reads real
        // ones, since -1 < -1 is false.
        duration = -1;
        position = -1;
    }

    @Override
    public void run() {
        while (running.get()) {
            try {
                // 1 = playing. Checked under the monitor that resumeProgress() notifies on, so
                // its notify cannot come between the check and the wait.
                synchronized (this) {
                    if (controller.state != AudioController.PLAYING)
                        wait();
                }
            } catch (InterruptedException e) {
                Logger.info("@ AudioController", "Progress interrupted, probably thread going down.");
                // continue rechecks running, so an interrupt from stop() ends the thread, while an
                // interrupt at any other time leads back to the state check.
                continue;
            }
                try {
                    // Each pass sends the last known values, then sleeps and polls again. For
                    // example, a 180000 ms track at 60000 ms sends 60000 and about 61000 one
                    // second later.
                    while(position < duration) {
                        sendProgress(position, duration);
                        try {
                            Thread.sleep(1000);

                            if(controller.state == AudioController.PLAYING) {

                                try {
                                    position = controller.player.getCurrentPosition();
                                } catch (IllegalStateException e) {
                                    break; // We need to exit this loop and wait for player to get in playing state again
                                }

                                // A lastPosition other than -1 is a stop point. Once playback
                                // passes it, the player is stopped and listeners get
                                // onPlaybackStopped(IDLE) on this thread.
                                if(controller.lastPosition != -1 && position > controller.lastPosition) {
                                    // The stop and reset run under the controller lock, so no
                                    // other thread can change the player state partway through.
                                    synchronized (controller.lock) {
                                        controller.player.stop();
                                        controller.resetState();
                                        // 0 = stopped
                                        controller.state = AudioController.IDLE;
                                    }

                                    // Listeners are told outside the lock, on this background
                                    // thread rather than the main looper.
                                    for (PlaybackListener listener : controller.listeners)
                                        listener.onPlaybackStopped(AudioController.IDLE);
                                    break;
                                }
                            } else
                                break;

                        } catch (InterruptedException e) {
                            Logger.info("@ AudioController", "Progress interrupted, probably user clicked pause/next");
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Any failure while polling the player resets it.
                    controller.resetPlayer(false);
                }

        }
    }

    /**
     * This method synchronizes on the same monitor that run() waits on, so notify wakes a waiting
     * loop. It notifies even when not playing, which makes the loop recheck the state.
     */
    final synchronized void resumeProgress() {
        if (controller.state == AudioController.PLAYING) {
            try {
                duration = (int) controller.getTrackDuration(controller.currentTrack);
                position = controller.player.getCurrentPosition();
                sendProgress(position, duration);
            } catch (IllegalStateException e) {
                Logger.warn("@ AudioController", "Cannot get duration! State invalid.");
            }
        }
        notify();
    }

    private void sendProgress(final int position, final int duration) {
        handler.sendMessage(handler.obtainMessage(0, position, duration));
    }

    public void start(){
        handler = new ProgressHandler(this, Looper.getMainLooper());
        running = new AtomicBoolean(true);
        thread = new Thread(this, "ProgressUpdateThread");
        thread.start();
    }

    public void stop() {
        // Drops queued progress messages so none reach listeners after stopping.
        handler.removeMessages(0);
        handler = null;
        running.set(false);
        try {
            // The interrupt breaks the thread out of wait() or sleep(), and join waits up to 3
            // seconds for it to end.
            thread.interrupt();
            thread.join(3000);
        } catch (InterruptedException ignored) { }
    }
}
