/*
 * Runs a bound service whose binder is a Messenger, so clients send messages that
 * AudioCommandHandler handles for this service. onCreate builds a TokenEncoder from AudioService's
 * key bytes, a fixed package string and the device's ANDROID_ID, which the handler side can read
 * through getClient. A static AudioCommandCallback is set and cleared from outside and is shared
 * by every instance in the process.
 */
package com.belmenix.nplayer_1.glscreen;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;
import android.provider.Settings;

import com.belmenix.nplayer_1.audio.AudioService;

import unnamed.AudioCommandCallback;
import unnamed.AudioCommandHandler;
import unnamed.Logger;
import unnamed.TokenEncoder;

public class AudioServiceHelper extends Service {
	private final Messenger messenger = new Messenger(new AudioCommandHandler(this));
	private TokenEncoder client;
	/**
	 * Static, so it outlives any one service instance and stays set until clearCallback or another
	 * setCallback runs.
	 */
	private static AudioCommandCallback callback;

	public AudioServiceHelper() {
		super();
	}
	
	/**
	 * Returns null until onCreate has built the encoder.
	 */
	public static TokenEncoder getClient(AudioServiceHelper audioServiceHelper) {
		return audioServiceHelper.client;
	}

	public static AudioCommandCallback getCallback() {
		return callback;
	}

	public static void setCallback(AudioCommandCallback callback) {
		AudioServiceHelper.callback = callback;
	}
	
	public static void clearCallback() {
		AudioServiceHelper.callback = null;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.debug("@ AudioServiceHelper", "Audio connected...");

		// Each bind gets the binder of this instance's single Messenger.
		return messenger.getBinder();

	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The device's ANDROID_ID is read from secure settings and passed to the encoder.
		String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		client = new TokenEncoder(AudioService.keyBytes, "com.belmenix.nplayer.audio", androidId);
	}

}
