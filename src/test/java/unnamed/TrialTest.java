/*
 * Tests Main's start-up licensing through MainHost: each start() closes the previous host and
 * launches Main anew over a one-track library. Shared preferences, the statistics and the static
 * fields that the tests touch stay as the previous launch left them. Each test sets some state
 * between launches (a saved record, another device id, a store type, a launch count or an unlocker
 * binder). It then reads the stored preferences, the launch count and whichever dialog is showing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.glscreen.ActivityEQ;
import com.belmenix.nplayer_1.glscreen.AudioServiceHelper;
import com.belmenix.nplayer_1.helper.TrialRecord;

import host.MainHost;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;

/** The trial as the app starts: Main asks the unlocker; when none answers, or its answer fails, the trial record decides. */
@RunWith(RobolectricTestRunner.class)
public class TrialTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File music;
	private MainHost host;

	@Before
	public void setUp() throws Exception {
		music = tmp.newFolder("music");
		TestLibrary.writeTrack(new File(music, "a"), "Alpha", "First", "One", 1);
	}

	@After
	public void tearDown() {
		// One test sets this static field to 3, and without this reset that value could carry into
		// later tests.
		StoreLauncher.storeType = 1;
		if (trialExpiredDialog() != null)
			trialExpiredDialog().dismiss(); // "Later": the shared ad banner leaves the dialog
		if (host != null)
			host.close();
	}

	private void start() throws Exception {
		if (host != null)
			host.close();
		host = new MainHost(music, null);
	}

	/**
	 * The trial dialog is told apart from other dialogs by its btnLater view. A dialog that is
	 * dismissed or lacks that view gives null, so callers can test for the dialog's absence.
	 */
	private Dialog trialExpiredDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.btnLater) == null)
			return null;
		return dialog;
	}

	/**
	 * Changing ANDROID_ID after a first start makes the record written under the old id read as
	 * another device's on the next start.
	 */
	private void otherDevice() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
				"other-device");
	}

	@Test
	public void firstStartWritesRecordThatLaterStartReadsAsValid() throws Exception {
		// The first start writes the trial record and the second reads it back.
		start();
		start();
		// The default of -1 makes a missing TLDL fail the range check below.
		long daysLeft = PreferenceManager.getDefaultSharedPreferences(host.main).getLong("TLDL", -1);
		assertTrue("TLDL " + daysLeft, daysLeft == 13 || daysLeft == 14); // 14 days, floored once time has passed
		// The default of true means this passes only when the flag has actually been stored as
		// false.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(host.main).getBoolean("paid_version_flag", true));
		assertNull(trialExpiredDialog());
		// Each of the two starts counted one launch.
		assertEquals(2, StatsManager.getInstance().getStat(host.main, "launches_stats"));
	}

	@Test
	public void trialWithDaysLeftShowsTheTrialEndingText() throws Exception {
		start();
		// the record the app writes on the first start, three days from its end
		Method save = TrialManager.class.getDeclaredMethod("saveTrialRecord", Context.class, TrialRecord.class);
		// saveTrialRecord is private, so it is made accessible before it is invoked on the
		// singleton.
		save.setAccessible(true);
		// The record holds an end time in milliseconds: now plus 3 × 86,400,000 = 259,200,000 ms.
		save.invoke(TrialManager.getInstance(), host.main, new TrialRecord(Long.toString(System.currentTimeMillis() + 3 * 86400000L)));
		start();
		Dialog dialog = trialExpiredDialog();
		assertEquals(host.main.getString(R.string.title_trial_period), shadowOf(dialog).getTitle().toString());
		assertEquals(host.main.getString(R.string.trial_ending), ((TextView) dialog.findViewById(R.id.dialogText)).getText().toString());
	}

	@Test
	public void unlockerAnswerThatFailsToDecodeLeadsToTheTrialCheck() throws Exception {
		// The extra binder gives Main an unlocker to ask, and the zero launch count below shows
		// that Main holds the launch until the answer comes.
		host = new MainHost(music, null, new Messenger(new Handler(Looper.getMainLooper())).getBinder());
		assertEquals(0, StatsManager.getInstance().getStat(host.main, "launches_stats")); // waiting for the answer
		Message answer = Message.obtain();
		answer.getData().putString("d", "not an answer");
		// The answer goes to the Messenger from AudioServiceHelper's onBind, and its "d" entry
		// cannot be decoded. After half a second of looper time, Main must have fallen back to the
		// trial check: the paid flag is false and one launch is counted.
		new Messenger(Robolectric.buildService(AudioServiceHelper.class).create().get().onBind(null)).send(answer);
		host.run(0.5);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(host.main).getBoolean("paid_version_flag", true));
		assertEquals(1, StatsManager.getInstance().getStat(host.main, "launches_stats"));
	}

	@Test
	public void recordOfAnotherDeviceShowsTrialExpiredWithBuyLaterAndNoAd() throws Exception {
		start();
		otherDevice();
		Dialogs.dismissCount = 0; // the first showing of the dialog loads an ad
		start();
		Dialog dialog = trialExpiredDialog();
		assertNotNull(dialog);
		// The rate button must be shown in the expired dialog next to Later.
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.btnRate).getVisibility());
		// Half a second lets the banner's posted NO_FILL reach its listener before the visibility
		// is read.
		host.run(0.5);
		assertEquals(View.GONE, AdBanner.adView.getVisibility()); // no ad service: the banner's load never fills
	}

	@Test
	public void amazonEqButtonOffersFullVersionOnceTrialExpired() throws Exception {
		start();
		otherDevice();
		// Set before the start that reads the other device's record, so that launch runs with
		// store type 3.
		StoreLauncher.storeType = 3;
		start();
		trialExpiredDialog().dismiss();
		host.main.findViewById(R.id.btn_eq).performClick();
		host.run(0.5);
		Intent next;
		// Every started intent is drained and none may name ActivityEQ; instead, the click must
		// bring the trial dialog back.
		while ((next = shadowOf(host.main).getNextStartedActivity()) != null)
			assertFalse(ActivityEQ.class.getName().equals(next.getComponent().getClassName()));
		assertNotNull(trialExpiredDialog());
	}

	@Test
	public void ratePromptAppearsPastTheLaunchThreshold() throws Exception {
		start();
		// With the count at 4, the next start makes it 5 and shows no dialog. The start after that
		// makes it 6, the first launch that shows the prompt.
		StatsManager.getInstance().setStat(host.main, "launches_stats", 4);
		start();
		assertEquals(5, StatsManager.getInstance().getStat(host.main, "launches_stats"));
		assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		start();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
