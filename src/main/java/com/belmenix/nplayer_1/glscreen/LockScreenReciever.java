/*
 * Broadcast receiver that decides whether to show ActivityLockScreen. With the lock screen
 * preference off it does nothing, and with the always-visible preference on it starts the activity
 * at once. Otherwise it starts and binds AudioService; onServiceConnected then reads the playback
 * state, unbinds, and starts the activity only while a song plays. A KeyguardLock is created once
 * and kept in a static field shared by all receiver instances until reenableDefaultLock re-enables
 * the keyguard and clears it.
 */
package com.belmenix.nplayer_1.glscreen;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.audio.AudioService;

import unnamed.AudioCommunicator;
import unnamed.Logger;
import unnamed.PlaybackCallback;

public class LockScreenReciever extends BroadcastReceiver implements PlaybackCallback
{
	
	private Context appContext;
	private AudioCommunicator serviceBinder = null;
	private int playState = 0;
	
	private static KeyguardManager.KeyguardLock defaultLock = null;
	
	@Override
	public void onReceive(final Context context, Intent intent)
	{
		Logger.debug("LockScreenReciever", "onRecieve");
		// The application context is kept because onServiceConnected uses it again after onReceive
		// has returned.
		appContext = context.getApplicationContext();
		
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(appContext);
		KeyguardManager km = (KeyguardManager)appContext
				.getSystemService(Context.KEYGUARD_SERVICE);
		// Created only when absent; a failure is logged and leaves the field null, so the next
		// broadcast tries again.
		if (defaultLock == null)
		{
			try
			{
				defaultLock = km.newKeyguardLock("N7Player");
			} catch (Exception e)
			{
				Logger.warn("LockScreenReciever", "Exection by it's ok: ", e);
			}
			Logger.debug("LockScreenReciever", "DefaultLockScreen: " + defaultLock);
		}
		
		// Only logged; it does not affect which branch runs.
		boolean lockedRestrict = km.inKeyguardRestrictedInputMode();
		Logger.debug("LockScreenReciever", "inKeyguardRestrictedInputMode = "
				+ lockedRestrict);
		
		// A missing preference counts as enabled.
		if (!prefs.getBoolean(appContext.getString(R.string.pref_lockscreen_enable),
				true))
		{
			Logger.debug("LockScreenReciever", "Lockscreen disabled. Nothin to do...");
		}
		else
		{
			TelephonyManager tm = (TelephonyManager)appContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			Logger.debug("LockScreenReciever", "Phone state: " + tm.getCallState());
			if (prefs.getBoolean(
					appContext.getString(R.string.pref_lockscreen_always_visible), false))
			{
				Logger.debug("LockScreenReciever",
						"Always visible option enabled. Starting ActivityLockScreen");
				startLockScreenActivity();
			}
			else
			{
				serviceBinder = new AudioCommunicator();
				serviceBinder.setCallback(this);
				
				Intent i = new Intent(appContext, AudioService.class);
				appContext.startService(i);
				appContext.bindService(i, serviceBinder.connection,
						Context.BIND_AUTO_CREATE);
			}
		}
	}
	
	@Override
	public void onServiceConnected()
	{
		Logger.debug("LockScreenReciever", "onServiceConnected()");
		if (serviceBinder != null && serviceBinder.controller != null)
		{
			
			playState = serviceBinder.controller.getPlaybackState();
			
			if (serviceBinder != null)
			{
				appContext.unbindService(serviceBinder.connection);
			}
			
			// 1 means a song is playing
			if (playState == 1)
			{
				Logger.debug("LockScreenReciever",
						"Song is playing. Starting ActivityLockScreen");
				startLockScreenActivity();
			}
			else
			{
				Logger.debug("LockScreenReciever", "Song is not playing.");
			}
		}
		
	}
	
	@Override
	public void onServiceDisconnected()
	{
	}
	
	private void startLockScreenActivity()
	{
		Intent intent = new Intent(appContext, ActivityLockScreen.class);
		// FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-Activity context
		// such as the application context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_NO_ANIMATION);
		appContext.startActivity(intent);
		Logger.debug("LockScreenReciever", "Started ActivityLockScreen");
	}
	
	public static void reenableDefaultLock(Context context)
	{
		if (defaultLock != null)
		{
			Logger.debug("LockScreenReciever", "Reenabling Default LockScreen");
			defaultLock.reenableKeyguard();
			defaultLock = null;
		}
	}
}
