/*
 * Relays start-command actions to the audio service's controller and redraws all widgets after
 * each one. On creation it starts and binds AudioService through an AudioCommunicator whose
 * callback is this service. Until the controller arrives, the latest action waits in pendingAction
 * and runs from onServiceConnected. Once connected, the service registers as a playback listener,
 * so track changes and stops also redraw the widgets.
 */
package com.belmenix.nplayer_1.widget;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.belmenix.nplayer_1.audio.AudioService;
import com.belmenix.nplayer_1.audio.PrefsUtils;
import com.belmenix.nplayer_1.common.MusicTrack;
import com.belmenix.nplayer_1.glscreen.prefs.SleepTimerDialog;

import java.util.LinkedList;

import unnamed.AudioCommunicator;
import unnamed.AudioController;
import unnamed.Logger;
import unnamed.PlaybackCallback;
import unnamed.PlaybackListener;
import unnamed.WidgetUpdater;

/**
 * Runs the actions of the notification, the widgets and the sleep timer on the audio service, and
 * keeps the widgets current while bound to it as a playback listener. Actions are matched by
 * prefix, since a time in milliseconds follows them.
 */
public class AudioProxyService2 extends Service implements PlaybackListener, PlaybackCallback {

	/**
	 * Its controller is only usable after the binding completes, which is why onStartCommand
	 * checks it for null.
	 */
	private final AudioCommunicator communicator = new AudioCommunicator();
	// An action that arrived before the binding; it runs once connected.
	private String pendingAction;

	@Override
	public void onCreate() {
		super.onCreate();
		communicator.setCallback(this);
		Intent intent = new Intent(this, AudioService.class);
		// Started as well as bound, so the audio service keeps running after this service unbinds
		// in onDestroy.
		startService(intent);
		bindService(intent, communicator.connection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A START_STICKY restart can deliver a null intent, and such starts are ignored.
		if (intent != null && intent.getAction() != null) {
			if (communicator.controller != null) {
				runAction(intent.getAction());
			} else {
				// A single slot, so a second action arriving before the connection replaces the
				// first.
				pendingAction = intent.getAction();
			}
		}
		return START_STICKY;
	}

	private void runAction(String action) {
		Logger.debug("@ AudioProxyService2", "Action: " + action);
		AudioController c = communicator.controller;
		// Order matters because the tests are prefix tests; "stopafter" also starts with "stop",
		// so it is told apart only inside the stop branch.
		if (action.startsWith("play")) {
			if (c.isPlaying()) {
				c.pause();
			} else {
				c.playCurrent();
			}
		} else if (action.startsWith("next")) {
			c.next();
		} else if (action.startsWith("prev")) {
			c.prev();
		} else if (action.startsWith("repeat")) {
			// Cycles the repeat mode 0, 1, 2, then back to 0.
			c.setRepeatMode((c.getRepeatMode() + 1) % 3);
		} else if (action.startsWith("shuffle")) {
			// Flips between 0 and 1, for example 1 - 0 = 1 and 1 - 1 = 0.
			c.setShuffleMode(1 - c.getShuffleMode());
		} else if (action.startsWith("stop")) {
			if (action.startsWith("stopafter")) {
				c.setStopAfterTrack();
			} else {
				c.pause();
			}
			// Both stop actions also switch off the sleep timer's preference and clear its pending
			// intent.
			PrefsUtils.setSleepTimerOn(this, false);
			SleepTimerDialog.clearSleepTimerIntent();
		}
		// Also the answer to "refresh", and shows repeat and shuffle, which tell no listener.
		updateWidgets(c.getPlaybackState());
	}

	private void updateWidgets(int state) {
		AudioController c = communicator.controller;
		if (c != null) {
			WidgetUpdater.updateAllWidgets(this, c.getCurrentTrack(), state, c.getRepeatMode(), c.getShuffleMode());
		}
	}

	@Override
	public void onServiceConnected() {
		communicator.addListener(this);
		// Cleared before running, so the queued action runs only once.
		if (pendingAction != null) {
			String action = pendingAction;
			pendingAction = null;
			runAction(action);
		} else {
			// With nothing queued, the widgets are still redrawn once with the current state.
			updateWidgets(communicator.controller.getPlaybackState());
		}
	}

	@Override
	public void onServiceDisconnected() {
	}

	@Override
	public void onTrackChanged(MusicTrack track, int index) {
		// The callback carries no state, so it is read from the controller.
		updateWidgets(communicator.controller.getPlaybackState());
	}

	@Override
	public void onPlaybackStopped(int state) {
		updateWidgets(state);
	}

	/**
	 * Progress and queue changes leave the widgets as they are.
	 */
	@Override
	public void onProgress(int position, int duration) {
	}

	@Override
	public void onQueueChanged(LinkedList newQueue, int newIndex) {
	}

	@Override
	public void onDestroy() {
		// The listener is removed before unbinding, while the connection still exists.
		communicator.removeListener(this);
		unbindService(communicator.connection);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Nothing binds to this service; it is only started.
		return null;
	}
}
