/*
 * Opens preference screens and related activities the way their menu entries do, and checks what
 * each action leaves behind: the album library, the texture cache, an alarm, the player, a pager
 * and a licence page. click() works a preference and returns the activity it started, and start()
 * builds that activity from the class named in its component, so tests can follow a chain of
 * screens. No shared setup runs; each test installs the library, writes files or binds
 * AudioService itself, and the sleep-timer test destroys the services it made.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.audio.AudioService;
import com.belmenix.nplayer_1.audio.PrefsUtils;
import com.belmenix.nplayer_1.common.MusicTrack;
import com.belmenix.nplayer_1.glscreen.prefs.ActivityPreferencesAbout;
import com.belmenix.nplayer_1.glscreen.prefs.ActivityPreferencesAdvanced;
import com.belmenix.nplayer_1.glscreen.prefs.ActivityPreferencesMain;
import com.belmenix.nplayer_1.glscreen.prefs.SleepTimerDialog;
import com.belmenix.nplayer_1.help.ActivityHelp;
import com.belmenix.nplayer_1.license.ActivityLicense;
import com.belmenix.nplayer_1.widget.AudioProxyService2;

import host.MediaProvider;
import host.TestLibrary;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.LinkedList;

/** The settings screens, the sleep timer, the help pager and the licences, opened as the menus open them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the preference as its list row does, and returns the activity that the click started, if any. */
	private static Intent click(PreferenceActivity screen, String key) {
		// performClick runs the preference's click handling as a tap on its row would; the
		// returned intent is null when nothing was started.
		screen.findPreference(key).performClick(screen.getPreferenceScreen());
		idle();
		return shadowOf(screen).getNextStartedActivity();
	}

	/** Creates, starts and resumes the activity that the intent names. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T start(Intent intent) throws Exception {
		// The class is loaded from the intent's component name, so the intent must name a
		// component; the cast to T is unchecked.
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	private <T extends Activity> T open(Class<T> type) throws Exception {
		return start(new Intent(app, type));
	}

	@Test
	public void doubledAlbumsToggleRebuildsLibrary() throws Exception {
		MediaProvider media = TestLibrary.install();
		File music = tmp.newFolder("music");
		// The same artist and album in two folders, which the library first counts as two albums.
		TestLibrary.writeTrack(new File(music, "cd1"), "Gamma", "Live", "Opening", 1);
		TestLibrary.writeTrack(new File(music, "cd2"), "Gamma", "Live", "Encore", 2);
		media.scan(music);
		AlbumArtCache cache = AlbumArtCache.getInstance();
		cache.init(app);
		cache.release();
		assertEquals(2, cache.getAllAlbums().size());
		final int[] changes = { 0 };
		DatabaseChangedListener listener = () -> changes[0]++;
		// The cache is a singleton, so the listener is removed right after the click.
		cache.addListener(listener);

		click(open(ActivityPreferencesMain.class), app.getString(R.string.pref_filter_doubled_albums));
		cache.removeListener(listener);
		assertEquals(1, cache.getAllAlbums().size());
		// Toggling the doubled-albums preference merges the two into one and notifies listeners
		// exactly once.
		assertEquals(1, changes[0]);
	}

	@Test
	public void hqTexturesAskFirstAndClearTextureCacheOnOk() throws Exception {
		// A texture file that the OK answer is expected to remove.
		File texture = new File(SceneTextureManager.albumTexturesPath, "1.pkm");
		texture.getParentFile().mkdirs();
		texture.createNewFile();
		PreferenceActivity screen = open(ActivityPreferencesAdvanced.class);

		click(screen, "hq_textures_key");
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(warning.isShowing());
		// Until the warning is answered, the preference stays off and the texture file stays.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("hq_textures", false));
		assertTrue(texture.exists());
		warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("hq_textures", false));
		assertFalse(texture.exists());
	}

	@Test
	public void sleepTimerSchedulesStopAndStopNowPauses() throws Exception {
		TestLibrary.install();
		LinkedList<MusicTrack> queue = TestLibrary.queue(tmp.newFolder("music"), 600000, "One");
		// Runs before the service is created so it does not pick up an earlier test's saved queue.
		PlayerState.forget();
		ServiceController<AudioService> service = Robolectric.buildService(AudioService.class).create();
		AudioController player = TestLibrary.bind(service);
		player.setPlaylistAt(queue, 0);
		player.playAt(0);
		idle();
		assertTrue(player.isPlaying());

		ActivityPreferencesMain options = open(ActivityPreferencesMain.class);
		String key = app.getString(R.string.pref_sleep_timer_key);
		click(options, key);
		AlertDialog dialog = (AlertDialog) ((SleepTimerDialog) options.findPreference(key)).getDialog();
		SeekBar picker = (SeekBar) dialog.findViewById(R.id.sleep_picker);
		long before = System.currentTimeMillis();
		// The listener is called directly with fromUser true, as a drag would, because setProgress
		// reports its change as not from the user; position 4 is expected to give 5 minutes.
		shadowOf(picker).getOnSeekBarChangeListener().onProgressChanged(picker, 4, true);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// The trigger time must be 5 minutes after some moment between just before the change and
		// just after the click.
		assertTrue(alarm.getTriggerAtMs() >= before + 5 * 60000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 5 * 60000);
		Intent stop = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AudioProxyService2.class.getName(), stop.getComponent().getClassName());
		// Only the action's prefix is checked.
		assertTrue(stop.getAction().startsWith("stopnow"));
		assertTrue(PrefsUtils.isSleepTimerOn(app));

		// Starting the proxy service with the alarm's saved intent does what the alarm firing
		// would: it pauses the player and clears the sleep-timer flag.
		ServiceController<AudioProxyService2> proxy = Robolectric.buildService(AudioProxyService2.class, stop).create().startCommand(0, 1);
		idle();
		assertFalse(player.isPlaying());
		assertFalse(PrefsUtils.isSleepTimerOn(app));
		// There is no @After in this class, so both services are destroyed here.
		proxy.destroy();
		service.destroy();
	}

	@Test
	public void helpPagerMovesAndLastNextFinishes() throws Exception {
		ActivityHelp help = open(ActivityHelp.class);
		ViewPager pager = ActivityHelp.getViewPager(help);
		Button next = (Button) help.findViewById(R.id.help_next);
		next.performClick();
		assertEquals(1, pager.getCurrentItem());
		help.findViewById(R.id.help_prev).performClick();
		assertEquals(0, pager.getCurrentItem());
		for (int page = 1; page < 7; page++)
			next.performClick();
		// Six clicks after returning to page 0 reach page 6, the seventh page, where next shows
		// the finish text and one more click finishes the activity.
		assertEquals(6, pager.getCurrentItem());
		assertEquals(app.getString(R.string.btn_finish), next.getText().toString());
		assertFalse(help.isFinishing());
		next.performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void licencesListOpensLicenceText() throws Exception {
		// The About screen's licence entry opens a list screen whose entries each open
		// ActivityLicense; the licence text is checked by its first words.
		Intent sources = click(open(ActivityPreferencesAbout.class), app.getString(R.string.pref_filter_license));
		PreferenceActivity list = start(sources);
		Intent licence = click(list, "license_jaudiotagger");
		assertEquals(ActivityLicense.class.getName(), licence.getComponent().getClassName());
		ActivityLicense shown = start(licence);
		assertTrue(((TextView) shown.findViewById(R.id.license_text)).getText().toString().startsWith("jaudiotagger - audio tagging library"));
	}
}
