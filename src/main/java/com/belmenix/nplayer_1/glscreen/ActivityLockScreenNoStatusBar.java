/*
 * Shows a full-screen lock-screen page above the keyguard whose only control is the unlock button.
 * While it is open it consumes every key except volume up, volume down and mute.
 * onAttachedToWindow changes the window type on older platforms and schedules
 * LockScreenWindowSetup, and onResume applies the full-screen flag again.
 */
package com.belmenix.nplayer_1.glscreen;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.belmenix.nplayer_1.R;

import unnamed.LockScreenUnlockListener;
import unnamed.LockScreenWindowSetup;
import unnamed.Logger;

public class ActivityLockScreenNoStatusBar extends Activity {
	private ImageButton backToLockButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features have to be requested before setContentView, which comes after.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Logger.debug("ActivityLockScreenNoStatusBar", "Starting creating...");

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		setContentView(R.layout.activity_lockscreen);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		backToLockButton = (ImageButton) findViewById(R.id.btn_back_to_lock);

		setupListeners();

		Logger.debug("ActivityLockScreenNoStatusBar", "Finished creating activity");

		Logger.debug("-- Memory Report --", "onCreate");
		Logger.logMemoryReport();
	}

	private void setupListeners() {
		// The unlock listener is the only interaction this screen wires up.
		backToLockButton.setOnClickListener(new LockScreenUnlockListener(this));
	}

	@Override
	protected void onDestroy() {
		Window window = getWindow();
		if (window != null)
			window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		Logger.debug("ActivityLockScreenNoStatusBar", "Destroyed");
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Stays true for back, home and every other key, so those are consumed; only the volume
		// and mute keys take super's result.
		boolean volumeChange = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			break;
		case KeyEvent.KEYCODE_MUTE:
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			volumeChange = super.onKeyDown(keyCode, event);
			break;
		case KeyEvent.KEYCODE_HOME:
			Logger.debug("ActivityLockScreenNoStatusBar", "Home button");
			break;
		default:
			break;
		}

		return volumeChange;
	}

	
	@Override
	protected void onResume() {
		// Full screen is applied again on each resume, before super.onResume.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onResume();
	}

	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Any key other than volume and mute is consumed here and never dispatched further.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_MUTE:
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			return super.dispatchKeyEvent(event);
		default:
			return true;
		}
	}

	@Override
	public void onAttachedToWindow() {
		Logger.debug("ActivityLockScreenNoStatusBar", "onAttachedToWindow");
		// On older platforms the window type is changed once the window is attached.
		// LockScreenWindowSetup runs 100 ms later on the main thread.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
		new Handler(getMainLooper()).postDelayed(new LockScreenWindowSetup(this), 100);
		super.onAttachedToWindow();
	}
}
