/*
 * Android service, both bound and started, that owns one AudioController, hands it out as the
 * binder and turns media-key intents into playback calls. onCreate attaches the controller,
 * registers with AlbumArtCache, listens for call-state changes and registers a screen-on receiver;
 * onDestroy undoes these and leaves the foreground. Headset-hook presses are tracked across start
 * commands in shared fields (press start time, pressed flag, ignore flag, click count) and a
 * ClickHandler posted with a 500 ms delay. The static accessors at the end expose that state
 * outside the instance. An AudioNoisy extra pauses playback.
 */
package com.belmenix.nplayer_1.audio;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.belmenix.nplayer_1.glscreen.LockScreenReciever;

import unnamed.AlbumArtCache;
import unnamed.AudioController;
import unnamed.ClickHandler;
import unnamed.Logger;
import unnamed.PhoneCallListener;

public class AudioService extends Service {
	public final static byte[] keyBytes = { 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		0, 0};
	
	private BroadcastReceiver screenOnReceiver;
	private PhoneCallListener phoneListener;
	public AudioController getPlayer() {
		return player;
	}

	private AudioController player = new AudioController();
	
	@Override
	public void onCreate() {
		player.attachService(AudioService.this);
		AlbumArtCache.getInstance().register(AudioService.this);
		TelephonyManager mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		phoneListener = new PhoneCallListener(AudioService.this);
		mgr.listen(phoneListener,PhoneStateListener.LISTEN_CALL_STATE);
		registerScreenOnBroadcast();
	}
	
	 private void registerScreenOnBroadcast() {
		 IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
         screenOnReceiver = new LockScreenReciever();
         registerReceiver(screenOnReceiver, filter);
		
	}



	@Override
	public void onDestroy() {
		player.release();
		// Unregistering a receiver that was never registered throws IllegalArgumentException, so
		// this must stay paired with registerScreenOnBroadcast in onCreate.
		unregisterReceiver(screenOnReceiver);
		TelephonyManager mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		mgr.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		stopForeground(true);
		// An IllegalArgumentException from unregister is only logged, so teardown still reaches
		// the handler reset.
		try{
			AlbumArtCache.getInstance().unregister(AudioService.this);
		}catch(IllegalArgumentException e){
			Logger.error("@ AudioService", "IllegalArgumentException: ", e);
		}
		handler = null;
	}

	@Override
	public IBinder onBind(Intent intent) {
		player.onBound();
		// The controller itself is the IBinder, so bound clients call it directly.
		return player;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		player.onUnbound();
		// Returning false asks the system not to call onRebind when clients bind again.
		return false; 
	}
	
	/**
	 * START_STICKY lets the system restart the service after it is killed, and such a restart can
	 * pass a null intent, which onStartCommand handles by returning at once.
	 */
	private final int startResult = Service.START_STICKY;
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.debug("@ AudioService", "Received start id " + startId + ": "
				+ intent);
		if (intent == null )
			return startResult;
		KeyEvent event = intent
				.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		if(event != null)
		{
			int keyCode = event.getKeyCode();
			int keyAction = event.getAction();
	
			Logger.debug("Player", "Code - " + keyCode);
			Logger.debug("Player", "Action - " + keyAction);
	
			// Next, previous, play/pause and stop act on any action except ACTION_DOWN, so a
			// normal down-then-up press fires once, on release.
			if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT
					&& keyAction != KeyEvent.ACTION_DOWN) {
				Logger.debug("Player", "Media - next: down");
				player.next();
	
			}
			if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS
					&& keyAction != KeyEvent.ACTION_DOWN) {
				Logger.debug("Player", "Media - prev: down");
				player.prev();
			}
			if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
					&& keyAction != KeyEvent.ACTION_DOWN) {
				Logger.debug("Player", "Media - play/pause: down");
	
				if (player.isPlaying()) {
					player.pause();
				} else {
					player.playCurrent();
				}
			}
			if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
					&& keyAction != KeyEvent.ACTION_DOWN) {
				Logger.debug("Player", "Media - stop: down");
				player.stop();
			}
			// On the first ACTION_DOWN of a press this records the start time, sets hookPressed,
			// clears ignoreNextClick and schedules clickRunnable in 500 ms. Repeated DOWN events
			// from a held button change nothing because of the two guards.
			if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
				if (keyAction == KeyEvent.ACTION_DOWN) {
					Logger.debug("MEDIA", "Press - down");
					if (pressStartTime == -1) {
						pressStartTime = System.currentTimeMillis();
						Logger.debug("MEDIA", "Time count start");
					}
					if (!hookPressed) {
						hookPressed = true;
						ignoreNextClick = false;
						handler.postDelayed(clickRunnable, 500);
					}
				} else {
					// On release, if ignoreNextClick was set while the button was held, the
					// release is swallowed and no click is counted.
					pressStartTime = -1;
					if (hookPressed) {
						hookPressed = false;
						if (ignoreNextClick) {
							ignoreNextClick = false;
							return startResult;
						}
					}
					// With redefined controls, each release adds a click and restarts the 500 ms
					// timer, so releases closer than 500 ms apart pile up. For example, two quick
					// releases leave clickCount at 2 when clickRunnable finally runs.
					if (PrefsUtils.isHeadsetRedefineEnabled(this)) {
						clickCount++;
						handler.removeCallbacks(clickRunnable);
						handler.postDelayed(clickRunnable, 500);
						Logger.debug("Player", "Media - HEADSETHOOK, click no: " + clickCount);
					} else {
						if (player.isPlaying()) {
							player.pause();
						} else {
							player.playCurrent();
						}
						Logger.debug("Player", "Media - HEADSETHOOK, no custom.");
					}
				}
			}
		}
		// This is checked apart from key events; MediaButtonsReceiver sends this extra when audio
		// becomes noisy.
		if (intent.getBooleanExtra("AudioNoisy", false)) {
			Logger.debug("Player", "Received audio noisy!");
			player.pause();
		}

		return startResult;
	}
	private int clickCount;
    private long pressStartTime = -1;
    private Handler handler = new Handler();
    private boolean hookPressed = false;
    // when set, means next call to this method should be ignored
    private boolean ignoreNextClick = false;
    private Runnable clickRunnable = new ClickHandler(AudioService.this);
	

	/**
	 * These static accessors let code outside the instance read the player and read or change the
	 * click state that onStartCommand updates.
	 */
	public static AudioController getPlayerOf(AudioService serv) {
	
		return serv.player;
	}

	public static int getClickCount(AudioService serv) {
		return serv.clickCount;
	}

	public static void setClickCount(AudioService serv, int i) {
		serv.clickCount=i;
	}

	public static boolean isHookPressed(AudioService serv) {
		return serv.hookPressed;
	}

	public static void setIgnoreNextClick(AudioService serv, boolean b) {
		serv.ignoreNextClick=b;
	}


}
