/*
 * Runs when the player finishes a track, and also when resetPlayer calls it after replacing a
 * failed player. It wakes the progress updater, returns the controller to IDLE, advances the queue
 * under the repeat and shuffle rules and clears the saved position. It then plays the next track,
 * or, when stopAfterTrack is set, hides the notification and reports IDLE to listeners.
 */
package unnamed;

import android.media.MediaPlayer;

import com.belmenix.nplayer_1.audio.PrefsUtils;

import java.util.Iterator;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final AudioController controller;

    PlaybackCompletionListener(AudioController controller) {
        this.controller = controller;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger.debug("@ AudioController", "Current track (" + this.controller.currentIndex + ") completed. Getting next one in queue.");
        synchronized (this.controller.positionUpdater) {
            this.controller.positionUpdater.notify();
        }
        synchronized (this.controller.lock) {
            this.controller.resetState();
            this.controller.state = AudioController.IDLE;
        }
        this.controller.advanceIndex(true);

        PrefsUtils.clearLastPosition(this.controller.service);

        if (!this.controller.stopAfterTrack) {
            this.controller.playCurrent();
        } else {
            NotificationHelper.getInstance(this.controller.service).hideNotification();

            for (Iterator it = this.controller.listeners.iterator(); it.hasNext(); ) {
                PlaybackListener listener = (PlaybackListener) it.next();
                listener.onPlaybackStopped(AudioController.IDLE);
            }
        }
    }
}
