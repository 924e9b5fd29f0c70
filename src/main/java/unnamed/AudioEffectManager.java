/*
 * Manages the device's equalizer, bass boost, preset reverb and virtualizer effects through one
 * lazily created instance. The constructor scans the platform's effect list to set a support flag
 * per effect and builds one control-status listener per effect. bindPlayer then creates each
 * supported effect on the player's audio session, clears the flag of any effect whose creation
 * throws, and applies the stored settings. saveSettings and loadSettings carry the enabled flags
 * and each effect's Settings string through the default shared preferences. While the static
 * supported flag is false, binding, enabling, attaching reverb, saving and loading do nothing.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.preference.PreferenceManager;

import java.util.UUID;

public class AudioEffectManager {

	/**
	 * Cleared when the effect classes or their native code are missing, or when no effect could be
	 * created; nothing here sets it back to true, so the manager stays disabled from then on.
	 */
	public static boolean supported = true;
	
	private static AudioEffectManager instance = null;

	/**
	 * Identifiers that detectEffects compares with each platform descriptor's type to decide which
	 * of the four support flags to set.
	 */
	private static final UUID equalizerType = UUID.fromString("0bed4300-ddd6-11db-8f34-0002a5d5c51b");
	private static final UUID bassBoostType = UUID.fromString("0634f220-ddd4-11db-a0fc-0002a5d5c51b");
	private static final UUID presetReverbType = UUID.fromString("47382d60-ddd8-11db-bf3a-0002a5d5c51b");
	private static final UUID virtualizerType = UUID.fromString("37cc2c00-dddd-11db-8577-0002a5d5c51b");

	/**
	 * Live effect instances; bindPlayer and the status listeners release the current one before
	 * creating its replacement.
	 */
	public Equalizer equalizer = null;
	public BassBoost bassBoost = null;
	public PresetReverb presetReverb = null;
	public Virtualizer virtualizer = null;
	
	/**
	 * Set by detectEffects and cleared whenever creating the matching effect throws; the listener
	 * classes read and clear them directly.
	 */
	boolean eqSupported = false;
	boolean bbSupported = false;
	boolean prSupported = false;
	boolean vrSupported = false;
	
	/**
	 * Last known properties per effect: loadSettings fills them from stored strings and
	 * saveSettings from the live effects, and a failed or skipped step keeps the previous value.
	 */
	public Equalizer.Settings equalizerSettings = null;
	public BassBoost.Settings bassBoostSettings = null;
	public PresetReverb.Settings presetReverbSettings = null;
	public Virtualizer.Settings virtualizerSettings = null;
	
	/**
	 * saveSettings re-reads these from the effects before storing them, so a change made directly
	 * on an effect object is still saved.
	 */
	public boolean eqEnabled = false; 
	public boolean bbEnabled = false; 
	public boolean prEnabled = false;
	public boolean vrEnabled = false;

	public boolean customPreset = false;
	
	/**
	 * Passed to every effect constructor here and in the listeners; Integer.MAX_VALUE requests the
	 * highest priority an int can express.
	 */
	public int priority = Integer.MAX_VALUE;
	
	/**
	 * The listeners read this player's session id when they rebuild an effect.
	 */
	MediaPlayer mediaPlayer = null;
	
	Object eqListener, bbListener, prListener, vrListener;
	
	/**
	 * NoClassDefFoundError and UnsatisfiedLinkError are Errors rather than Exceptions, so they
	 * need their own catches; either one switches the whole manager off.
	 */
	private AudioEffectManager() {
		try {
			detectEffects();
			eqListener = new EqualizerStatusListener(this);
			bbListener = new BassBoostStatusListener(this);
			prListener = new ReverbStatusListener(this);
			vrListener = new VirtualizerStatusListener(this);
		} catch (NoClassDefFoundError e) {
			Logger.debug("EQ", "No EQ, sorry...");
			supported = false;
		} catch (UnsatisfiedLinkError e) {
			Logger.debug("EQ", "No EQ, sorry...");
			supported = false;
		}
	}
	
	public static AudioEffectManager getInstance() {
		if (instance == null) {
			instance = new AudioEffectManager();
		}
		return instance;
	}

	/**
	 * Each effect is rebuilt in its own try block, so a failing constructor clears only that
	 * effect's flag and the others still bind. Settings are loaded last because loadSettings
	 * applies them to the instances just created; an early NoClassDefFoundError returns before
	 * that.
	 */
	public void bindPlayer(Context context, MediaPlayer mp) {
		if (!supported) return;
		try {
			mediaPlayer = mp;
			int audioSessionId = mp.getAudioSessionId();
			try {
				if (equalizer != null) equalizer.release();
				if (eqSupported) {
					equalizer = new Equalizer(priority, audioSessionId);
					equalizer.setControlStatusListener((AudioEffect.OnControlStatusChangeListener) eqListener);
				}
			} catch (Exception e) {
				eqSupported = false;
			}
			try {
				if (bassBoost != null) bassBoost.release();
				if (bbSupported) {
					bassBoost = new BassBoost(priority, audioSessionId);
					bassBoost.setControlStatusListener((AudioEffect.OnControlStatusChangeListener) bbListener);
				}
			} catch (Exception e) {
				bbSupported = false;
			}
			try {
				if (presetReverb != null) presetReverb.release();
				if (prSupported) {
					// Reverb works on the global output mix (session 0) as an auxiliary effect
					presetReverb = new PresetReverb(priority, 0);
					// Starts with no reverb, so attachReverb keeps it disabled until some other
					// preset is in effect.
					presetReverb.setPreset(PresetReverb.PRESET_NONE);
					presetReverb.setControlStatusListener((AudioEffect.OnControlStatusChangeListener) prListener);
				}
			} catch (Exception e) {
				prSupported = false;
			}
			try {
				if (virtualizer != null) virtualizer.release();
				if (vrSupported) {
					virtualizer = new Virtualizer(priority, audioSessionId);
					virtualizer.setControlStatusListener((AudioEffect.OnControlStatusChangeListener) vrListener);
				}
			} catch (Exception e) {
				vrSupported = false;
			}

			if (!eqSupported && !bbSupported && !prSupported && !vrSupported) {
				Logger.debug("EQ", "No EQ, sorry...");
				supported = false;
			}
		} catch (NoClassDefFoundError e) {
			Logger.debug("EQ", "No EQ, sorry...");
			supported = false;
			return;
		}		
		
		loadSettings(context);
	}
	
	/**
	 * A preset reverb is an auxiliary effect, so the player has to be given its effect id and a
	 * send level before it is heard. PRESET_NONE, including the fallback used when getPreset
	 * throws, disables the reverb; any other preset attaches it at full send level and enables it.
	 * Before bindPlayer has created the reverb nothing happens.
	 */
	public void attachReverb(MediaPlayer mediaPlayer) {
		try {
			if (supported) {
				if (presetReverb == null || !prSupported) {
					return;
				}
				short pr = PresetReverb.PRESET_NONE;
				try { 
					pr = AudioEffectManager.getInstance().presetReverb.getPreset();
				} catch (Exception e) {
					Logger.warn("EQ", "UnsupportedOperation: getPreset()! Using fallback.");
				}
				if (pr == PresetReverb.PRESET_NONE) {
					presetReverb.setEnabled(false);
				}
				else {
					mediaPlayer.attachAuxEffect(presetReverb.getId());
					mediaPlayer.setAuxEffectSendLevel(1.0f);
					presetReverb.setEnabled(true);
				}
			}
		} catch (NoClassDefFoundError e) {
			supported = false;
		}		
	}

	/**
	 * Ready means an instance exists and its flag is still set; neither the static supported flag
	 * nor control of the engine is checked.
	 */
	public boolean isEqualizerReady() {
		return equalizer != null && eqSupported;
	}

	public boolean isBassBoostReady() {
		return bassBoost != null && bbSupported;
	}

	public boolean isReverbReady() {
		return presetReverb != null && prSupported;
	}

	public boolean isVirtualizerReady() {
		return virtualizer != null && vrSupported; 
	}
	
	/**
	 * If the effect is missing or unsupported, the call is ignored and eqEnabled keeps its old
	 * value.
	 */
	public void setEqualizerEnabled(boolean enabled) {
		if (!supported) return;
		if (equalizer != null && eqSupported) {
			equalizer.setEnabled(enabled);
			eqEnabled = enabled;
		}
	}

	public void setBassBoostEnabled(boolean enabled) {
		if (!supported) return;
		if (bassBoost != null && bbSupported) {
			bassBoost.setEnabled(enabled);
			bbEnabled = enabled;
		}
	}
	
	public void setReverbEnabled(boolean enabled) {
		if (!supported) return;
		if (presetReverb != null && prSupported) {
			presetReverb.setEnabled(enabled);
			prEnabled = enabled;
		}
	}
	
	public void setVirtualizerEnabled(boolean enabled) {
		if (!supported) return;
		if (virtualizer != null && vrSupported) {
			virtualizer.setEnabled(enabled);
			vrEnabled = enabled;
		}
	}
	
	/**
	 * The enabled flags are taken from the live effects, not from the last setter call. If
	 * getProperties fails or an effect is missing, the Settings object already held, possibly one
	 * loaded earlier, is written instead; a null one leaves its stored string unchanged. commit
	 * writes synchronously.
	 */
	public void saveSettings(Context context) {
		if (!supported) return;
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
		eqEnabled = equalizer != null && eqSupported && equalizer.getEnabled();
		bbEnabled = bassBoost != null && bbSupported && bassBoost.getEnabled();
		prEnabled = presetReverb != null && prSupported && presetReverb.getEnabled();
		vrEnabled = virtualizer != null && vrSupported && virtualizer.getEnabled();
		edit.putBoolean("EQ_setting_enable", eqEnabled);
		edit.putBoolean("BB_setting_enable", bbEnabled);
		edit.putBoolean("PR_setting_enable", prEnabled);
		edit.putBoolean("VR_setting_enable", vrEnabled);
		try {
			if (equalizer != null && eqSupported) {
				equalizerSettings = equalizer.getProperties();
			}
		} catch (Exception e) {
			Logger.warn("EQ", "Error exec: EQ.getProperties()!");
		}
		try {
			if (bassBoost != null && bbSupported) {
				bassBoostSettings = bassBoost.getProperties();
			}
		} catch (Exception e) {
			Logger.warn("EQ", "Error exec: BB.getProperties()!");
		}
		try {
			if (presetReverb != null && prSupported) {
				presetReverbSettings = presetReverb.getProperties();
			}
		} catch (Exception e) {
			Logger.warn("EQ", "Error exec: PR.getProperties()!");
		}
		try {
			if (virtualizer != null && vrSupported) {
				virtualizerSettings = virtualizer.getProperties();
			}
		} catch (Exception e) {
			Logger.warn("EQ", "Error exec: VR.getProperties()!");
		}
		// Settings.toString yields the string form that the matching Settings(String) constructor
		// in loadSettings parses back.
		if (equalizerSettings != null)
			edit.putString("EQ_settings", equalizerSettings.toString());
		if (bassBoostSettings != null)
			edit.putString("BB_settings", bassBoostSettings.toString());
		if (presetReverbSettings != null)
			edit.putString("PR_settings", presetReverbSettings.toString());
		if (virtualizerSettings != null)
			edit.putString("VR_settings", virtualizerSettings.toString());
		edit.putBoolean("EQ_setting_custom_preset", customPreset);
		
		edit.commit();
	}

	/**
	 * Missing keys default to disabled and to no stored Settings. The Settings(String)
	 * constructors sit outside any try, so a malformed stored string throws out of this method;
	 * each setProperties has its own try, so one failure does not stop the rest.
	 */
	public void loadSettings(Context context) {
		if (!supported) return;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		eqEnabled = prefs.getBoolean("EQ_setting_enable", false);
		bbEnabled = prefs.getBoolean("BB_setting_enable", false);
		prEnabled = prefs.getBoolean("PR_setting_enable", false);
		vrEnabled = prefs.getBoolean("VR_setting_enable", false);
		String eqSettings = prefs.getString("EQ_settings", null);
		String bbSettings = prefs.getString("BB_settings", null);
		String prSettings = prefs.getString("PR_settings", null);
		String vrSettings = prefs.getString("VR_settings", null);
		if (eqSettings != null) {
			equalizerSettings = new Equalizer.Settings(eqSettings);
		}
		if (bbSettings != null) {
			bassBoostSettings = new BassBoost.Settings(bbSettings);
		}
		if (prSettings != null) {
			presetReverbSettings = new PresetReverb.Settings(prSettings);
		}
		if (vrSettings != null) {
			virtualizerSettings = new Virtualizer.Settings(vrSettings);
		}
		try {
			if (equalizerSettings != null && equalizer != null && eqSupported) {
					equalizer.setProperties(equalizerSettings);
			}
		} catch (Exception e) {
			Logger.warn("EQ", "Error exec: EQ.setProperties()!");
		}
		try {
			if (bassBoostSettings != null && bassBoost != null && bbSupported) {
					bassBoost.setProperties(bassBoostSettings);
			}
		} catch (Exception e) {
			Logger.warn("EQ", "Error exec: BB.setProperties()!");
		}
		try {
			if (presetReverbSettings != null && presetReverb != null && prSupported) {
				presetReverb.setProperties(presetReverbSettings);
			}
		} catch (Exception e) {
			Logger.warn("EQ", "Error exec: PR.setProperties()!");
		}
		try {
			if (virtualizerSettings != null && virtualizer != null && vrSupported) {
				virtualizer.setProperties(virtualizerSettings);
			}
		} catch (Exception e) {
			Logger.warn("EQ", "Error exec: VR.setProperties()!");
		}
		// These steps only switch effects on; a false flag leaves an effect in whatever enabled
		// state it already has.
		customPreset = prefs.getBoolean("EQ_setting_custom_preset", false);
		if (equalizer != null && eqSupported && eqEnabled) {
			equalizer.setEnabled(true);
		}
		if (bassBoost != null && bbSupported && bbEnabled) {
			bassBoost.setEnabled(true);
		}
		if (presetReverb != null && prSupported && prEnabled) {
			presetReverb.setEnabled(true);
		}
		if (virtualizer != null && vrSupported && vrEnabled) {
			virtualizer.setEnabled(true);
		}
	}

	/**
	 * queryEffects lists every effect engine on the platform; any descriptor whose type matches
	 * one of the four identifiers sets that flag, and repeated matches are harmless. An exception
	 * ends the scan but keeps the flags found so far.
	 */
	private void detectEffects() {
		try {
			if (supported) {
				AudioEffect.Descriptor[] descriptors = AudioEffect.queryEffects();
				for (int i = 0; i < descriptors.length; i++) {
					Logger.debug("Effect", "+" + descriptors[i].name + " " + descriptors[i].type + " " + descriptors[i].uuid);
					if (descriptors[i].type.compareTo(bassBoostType) == 0) {
						bbSupported = true;
					}
					if (descriptors[i].type.compareTo(equalizerType) == 0) {
						eqSupported = true;
					}
					if (descriptors[i].type.compareTo(presetReverbType) == 0) {
						prSupported = true;
					}
					if (descriptors[i].type.compareTo(virtualizerType) == 0) {
						vrSupported = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();							
		}			
	}
	
	/**
	 * hasControl reports whether this instance currently controls the engine; losing control to a
	 * higher-priority user is what makes the listeners rebuild the effect.
	 */
	public boolean hasEqualizerControl() {
		return eqSupported == true && equalizer != null && equalizer.hasControl() == true;
	}

	public boolean hasReverbControl() {
		return prSupported == true && presetReverb != null && presetReverb.hasControl() == true;
	}

	public boolean hasBassBoostControl() {
		return bbSupported == true && bassBoost != null && bassBoost.hasControl() == true;		
	}

	public boolean hasVirtualizerControl() {
		return vrSupported == true && virtualizer != null && virtualizer.hasControl() == true;		
	}

}
