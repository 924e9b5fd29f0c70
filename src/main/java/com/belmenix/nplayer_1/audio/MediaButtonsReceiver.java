/*
 * Broadcast receiver that turns audio-becoming-noisy and media-button broadcasts into start
 * intents for AudioService, whose onStartCommand then acts on them.
 */
package com.belmenix.nplayer_1.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import unnamed.Logger;

public class MediaButtonsReceiver extends BroadcastReceiver
{
    
    @Override
    public void onReceive(Context context, Intent intent) 
    {
    	Logger.debug("Player", "Inteent receiver action = " + intent.getAction());
        if(intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        {
            Logger.debug("Player", "Audio became noisy, pausing");
            Intent startIntent = new Intent(context, AudioService.class);
            startIntent.putExtra("AudioNoisy", true);
            context.startService(startIntent);
            return;
        } else if(PrefsUtils.isHeadsetControlsEnabled(context) && Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()))
        {
            TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            // Keys are forwarded only when no call is ringing or active; otherwise the broadcast
            // is left for the phone app.
            if(manager.getCallState() != TelephonyManager.CALL_STATE_RINGING && manager.getCallState() != TelephonyManager.CALL_STATE_OFFHOOK)
            {
                KeyEvent event = (KeyEvent)intent
                        .getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                if(event != null)
                {
	                Intent startIntent = new Intent(context, AudioService.class);
	                startIntent.putExtra(Intent.EXTRA_KEY_EVENT, event);
		    		context.startService(startIntent);
		    		// Aborting an ordered broadcast keeps lower-priority receivers from also
		    		// handling the same key.
		    		if(isOrderedBroadcast())
		    			abortBroadcast();
                }
            } else 
            {
                Logger.debug("MEDIA_BUTTON", "passing media buttons info to phone!");
            }
		}
    }
}
