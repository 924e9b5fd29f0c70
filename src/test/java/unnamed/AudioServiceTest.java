/*
 * Tests AudioService playback through the AudioController that TestLibrary.bind returns, so later
 * bindService calls get the same binder. setUp writes three tracks, "One", "Two" and "Three", each
 * registered with ShadowMediaPlayer as 1000 ms long. Nothing plays in real time: tests advance the
 * main looper, and finishTrack moves 1001 ms, one past a track's length, so the track completes.
 * startService creates and binds a fresh service, and tearDown destroys it. The restart test
 * destroys and recreates the service itself to check what survives.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.audio.AudioService;
import com.belmenix.nplayer_1.audio.MediaButtonsReceiver;
import com.belmenix.nplayer_1.common.MusicTrack;
import com.belmenix.nplayer_1.widget.AudioProxyService2;
import com.belmenix.nplayer_1.widget.WidgetProvider2;

import host.TestLibrary;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** Playback through AudioService and its AudioController, bound as Android would; the tracks are MP3s the test writes. */
@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Application app;
	private ServiceController<AudioService> service;
	private AudioController c;
	private LinkedList<MusicTrack> queue;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestLibrary.install();
		// Called before every test. queueAndPositionComeBackAfterRestart shows that queue and
		// position otherwise carry over from one service to the next.
		PlayerState.forget();
		queue = TestLibrary.queue(tmp.newFolder("music"), 1000, "One", "Two", "Three");
	}

	private void startService() {
		// The service is created and bound but gets no start command. Tests that need one deliver
		// it themselves with startCommand.
		service = Robolectric.buildService(AudioService.class).create();
		c = TestLibrary.bind(service);
	}

	@After
	public void tearDown() {
		// service stays null when a test fails before startService.
		if (service != null)
			service.destroy();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the current track play to its end. */
	private static void finishTrack() {
		// 1001 ms is one past the 1000 ms given to every track in setUp, so exactly one completion
		// fires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 250 times, sleeping 20 ms and idling each time, about 5 s in all. The final
		// assert turns a timeout into a failure.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	private void play(int index) {
		// The playlist is set before playAt. Idling then runs whatever the service posted to start
		// playback.
		c.setPlaylistAt(queue, index);
		c.playAt(index);
		idle();
	}

	private String title() {
		return c.getCurrentTrack().name;
	}

	@Test
	public void playsQueueWrapsAndStopsAfterTrack() {
		startService();
		play(0);
		assertTrue(c.isPlaying());
		assertEquals("One", title());
		// prev from the first track wraps to the last one, and next from "Three" wraps back to
		// "One".
		c.prev();
		idle();
		assertEquals("Three", title());
		c.next();
		idle();
		assertEquals("One", title());
		finishTrack();
		assertEquals("Two", title());
		// Set while "Two" plays. At its end the service moves on to "Three" but doesn't play it.
		c.setStopAfterTrack();
		finishTrack();
		assertFalse(c.isPlaying());
		assertEquals("Three", title());
	}

	@Test
	public void repeatAndShuffleChangeOrder() {
		startService();
		// With mode 2, finishing "Two" leaves "Two" current. After switching to mode 1, two
		// finishes go "Two" → "Three" → "One", wrapping round the list.
		c.setRepeatMode(2);
		play(1);
		finishTrack();
		assertEquals("Two", title());
		c.setRepeatMode(1);
		finishTrack();
		finishTrack();
		assertEquals("One", title());
		c.setRepeatMode(1);
		// Shuffle with mode 1: three finishes from a fresh play must visit three different titles,
		// so none repeats within one pass.
		c.setShuffleMode(1);
		play(0);
		Set<String> played = new HashSet<String>();
		for (int i = 0; i < 3; i++) {
			played.add(title());
			finishTrack();
		}
		assertEquals(3, played.size());
	}

	@Test
	public void queueAndPositionComeBackAfterRestart() throws Exception {
		startService();
		play(1);
		// Plays 300 ms before pausing; the same 300 must come back after the restart.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		c.pause();
		LinkedList<MusicTrack> longer = new LinkedList<MusicTrack>(queue);
		longer.add(queue.get(0));
		// The queue is replaced while paused, with four items and index 1. The restored service
		// must show this last queue, not the one that was played.
		c.setPlaylistAt(longer, 1);
		service.destroy();
		// The queue is saved off the main thread, so the new service may only start once the save
		// is done.
		PlayerState.awaitQueueSaved();
		startService();
		// The restored service reports DUCKED before anything plays. The test waits for it as its
		// sign that restoring has finished.
		waitFor(() -> c.getPlaybackState() == AudioController.DUCKED);
		assertEquals(4, c.getPlaylist().size());
		assertEquals("Two", title());
		assertEquals(300, c.getCurrentPosition());
		assertFalse(c.isPlaying());
		// playCurrent resumes the restored track straight away, without idling.
		c.playCurrent();
		assertTrue(c.isPlaying());
	}

	@Test
	public void mediaButtonNextSkipsAndNoisyPauses() {
		startService();
		play(0);
		// Clears the bind-time starts, so the next two getNextStartedService calls return the
		// receiver's two intents in order: media next first, then noisy.
		shadowOf(app).clearStartedServices();
		MediaButtonsReceiver receiver = new MediaButtonsReceiver();
		receiver.onReceive(app, new Intent(Intent.ACTION_MEDIA_BUTTON)
				.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT)));
		receiver.onReceive(app, new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		// The receiver only asks to start the service. Each intent is handed over by hand with its
		// own start id, 1 then 2.
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
		idle();
		assertEquals("Two", title());
		assertTrue(c.isPlaying());
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
		assertFalse(c.isPlaying());
	}

	@Test
	public void ringingCallPausesAndIdleResumes() {
		// Auto-resume is on, so the idle call state should restart playback after the ring paused
		// it.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("prefAutoResumePlayback", true).commit();
		startService();
		play(0);
		TelephonyManager phone = app.getSystemService(TelephonyManager.class);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		// No idle runs between setCallState and the asserts, so the service must react inside the
		// call-state change itself.
		assertFalse(c.isPlaying());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(c.isPlaying());
	}

	@Test
	public void notificationShowsTitleAndScrobblerHearsTrackChange() {
		// Enables the scrobbler, so track changes go out as broadcasts.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("scrobbler_pref_lastfm_key", true).commit();
		startService();
		play(0);
		c.next();
		idle();
		Notification n = shadowOf(service.get()).getLastForegroundNotification();
		// The notification's RemoteViews are inflated into a throwaway FrameLayout to read text1.
		TextView text = n.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.text1);
		assertEquals("Two", text.getText().toString());
		Intent last = null;
		// Keeps the last matching broadcast, which is the one sent for the change to "Two".
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if (i.getAction().equals("fm.last.android.metachanged"))
				last = i;
		assertEquals("Two", last.getStringExtra("track"));
	}

	@Test
	public void proxyServiceNextUpdatesWidget() {
		startService();
		play(0);
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.provider = new ComponentName(app, WidgetProvider2.class);
		info.initialLayout = R.layout.widget_player_layout_2;
		// Registers widget id 1 with a provider and layout, so the update below has a widget to
		// draw.
		shadowOf(AppWidgetManager.getInstance(app)).putWidgetInfo(1, info);
		new WidgetProvider2().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { 1 }));
		ServiceController<AudioProxyService2> proxy = Robolectric.buildService(AudioProxyService2.class,
				new Intent("next" + System.currentTimeMillis())).create().startCommand(0, 1);
		idle();
		assertEquals("Two", title());
		// The widget view is read back for id 1 to check that it shows the new title too.
		TextView text = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(1).findViewById(R.id.widget_text1);
		assertEquals("Two", text.getText().toString());
		proxy.destroy();
	}

	@Test
	public void streamServerServesThePlayingFile() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean(app.getString(R.string.pref_filter_audiostreamserver_key), true).commit();
		// With the stream server on, the player is given a loopback URL on port 8088 with the
		// URL-encoded file path. The URL gets the same 1000 ms media info, so ShadowMediaPlayer
		// accepts it as it does the file.
		String url = "http://127.0.0.1:8088/" + URLEncoder.encode(queue.get(0).fullPatch);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
		startService();
		play(0);
		assertEquals(DataSource.toDataSource(url), shadowOf(c.getPlayer()).getDataSource());
		byte[] served = null;
		// The server may not be listening yet. A refused connection is retried up to 50 times, 100
		// ms apart.
		for (int i = 0; served == null && i < 50; i++) {
			try (InputStream in = new URL(url).openStream()) {
				served = in.readAllBytes();
			} catch (java.net.ConnectException e) {
				Thread.sleep(100);
			}
		}
		// The bytes served must equal the file on disk.
		assertTrue(java.util.Arrays.equals(Files.readAllBytes(new File(queue.get(0).fullPatch).toPath()), served));
		// Another file the app can read is not served.
		File other = tmp.newFile("notes.txt");
		Files.write(other.toPath(), "private".getBytes());
		// An error status from the server surfaces as FileNotFoundException when the stream is
		// opened. A successful open fails the test.
		try (InputStream in = new URL("http://127.0.0.1:8088/" + URLEncoder.encode(other.getPath())).openStream()) {
			fail("served " + other);
		} catch (java.io.FileNotFoundException expected) {
		}
	}
}
