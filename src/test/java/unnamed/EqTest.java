/*
 * Drives the equalizer activity against a live AudioService that is already playing a one-track
 * queue, and checks what reaches the audio effect objects. Setup registers four device effect
 * descriptors and clears AudioEffectManager's static instance, so the next getInstance builds a
 * fresh manager over those effects. It then binds the service and starts playback. Each test opens
 * ActivityEQ with open(), works its widgets and reads the results back through
 * AudioEffectManager.getInstance() and the player's shadow, where ShadowDeviceEffects records the
 * session each effect was made on.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.PresetReverb;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.audio.AudioService;
import com.belmenix.nplayer_1.common.MusicTrack;
import com.belmenix.nplayer_1.glscreen.ActivityEQ;

import host.ShadowDeviceEffects;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioEffect;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.UUID;

/** The equalizer screen opened as Main's button opens it, over a playing track and the effects a device has. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowDeviceEffects.class, ShadowDeviceEffects.DeviceEqualizer.class })
public class EqTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Application app;
	private ServiceController<AudioService> service;
	private AudioController c;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestLibrary.install();
		// Runs before the service is built, so the new service does not start from a queue file an
		// earlier test saved.
		PlayerState.forget();
		// The effects a device offers; the manager reads them when it is first built.
		for (UUID type : new UUID[] { AudioEffect.EFFECT_TYPE_EQUALIZER, AudioEffect.EFFECT_TYPE_BASS_BOOST,
				AudioEffect.EFFECT_TYPE_VIRTUALIZER, AudioEffect.EFFECT_TYPE_PRESET_REVERB })
			ShadowAudioEffect.addEffect(new AudioEffect.Descriptor(type.toString(), UUID.randomUUID().toString(),
					AudioEffect.EFFECT_INSERT, type.toString(), "test"));
		// The singleton is cleared by reflection only after the descriptors are added, so the
		// manager built on first use sees this test's effects and not a manager made in an earlier
		// test.
		Field manager = AudioEffectManager.class.getDeclaredField("instance");
		manager.setAccessible(true);
		manager.set(null, null);
		AudioEffectManager.supported = true;
		// A single 60000 ms track named One, written under the rule's temporary folder.
		LinkedList<MusicTrack> queue = TestLibrary.queue(tmp.getRoot(), 60000, "One");
		service = Robolectric.buildService(AudioService.class).create();
		c = TestLibrary.bind(service);
		c.setPlaylistAt(queue, 0);
		c.playAt(0);
		// Idles the main looper so work that playAt queued there has run before any test opens the
		// screen.
		idle();
	}

	@After
	public void tearDown() {
		// Destroying the service ends its queue thread, which saves the queue; PlayerState.forget
		// in the next setUp waits for that thread before deleting the file.
		service.destroy();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ActivityController<ActivityEQ> open() {
		// setup() takes the activity through create, start and resume; the idle then runs whatever
		// those steps posted.
		ActivityController<ActivityEQ> eq = Robolectric.buildActivity(ActivityEQ.class, new Intent(app, ActivityEQ.class)).setup();
		idle();
		return eq;
	}

	private static SeekBar band(ActivityEQ a, int i) {
		// Child i of bandsLayout is one band row and the seek bar is looked up inside that row, so
		// i must be below the number of rows.
		return (SeekBar) ((android.view.ViewGroup) a.findViewById(R.id.bandsLayout)).getChildAt(i).findViewById(R.id.vSeekBar);
	}

	@Test
	public void presetsAndBandLevelComeBackAfterReopening() {
		ActivityController<ActivityEQ> eq = open();
		Spinner presets = (Spinner) eq.get().findViewById(R.id.spinner1);
		assertEquals(4, presets.getCount());
		assertEquals("Normal", presets.getItemAtPosition(1));
		assertEquals("Rock", presets.getItemAtPosition(2));
		assertEquals("Custom", presets.getItemAtPosition(3));

		// Progress 2100 is expected to land as band level 600, so the bar's scale and the band
		// level are different numbers; moving a band by hand also switches the preset spinner to
		// Custom.
		band(eq.get(), 1).setProgress(2100);
		idle();
		assertEquals(600, AudioEffectManager.getInstance().equalizer.getBandLevel((short) 1));
		assertEquals("Custom", presets.getSelectedItem());
		// The first activity is fully torn down before reopening, so the values checked below come
		// from state that outlives that activity instance.
		eq.pause().stop().destroy();

		eq = open();
		assertEquals(2100, band(eq.get(), 1).getProgress());
		assertEquals("Custom", ((Spinner) eq.get().findViewById(R.id.spinner1)).getSelectedItem());
	}

	@Test
	public void bassBoostAppliesToPlayingSession() {
		ActivityEQ a = open().get();
		a.findViewById(R.id.toggleBass).performClick();
		((SeekBar) a.findViewById(R.id.seekBarBassBoost)).setProgress(700);
		BassBoost boost = AudioEffectManager.getInstance().bassBoost;
		assertTrue(boost.getEnabled());
		assertEquals(700, boost.getRoundedStrength());
		// Matching the player's session id shows the boost was created on the session of the track
		// now playing, not on a separate one.
		assertEquals(c.getPlayer().getAudioSessionId(), ((ShadowDeviceEffects) Shadow.extract(boost)).session);
	}

	@Test
	public void reverbChosenDuringPlaybackIsAttachedAtOnce() {
		ActivityEQ a = open().get();
		((Spinner) a.findViewById(R.id.spinner2)).setSelection(PresetReverb.PRESET_LARGEHALL);
		// The selection above passes the preset constant as a spinner position, which relies on
		// positions matching preset numbers; the idle lets the selection handling run.
		idle();
		PresetReverb reverb = AudioEffectManager.getInstance().presetReverb;
		assertEquals(PresetReverb.PRESET_LARGEHALL, reverb.getPreset());
		// A zero id would also equal the aux effect of a player with nothing attached, so zero is
		// ruled out first.
		assertNotEquals(0, reverb.getId());
		assertEquals(reverb.getId(), shadowOf(c.getPlayer()).getAuxEffect());
	}
}
