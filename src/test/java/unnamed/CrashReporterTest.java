package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.crashreporter.ActivityCrashReporter;
import com.belmenix.nplayer_1.crashreporter.ActivityReportContent;
import com.belmenix.nplayer_1.glscreen.Main;

import host.MainHost;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** The crash reporter: opened by a crash in an ExceptionHandlingThread while Main shows and by "send logs", sending to LocalWebService. */
@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private MainHost host;

	@After
	public void tearDown() {
		// Only the exception test builds a MainHost.
		if (host != null)
			host.close();
		SettingsManager.getInstance().detach();
		LocalWebService.stop();
	}

	/**
	 * Same loop as elsewhere: a 10 s limit, idling the main looper and sleeping 10 ms between
	 * checks.
	 */
	private static void await(Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !done.call(); Thread.sleep(10)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Opens the reporter with the intent and waits until its report is built. */
	private static ActivityCrashReporter reporter(Intent intent) throws Exception {
		ActivityCrashReporter reporter = Robolectric.buildActivity(ActivityCrashReporter.class, intent).setup().get();
		// The report is built off the main thread; an enabled send button is the sign it is ready.
		await(() -> reporter.findViewById(R.id.crash_send).isEnabled());
		return reporter;
	}

	private static ActivityCrashReporter reporterWithTrace() throws Exception {
		// Passes a known trace with the crash flag, so the sent body can be searched for that
		// trace text.
		return reporter(new Intent().putExtra("trace", "java.lang.RuntimeException: test trace").putExtra("crash", true));
	}

	@Test
	public void exceptionInThreadOpensReporterWithTrace() throws Exception {
		// No web folder is needed here, so null is passed.
		host = new MainHost(tmp.newFolder("music"), null);
		Main screen = host.main;
		while (shadowOf(screen).getNextStartedActivity() != null); // the help Main opens on a first start
		Thread thread = new ExceptionHandlingThread(() -> {
			throw new IllegalStateException("broken on purpose");
		});
		thread.start();
		// join makes sure the exception has been thrown and handled. The reporter may still be
		// started through the main looper, hence the await below.
		thread.join();
		// peek, not get, so the intent stays queued for the next line to take.
		await(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(ActivityCrashReporter.class.getName(), opened.getComponent().getClassName());

		ActivityCrashReporter reporter = reporter(opened);
		reporter.findViewById(R.id.crash_content).performClick();
		Intent content = shadowOf(reporter).getNextStartedActivity();
		ActivityReportContent shown = Robolectric.buildActivity(ActivityReportContent.class, content).setup().get();
		String text = ((TextView) shown.findViewById(R.id.report_text)).getText().toString();
		assertTrue(text, text.contains("java.lang.IllegalStateException: broken on purpose"));
		// The exception comes from a lambda in this class, so the report must show both the
		// message and a frame of this test class.
		assertTrue(text, text.contains("at unnamed.CrashReporterTest"));
	}

	@Test
	public void sendingDeliversReportAndCommentAndShowsSuccess() throws Exception {
		File web = tmp.newFolder("web");
		LocalWebService.start(web);
		ActivityCrashReporter reporter = reporterWithTrace();
		((EditText) reporter.findViewById(R.id.crash_comment)).setText("it stopped when I tapped next");
		reporter.findViewById(R.id.crash_send).performClick();
		// The result dialog appears only once the send finishes on its worker.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(reporter.getString(R.string.crash_reporter_activity_report_sent), shadowOf(dialog).getMessage().toString());

		// Exactly one post. Its body is URL-decoded before the comment field and the trace are
		// looked for.
		File[] posts = new File(web, "crash").listFiles();
		assertEquals(1, posts.length);
		String body = URLDecoder.decode(new String(Files.readAllBytes(posts[0].toPath()), "UTF-8"), "UTF-8");
		assertTrue(body, body.contains("comment=it stopped when I tapped next"));
		assertTrue(body, body.contains("java.lang.RuntimeException: test trace"));
		// The dialog's positive button closes the reporter once the looper has run.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(reporter.isFinishing());
	}

	@Test
	public void sendingWithStandInDownShowsErrorToast() throws Exception {
		LocalWebService.start(tmp.newFolder("web"));
		LocalWebService.stop(); // serviceBase now names a closed port
		ActivityCrashReporter reporter = reporterWithTrace();
		reporter.findViewById(R.id.crash_send).performClick();
		// With the port closed, the send fails and shows a toast instead of the dialog, and the
		// reporter stays open.
		await(() -> ShadowToast.shownToastCount() > 0);
		TextView text = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
		assertEquals(reporter.getString(R.string.crash_reporter_activity_sending_error), text.getText().toString());
		assertTrue(!reporter.isFinishing());
	}

	@Test
	public void sendLogsInSettingsOpensReporter() throws Exception {
		// Named as a string: the settings screen belongs to [settings] and may not be built yet.
		PreferenceActivity settings = (PreferenceActivity) Robolectric.buildActivity(Class.forName(
				"com.belmenix.nplayer_1.glscreen.prefs.ActivityPreferencesMain").asSubclass(Activity.class)).setup().get();
		// The send-logs preference is found by its key and clicked as the preference screen would
		// click it.
		settings.findPreference(settings.getString(R.string.pref_send_logs_btn)).performClick(settings.getPreferenceScreen());
		Intent opened = shadowOf(settings).getNextStartedActivity();
		assertEquals(ActivityCrashReporter.class.getName(), opened.getComponent().getClassName());
		// reporter waits until the reporter that settings opened has its report ready.
		reporter(opened);
	}
}
