/*
 * Rebuilds the manager's bass boost after this instance loses control of the engine, creating the
 * new one on the bound player's session with the same listener attached; regained control is
 * ignored.
 */
package unnamed;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;

class BassBoostStatusListener implements AudioEffect.OnControlStatusChangeListener {
	final AudioEffectManager owner;
	
	BassBoostStatusListener(AudioEffectManager parent) {
		this.owner = parent;
	}

	@Override
	public void onControlStatusChange(AudioEffect effect, boolean controlGranted) {
		if (!controlGranted) {
			Logger.debug("EQ", "onControlStatusChange, onControlStatusChange " + controlGranted);
			try {
				if (owner.bassBoost != null) {
					owner.bassBoost.release();
				}
				// If no player has been bound, mediaPlayer is null, and the exception that follows
				// clears bbSupported.
				int audioSessionId = owner.mediaPlayer.getAudioSessionId();
				if (owner.bbSupported) {
					owner.bassBoost = new BassBoost(owner.priority, audioSessionId);
					owner.bassBoost.setControlStatusListener((AudioEffect.OnControlStatusChangeListener) owner.bbListener);
				}
			} catch (Exception e) {
				owner.bbSupported = false;
			}
		}
	}	
}
