package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The trial check through TrialManager.verifyTrial, and the launch counter with its rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class TrialTest {
	private Activity activity;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		setAndroidId("device-a");
	}

	private void setAndroidId(String id) {
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, id);
	}

	@Test
	public void firstStartWritesRecordThatLaterStartReadsAsValid() {
		assertTrue(TrialManager.getInstance().verifyTrial(activity, false));
		assertTrue(TrialManager.getInstance().verifyTrial(activity, false));
		long daysLeft = PreferenceManager.getDefaultSharedPreferences(activity).getLong("TLDL", -1);
		assertTrue("TLDL " + daysLeft, daysLeft == 13 || daysLeft == 14); // 14 days, floored once time has passed
	}

	@Test
	public void recordOfAnotherDeviceFails() {
		assertTrue(TrialManager.getInstance().verifyTrial(activity, false));
		setAndroidId("device-b");
		assertFalse(TrialManager.getInstance().verifyTrial(activity, false));
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("TT_validation_errors", 0));
	}

	@Test
	public void launchCounterGrowsAndRatePromptAppearsPastThreshold() {
		for (int i = 0; i < 5; i++)
			StatsManager.getInstance().incrementStat(activity, "launches_stats", 1);
		assertNull(ShadowDialog.getLatestDialog());
		StatsManager.getInstance().incrementStat(activity, "launches_stats", 1);
		assertEquals(6, StatsManager.getInstance().getStat(activity, "launches_stats"));
		assertNotNull(ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
