package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.widget.TextView;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.glscreen.prefs.ActivityPreferencesAbout;
import com.belmenix.nplayer_1.license.ActivityLicense;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
		screen.findPreference(key).performClick(screen.getPreferenceScreen());
		idle();
		return shadowOf(screen).getNextStartedActivity();
	}

	/** Creates, starts and resumes the activity that the intent names. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T start(Intent intent) throws Exception {
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	private <T extends Activity> T open(Class<T> type) throws Exception {
		return start(new Intent(app, type));
	}

	@Test
	public void licencesListOpensLicenceText() throws Exception {
		Intent sources = click(open(ActivityPreferencesAbout.class), app.getString(R.string.pref_filter_license));
		PreferenceActivity list = start(sources);
		Intent licence = click(list, "license_jaudiotagger");
		assertEquals(ActivityLicense.class.getName(), licence.getComponent().getClassName());
		ActivityLicense shown = start(licence);
		assertTrue(((TextView) shown.findViewById(R.id.license_text)).getText().toString().startsWith("jaudiotagger - audio tagging library"));
	}
}
