/*
 * Reacts to audio focus changes by setting the controller's focus flags and either lowering the
 * system music volume or pausing playback, so a later AUDIOFOCUS_GAIN can undo whichever it did.
 */
package unnamed;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    final AudioController controller;

    AudioFocusListener(AudioController controller) {
        this.controller = controller;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (this.controller.audioManager == null) {
            Logger.info("@ AudioController", "No AudioManager ref inside onAudioFocusChange event? Ingoring.");
            return;
        }
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            Logger.debug("@ AudioController", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
            this.controller.focusDucked = true;
            this.controller.focusPausedTransient = false;
            this.controller.focusLostPermanent = false;
            this.controller.savedVolume = this.controller.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // The ducked level is 20% of the music stream maximum, truncated: a maximum of 15
            // gives 3.0, so 3. This changes the system stream volume, not the player's, and the
            // earlier level waits in savedVolume.
            float duckVolume = 0.2F * this.controller.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            this.controller.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) duckVolume, 0);
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            Logger.debug("@ AudioController", "AUDIOFOCUS_LOSS_TRANSIENT");
            this.controller.focusDucked = false;
            this.controller.focusPausedTransient = true;
            this.controller.focusLostPermanent = false;
            // pauseInternal(false) keeps the focus request registered, so this listener still
            // receives any gain that follows.
            this.controller.pauseInternal(false);
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            Logger.debug("@ AudioController", "AUDIOFOCUS_LOSS");
            this.controller.focusDucked = false;
            this.controller.focusPausedTransient = false;
            this.controller.focusLostPermanent = true;
            this.controller.pauseInternal(false);
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            Logger.debug("@ AudioController", "AUDIOFOCUS_GAIN");
            if (this.controller.focusDucked) {
                this.controller.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.controller.savedVolume, 0);
            }
            if (this.controller.focusPausedTransient) {
                this.controller.playCurrent();
            }
            if (this.controller.focusLostPermanent) {
                this.controller.playCurrent();
            }
            this.controller.focusDucked = false;
            this.controller.focusPausedTransient = false;
            this.controller.focusLostPermanent = false;
        }
    }
}
