/*
 * Shows a music-player screen over the keyguard, or sends the user to Main when the device isn't
 * locked. Once created it starts and binds AudioService through an AudioCommunicator. The
 * connection callback registers this activity as a playback listener and pulls the current play
 * state and track. Playback callbacks then update the play button, the seek bar with its two time
 * labels, the track text and the album art. While the activity is resumed, a clock runnable is
 * posted on the clock view and the media-button receiver is registered when headset controls are
 * enabled. The back key does nothing here, and onDestroy removes the listener, unbinds the service
 * and clears the show-when-locked flag.
 */
package com.belmenix.nplayer_1.glscreen;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belmenix.common.AutoImageView;
import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.audio.AudioService;
import com.belmenix.nplayer_1.audio.MediaButtonsReceiver;
import com.belmenix.nplayer_1.audio.PrefsUtils;
import com.belmenix.nplayer_1.common.MusicTrack;

import java.util.LinkedList;

import unnamed.AlbumArtCache;
import unnamed.AlbumArtManager;
import unnamed.AppUtils;
import unnamed.AudioCommunicator;
import unnamed.LockScreenControlClickListener;
import unnamed.LockScreenPlayPauseListener;
import unnamed.LockScreenSecondaryClickListener;
import unnamed.LockScreenSeekListener;
import unnamed.LockScreenTimerTask;
import unnamed.Logger;
import unnamed.PlayListManager;
import unnamed.PlaybackCallback;
import unnamed.PlaybackListener;
import unnamed.PolishCharFixer;
import unnamed.SettingsManager;
import unnamed.UnlockClickListener;

public class ActivityLockScreen extends Activity implements PlaybackCallback, PlaybackListener {
	private TextView artistAlbumView;
	private ImageView nextButton;
	private ImageView prevButton;
	private ImageView playButton;
	private TextView trackNameView;
	private SeekBar playerSeekBar;
	private AutoImageView albumArtView;
	private TextView elapsedTimeView;
	private TextView remainingTimeView;
	private TextView clockView;
	private ImageButton backToLockButton;

	private Time time;
	/**
	 * Built with this activity; onResume posts it on clockView one second later and onPause
	 * removes it.
	 */
	private Runnable clockUpdater = new LockScreenTimerTask(this);

	private AudioManager audioManager;
	private ComponentName mediaButtonReceiver;

	public static TextView getElapsedTimeView(ActivityLockScreen screen) {
		return screen.elapsedTimeView;
	}

	public static TextView getRemainingTimeView(ActivityLockScreen screen) {
		return screen.remainingTimeView;
	}

	public static TextView getClockView(ActivityLockScreen screen) {
		return screen.clockView;
	}

	public static AudioCommunicator getServiceConnection(ActivityLockScreen screen) {
		return screen.serviceConnection;
	}

	public static int getPlayState(ActivityLockScreen screen) {
		return screen.playState;
	}

	public static Time getTime(ActivityLockScreen screen) {
		return screen.time;
	}

	public static Runnable getClockUpdater(ActivityLockScreen screen) {
		return screen.clockUpdater;
	}

	private AudioCommunicator serviceConnection = null;
	/**
	 * Last state reported by the service; the code treats 1 as playing.
	 */
	private int playState = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Attached here and detached in onDestroy, so the two calls stay paired for the activity's
		// lifetime.
		SettingsManager.getInstance().attach(this);
		time = new Time();

		Logger.debug("ActivityLockScreen", "Starting creating...");
		KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);

		// Outside the keyguard the activity finishes and opens Main, skipping the view and service
		// setup below.
		if (!km.inKeyguardRestrictedInputMode()) {
			finish();
			Intent intent = new Intent(this, Main.class);
			startActivity(intent);
		} else {
			// Lets the window appear above the lock screen; onDestroy clears the flag again.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			setContentView(R.layout.activity_lockscreen);

			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			// The status bar is hidden unless the user has turned the preference off, since the
			// default is true.
			boolean hideStatusbar = sharedPrefs.getBoolean(getString(R.string.pref_lockscreen_hide_notification_bar), true);
			if(hideStatusbar)
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			backToLockButton = (ImageButton) findViewById(R.id.btn_back_to_lock);
			nextButton = (ImageView) findViewById(R.id.btn_next);
			prevButton = (ImageView) findViewById(R.id.btn_prev);
			playButton = (ImageView) findViewById(R.id.btn_play);
			artistAlbumView = (TextView) findViewById(R.id.lockscreen_info);
			trackNameView = (TextView) findViewById(R.id.lockscreen_info2);
			playerSeekBar = (SeekBar) findViewById(R.id.player_seek_bar);
			albumArtView = (AutoImageView) findViewById(R.id.album_art);
			elapsedTimeView = (TextView) findViewById(R.id.text_time1);
			remainingTimeView = (TextView) findViewById(R.id.text_time2);
			clockView = (TextView) findViewById(R.id.lockscreen_time);

			// Fills the clock at once so it isn't blank until the first timed update.
			updateClock();
			setupListeners();

			serviceConnection = new AudioCommunicator();
			// The callback is set before binding so the connection event can reach
			// onServiceConnected.
			serviceConnection.setCallback((PlaybackCallback) this);

			Intent i = new Intent(this, AudioService.class);
			// Starting the service as well as binding it keeps it running on its own after this
			// activity unbinds.
			startService(i);
			bindService(i, serviceConnection.connection, Context.BIND_AUTO_CREATE);

			Logger.debug("ActivityLockScreen", "Finished creating activity");

			Logger.debug("-- Memory Report --", "onCreate");
			Logger.logMemoryReport();

			audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			mediaButtonReceiver = new ComponentName(getPackageName(), MediaButtonsReceiver.class.getName());
		}
	}

	public static void refreshClock(ActivityLockScreen screen) {
		screen.updateClock();
	}

	private void updateClock() {
		time.setToNow();
		// Follows the system 12/24-hour setting, so 14:05 shows as "14:05" or "02:05 PM".
		if (DateFormat.is24HourFormat(this)) {
			clockView.setText(time.format("%H:%M"));
		} else {
			clockView.setText(time.format("%I:%M %p"));
		}
	}

	private void setupListeners() {
		backToLockButton.setOnClickListener(new UnlockClickListener(this));
		prevButton.setOnClickListener(new LockScreenControlClickListener(this));
		playerSeekBar.setOnSeekBarChangeListener(new LockScreenSeekListener(this));
		nextButton.setOnClickListener(new LockScreenSecondaryClickListener(this));
		playButton.setOnClickListener(new LockScreenPlayPauseListener(this));
	}

	@Override
	protected void onDestroy() {
		Window window = getWindow();
		if(window != null)
			window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		if (serviceConnection != null) {
			// The listener is removed before unbinding so the service stops calling into a
			// destroyed activity.
			serviceConnection.removeListener(this);
			unbindService(serviceConnection.connection);
		}

		Logger.debug("ActivityLockScreen", "Destroyed");
		SettingsManager.getInstance().detach();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is consumed so the user can't leave the lock screen with it; onBackPressed is also
		// a no-op.
		case KeyEvent.KEYCODE_BACK:
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void onBackPressed() {
		Logger.debug("ActivityLockScreen", "onBackPressed");
		return;
	}

	@Override
	public void onPlaybackStopped(int reason) {
		// A reason of 1 shows the pause icon; any other value shows the play icon.
		playState = reason;
		// 1 means playing
		if(reason == 1)
			playButton.setImageResource(R.drawable.n7_ic_btn_pause_selector);
		else 
			playButton.setImageResource(R.drawable.n7_ic_btn_play_selector);
	}

	@Override
	public void onProgress(int position, int length) {
		// The max is set before the progress so the new position isn't clamped to the previous
		// track's length.
		playerSeekBar.setMax(length);
		playerSeekBar.setProgress(position);
		elapsedTimeView.setText(AppUtils.formatTime(position));
		// Remaining time is length minus position, so a length of 200000 at position 50000 shows
		// 150000 formatted.
		remainingTimeView.setText(AppUtils.formatTime(length - position));
	}

	@Override
	public void onTrackChanged(MusicTrack musicTrack, int errorCode) {
		// String.valueOf and StringBuilder.append both write "null" for a missing artist or album,
		// giving text like "null - Album".
		String artistWithAlbum = new StringBuilder(String.valueOf(musicTrack.artist)).append(" - ").append(musicTrack.album).toString();
		artistAlbumView.setText(PolishCharFixer.fixPolishChars(artistWithAlbum));
		trackNameView.setText(PolishCharFixer.fixPolishChars(musicTrack.name));

		// A play is recorded on every track notification, including the one replayed from
		// onServiceConnected.
		PlayListManager.getInstance().recordPlay(this, musicTrack);
		// The album-art cache is tried first, then the manager, and the default icon is used when
		// both return null.
		String path = AlbumArtCache.getInstance().getAlbumArtPath(this, musicTrack);

		if (path == null)
			path = AlbumArtManager.getInstance().getAlbumArtPath(this, musicTrack);

		if (path != null) {
			// The cache is bypassed so art from the previous track isn't reused for this one.
			albumArtView.setIgnoreCache(true);
			albumArtView.loadImage("file:/" + path);
		} else {
			albumArtView.setImageResource(R.drawable.default_icon_b);
		}
	}

	@Override
	public void onQueueChanged(LinkedList tracks, int setPosition) {
	}

	@Override
	public void onServiceConnected() {
		serviceConnection.addListener(this);
		Logger.debug("ActivityLockScreen", "Service connected");
		// State and track are read directly on connect so the screen matches playback that was
		// already running.
		playState = serviceConnection.controller.getPlaybackState();
		if(playState == 1)
			playButton.setImageResource(R.drawable.n7_ic_btn_pause_selector);
		else 
			playButton.setImageResource(R.drawable.n7_ic_btn_play_selector);
		
		MusicTrack track = serviceConnection.controller.getCurrentTrack();
		int pos = serviceConnection.controller.getCurrentPosition();
		// The track is replayed only when one exists, so an empty player keeps the blank labels.
		if (track != null)
			onTrackChanged(track, pos);

	}

	@Override
	public void onServiceDisconnected() {
		Logger.debug("ActivityLockScreen", "Service disconnected");
	}

	@Override
	protected void onResume() {
		super.onResume();
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The lock screen closes while a call is ringing or in progress, and the clock and media
		// buttons aren't set up.
		if (telephonyManager != null && (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING
				|| telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK)) {
			Logger.debug("LOCK SCREEN", "closing lockscreen activity due to call active");
			finish();
		} else {
			clockView.postDelayed(clockUpdater, 1000);
			// Recreated here if it is missing, so registration doesn't depend on the setup in
			// onCreate.
			if (audioManager == null) {
				audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
				mediaButtonReceiver = new ComponentName(getPackageName(), MediaButtonsReceiver.class.getName());
			}
			// The media-button receiver is registered only when headset controls are enabled in
			// preferences.
			if (audioManager != null)
				if(PrefsUtils.isHeadsetControlsEnabled(this))
					audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops the clock updates while the activity isn't in the foreground.
		clockView.removeCallbacks(clockUpdater);
	}
}
