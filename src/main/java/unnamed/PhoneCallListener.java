/*
 * Reacts to telephony call-state changes for the audio service. When a call rings or goes off hook
 * during playback, it pauses and stores AUDIO_PAUSED_DUE_TO_CALL as true in the default shared
 * preferences. When the call goes idle, it resumes only if auto-resume is enabled, nothing is
 * playing and that flag is set, and it then clears the flag on every idle.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.belmenix.nplayer_1.audio.AudioService;

/**
 * Pauses playback during phone calls and optionally resumes it afterwards.
 */
public class PhoneCallListener extends PhoneStateListener {
    final AudioService service;

    public PhoneCallListener(AudioService service){
        super();
        this.service = service;
    }

    @Override public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(service.getBaseContext());
        final SharedPreferences.Editor editor = preferences.edit();
        final boolean autoResumePlayback
                = preferences.getBoolean("prefAutoResumePlayback", false);

        Logger.info("@ AudioController", "AutoResume is : " + autoResumePlayback);
        // With no player there is nothing to pause or resume, and the early return also leaves the
        // stored flag untouched.
        if(AudioService.getPlayerOf(service) == null)
            return;

        switch(state) {
            case TelephonyManager.CALL_STATE_IDLE:   //when hang up call or end conversation
                if(autoResumePlayback && !(AudioService.getPlayerOf(service)).isPlaying()) {
                    if(preferences.getBoolean("AUDIO_PAUSED_DUE_TO_CALL", false)) {
                        Logger.info("@ AudioController", "Playback resuming - after call, autoResume = true && pausedDueToCall = true.");
                        (AudioService.getPlayerOf(service)).playCurrent();
                    }
                }
                // The flag is cleared even when nothing resumed, so a stale value cannot trigger a
                // resume on a later idle.
                editor.putBoolean("AUDIO_PAUSED_DUE_TO_CALL", false).commit();
                break;

            case TelephonyManager.CALL_STATE_OFFHOOK:  case TelephonyManager.CALL_STATE_RINGING:
                if((AudioService.getPlayerOf(service)).isPlaying()) {
                    Logger.info("@ AudioController", "Playback paused - incoming call detected.");
                    (AudioService.getPlayerOf(service)).pause();
                    editor.putBoolean("AUDIO_PAUSED_DUE_TO_CALL", true).commit();
                }
                break;
        }
    }
}
