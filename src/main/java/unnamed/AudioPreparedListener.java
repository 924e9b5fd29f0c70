/*
 * Handles the player's prepared event. It marks the controller prepared under its lock, then
 * restores the saved position if a start was requested, otherwise starts the current track, and
 * finally clears the request flag.
 */
package unnamed;

import android.media.MediaPlayer;

import com.belmenix.nplayer_1.audio.PrefsUtils;

/**
 * Called once the media player has prepared the current track.
 */
class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
    final AudioController controller;

    AudioPreparedListener(AudioController controller) {
        this.controller = controller;
    }

    @Override public void onPrepared(MediaPlayer mp) {
        Logger.info("@ AudioController", "Prepared.");
        synchronized (controller.lock) {
            // 6 = prepared
            controller.state = 6;
        }
        if(controller.startRequested) {
            PrefsUtils.restoreLastPosition(controller.service, controller);
        } else {
            controller.startTrack(controller.currentTrack);
        }
        // Cleared after either branch, so the next prepare starts without a pending request.
        controller.startRequested = false;
    }
}
