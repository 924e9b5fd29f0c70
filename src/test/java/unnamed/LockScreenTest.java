/*
 * Checks the lock-screen player that AudioService opens when the screen turns on while the
 * keyguard is locked, over a queue of two 180500 ms tracks. Setup clears saved player state, binds
 * the service, marks the keyguard locked and starts the first track. screenOn() sends the
 * broadcast and returns the intent the service started, which the test then builds into
 * ActivityLockScreen itself.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.audio.AudioService;
import com.belmenix.nplayer_1.common.MusicTrack;
import com.belmenix.nplayer_1.glscreen.ActivityLockScreen;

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

import java.time.Duration;
import java.util.LinkedList;

/** The lock-screen player as SCREEN_ON reaches AudioService's receiver, over a playing queue of MP3s the test writes. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Application app;
	private ServiceController<AudioService> service;
	private AudioController c;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestLibrary.install();
		PlayerState.forget();
		LinkedList<MusicTrack> queue = TestLibrary.queue(tmp.getRoot(), 180500, "One", "Two");
		service = Robolectric.buildService(AudioService.class).create();
		c = TestLibrary.bind(service);
		// Set before playback starts, so every screen-on in these tests arrives while the keyguard
		// reports restricted input mode.
		shadowOf(app.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);
		c.setPlaylistAt(queue, 0);
		c.playAt(0);
		idle();
	}

	@After
	public void tearDown() {
		service.destroy();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen turns on: AudioService's receiver gets SCREEN_ON; returns the activity it started, if any. */
	private Intent screenOn() {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle();
		return shadowOf(app).getNextStartedActivity();
	}

	private static String text(ActivityLockScreen a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void opensOverKeyguardFollowsTrackPausesAndUnlocks() throws Exception {
		// Advances the main looper clock by 30 s, so the playing track's position is 30 s when the
		// screen opens.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		Intent started = screenOn();
		assertEquals(ActivityLockScreen.class.getName(), started.getComponent().getClassName());
		ActivityLockScreen a = Robolectric.buildActivity(ActivityLockScreen.class, started).setup().get();
		idle();
		assertEquals("One", text(a, R.id.lockscreen_info2));
		assertEquals("Artist - Album", text(a, R.id.lockscreen_info));
		// Polls up to 100 times with 50 ms real sleeps between idles, about 5 s in all, until the
		// position label reaches 00:30.
		for (int i = 0; i < 100 && !text(a, R.id.text_time1).equals("00:30"); i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals("00:30", text(a, R.id.text_time1));
		// text_time2 shows the time left, cut to whole seconds: 180500 - 30000 = 150500 ms reads
		// 02:30, and after skipping, 180500 ms at position 0 reads 03:00.
		assertEquals("02:30", text(a, R.id.text_time2));

		a.findViewById(R.id.btn_next).performClick();
		idle();
		assertEquals("Two", c.getCurrentTrack().name);
		assertEquals("Two", text(a, R.id.lockscreen_info2));
		assertEquals("00:00", text(a, R.id.text_time1));
		assertEquals("03:00", text(a, R.id.text_time2));

		// Pressed while the track is playing, the play button pauses.
		a.findViewById(R.id.btn_play).performClick();
		assertFalse(c.isPlaying());

		a.findViewById(R.id.btn_back_to_lock).performClick();
		// The clock is advanced 10 ms instead of a plain idle, so a finish posted with a short
		// delay also runs before the check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		assertTrue(a.isFinishing());
	}

	@Test
	public void disabledLockScreenOpensNothing() {
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean(app.getString(R.string.pref_lockscreen_enable), false).commit();
		// With the preference off, the broadcast starts no activity at all.
		assertNull(screenOn());
	}
}
