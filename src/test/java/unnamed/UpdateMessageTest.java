/*
 * Runs Main's start-up update and message checks against files written into a temporary web
 * folder, served on a free port that setUp publishes as the webPort property. Each test writes
 * update.xml, message.xml or an apk there and calls start() to launch Main anew. The checks answer
 * from their own threads, so tests poll with await while idling the main looper. settle waits a
 * fixed time for tests whose expected result is that nothing appears.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.glscreen.Main;

import host.MainHost;
import host.TestLibrary;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;


/** The update check and the server messages as Main's start runs them (after the trial check), against LocalWebService. */
@RunWith(RobolectricTestRunner.class)
public class UpdateMessageTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private MainHost host;
	private File music;
	private File web;

	@Before
	public void setUp() throws Exception {
		music = tmp.newFolder("music");
		TestLibrary.writeTrack(new File(music, "a"), "Alpha", "First", "One", 1);
		web = tmp.newFolder("web");
		// Port 0 lets the system pick a free port. The socket is closed again so the port is left
		// for the server, and the same value goes into writeUpdate's apk link.
		try (ServerSocket free = new ServerSocket(0)) {
			System.setProperty("webPort", String.valueOf(free.getLocalPort()));
		}
	}

	@After
	public void tearDown() {
		if (host != null)
			host.close();
		// Cleared so that the next test's setUp publishes its own port.
		System.clearProperty("webPort");
	}

	private Main start() throws Exception {
		if (host != null)
			host.close();
		host = new MainHost(music, web);
		return host.main;
	}

	private void await(Callable<Boolean> done) throws Exception {
		// Each round checks done first, then fails once ten seconds have passed, then runs the
		// main looper's queued tasks and sleeps 10 ms. A condition that never turns true therefore
		// fails with "timed out".
		for (long end = System.currentTimeMillis() + 10000; !done.call(); Thread.sleep(10)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Lets the checks' threads finish when nothing is expected to appear. */
	private void settle() throws Exception {
		// The condition turns true only after 1.5 s, so await idles the looper that long and
		// cannot reach its 10 s limit.
		long end = System.currentTimeMillis() + 1500;
		await(() -> System.currentTimeMillis() > end);
	}

	private void write(String name, String text) throws Exception {
		Files.write(new File(web, name).toPath(), text.getBytes("UTF-8"));
	}

	/**
	 * The tests take the app's own version code as 1: writing 2 offers the update, and writing 1
	 * shows nothing.
	 */
	private void writeUpdate(int versionCode) throws Exception {
		write("update.xml", "<update><app><package>com.belmenix.nplayer_1</package><versionCode>" + versionCode
				+ "</versionCode><info>new</info><apkLink>http://127.0.0.1:" + System.getProperty("webPort") + "/n7.apk</apkLink>"
				+ "<reqForVersionCode>0</reqForVersionCode><updateType>apk</updateType>"
				+ "<disableAutoUpdate>false</disableAutoUpdate></app></update>");
	}

	private void writeMessage(long fromDaysAgo, long toDaysAhead) throws Exception {
		// Dates are written as dd/MM/yyyy, so only the day counts. writeMessage(30, -2) gives a
		// window that ended two days ago; writeMessage(1, 30) gives one that includes today.
		SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
		long day = 86400000L;
		write("message.xml", "<root><message><id>5</id><condition><versionType>all</versionType>"
				+ "<minVersionCode>1</minVersionCode><vendorType>all</vendorType><validFrom>"
				+ f.format(new Date(System.currentTimeMillis() - fromDaysAgo * day)) + "</validFrom><validTo>"
				+ f.format(new Date(System.currentTimeMillis() + toDaysAhead * day)) + "</validTo>"
				+ "<frequency>10</frequency></condition><body><title>Hello</title><text>News for you</text></body>"
				+ "</message></root>");
	}

	@Test
	public void newerApkUpdateShowsDialogAndYesDownloadsAndOffersInstall() throws Exception {
		// Byte 7 is set to 42 so that the final byte comparison also fails on a zero-filled file
		// of the same 50,000-byte size.
		byte[] apk = new byte[50000];
		apk[7] = 42;
		Files.write(new File(web, "n7.apk").toPath(), apk);
		writeUpdate(2);
		// Stored before start, since the update check runs as Main starts.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("prefAutoUpdateCheck", true).commit();
		Main activity = start();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("New version of the application was found"));

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A one-element array lets the lambda keep the install intent it finds.
		Intent[] install = new Intent[1];
		await(() -> {
			// Each round drains the started activities and keeps the last ACTION_VIEW among them.
			for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null;)
				if (Intent.ACTION_VIEW.equals(i.getAction()))
					install[0] = i;
			return install[0] != null;
		});
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The intent's data path must name the downloaded file, and its bytes must equal the ones
		// served.
		assertArrayEquals(apk, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
	}

	@Test
	public void sameVersionShowsNothing() throws Exception {
		writeUpdate(1);
		start();
		settle();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void messageShowsOnceAndNotAgainWithinItsFrequency() throws Exception {
		writeMessage(1, 30);
		start();
		await(() -> ShadowDialog.getLatestDialog() != null);
		Dialog shown = ShadowDialog.getLatestDialog();
		assertEquals("News for you", ((TextView) shown.findViewById(R.id.dialogText)).getText().toString());
		// Dismissed so that a wrong second showing would be counted as a new dialog.
		shown.dismiss();

		start();
		settle();
		// getShownDialogs counts across both starts, so 1 means the second start, within the
		// frequency of 10, showed nothing.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void messageOutsideItsDatesShowsNothing() throws Exception {
		writeMessage(30, -2);
		start();
		settle();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
