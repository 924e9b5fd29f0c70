/*
 * Rebuilds the manager's equalizer after this instance loses control of the engine, creating the
 * new one on the bound player's session with the same listener attached; regained control is
 * ignored.
 */
package unnamed;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;

class EqualizerStatusListener implements AudioEffect.OnControlStatusChangeListener {
	final AudioEffectManager owner;

	EqualizerStatusListener(AudioEffectManager parent) {
		this.owner = parent;
	}

	@Override
	public void onControlStatusChange(AudioEffect effect, boolean controlGranted) {
		if (!controlGranted) {
			Logger.debug("EQ", "onControlStatusChange, onControlStatusChange " + controlGranted);
			try {
				if (owner.equalizer != null) {
					owner.equalizer.release();
				}
				// If no player has been bound, mediaPlayer is null, and the exception that follows
				// clears eqSupported.
				int audioSessionId = owner.mediaPlayer.getAudioSessionId();
				if (owner.eqSupported) {
					owner.equalizer = new Equalizer(owner.priority, audioSessionId);
					owner.equalizer.setControlStatusListener((AudioEffect.OnControlStatusChangeListener) owner.eqListener);
				}
			} catch (Exception e) {
				owner.eqSupported = false;
			}			
		}
	}
	
}
