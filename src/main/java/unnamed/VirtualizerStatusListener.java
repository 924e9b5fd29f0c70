/*
 * Rebuilds the manager's virtualizer after this instance loses control of the engine, creating the
 * new one on the bound player's session with the same listener attached; regained control is
 * ignored.
 */
package unnamed;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Virtualizer;

class VirtualizerStatusListener implements AudioEffect.OnControlStatusChangeListener {
	final AudioEffectManager owner;
	
	VirtualizerStatusListener(AudioEffectManager parent) {
		this.owner = parent;
	}

	@Override
	public void onControlStatusChange(AudioEffect effect, boolean controlGranted) {
		if (!controlGranted) {
			Logger.debug("EQ", "onControlStatusChange, onControlStatusChange " + controlGranted);
			try {
				if (owner.virtualizer != null) {
					owner.virtualizer.release();
				}
				// If no player has been bound, mediaPlayer is null, and the exception that follows
				// clears vrSupported.
				int audioSessionId = owner.mediaPlayer.getAudioSessionId();
				if (owner.vrSupported) {
					owner.virtualizer = new Virtualizer(owner.priority, audioSessionId);
					owner.virtualizer.setControlStatusListener((AudioEffect.OnControlStatusChangeListener) owner.vrListener);
				}
			} catch (Exception e) {
				owner.vrSupported = false;
			}
		}
	}	
}
