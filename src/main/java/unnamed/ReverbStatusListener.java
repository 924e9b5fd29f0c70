/*
 * Recreates the manager's preset reverb on the output mix after this instance loses control of the
 * engine, starting from PRESET_NONE with the same listener attached; any failure clears
 * prSupported.
 */
package unnamed;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.PresetReverb;

class ReverbStatusListener implements AudioEffect.OnControlStatusChangeListener {
	final AudioEffectManager owner;

	ReverbStatusListener(AudioEffectManager parent) {
		this.owner = parent;
	}

	@Override
	public void onControlStatusChange(AudioEffect effect, boolean controlGranted) {
		if (!controlGranted) {
			Logger.debug("EQ", "onControlStatusChange, onControlStatusChange " + controlGranted);
			try {
				if (owner.presetReverb != null) {
					owner.presetReverb.release();
				}
				if (owner.prSupported) {
					owner.presetReverb = new PresetReverb(owner.priority, 0);
					// Because the new reverb starts at PRESET_NONE, attachReverb disables it until
					// another preset is set.
					owner.presetReverb.setPreset(PresetReverb.PRESET_NONE);
					owner.presetReverb.setControlStatusListener((AudioEffect.OnControlStatusChangeListener) owner.prListener);
				}
			} catch (Exception e) {
				owner.prSupported = false;
			}			
		}
	}	
}
