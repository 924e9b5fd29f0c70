package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.belmenix.nplayer_1.R;

import org.bouncycastle.x509.X509V1CertificateGenerator;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import javax.security.auth.x500.X500Principal;

/**
 * The update check and the server messages against LocalWebService, started as Main's start starts them (after the
 * trial check, with Main, an Activity, as the context): see start().
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateMessageTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Activity activity;
	private File web;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		sign();
		web = tmp.newFolder("web");
		LocalWebService.start(web);
	}

	@After
	public void tearDown() {
		LocalWebService.stop();
	}

	/** Signs the installed app as Android would (the update query sends its certificate hash): self-signed, made here. */
	private void sign() throws Exception {
		KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		X500Principal name = new X500Principal("CN=test");
		X509V1CertificateGenerator cert = new X509V1CertificateGenerator();
		cert.setSerialNumber(BigInteger.ONE);
		cert.setIssuerDN(name);
		cert.setSubjectDN(name);
		cert.setNotBefore(new Date(0));
		cert.setNotAfter(new Date(4102444800000L));
		cert.setPublicKey(keys.getPublic());
		cert.setSignatureAlgorithm("SHA256withRSA");
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
				new Signature[] { new Signature(cert.generate(keys.getPrivate()).getEncoded()) };
	}

	/** The two calls of Main's onCreate after the trial check. */
	private void start() {
		UpdateManager.getInstance().checkForUpdate(activity,
				PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("prefAutoUpdateCheck", false));
		new MessageChecker(activity).checkMessages();
	}

	private void await(Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !done.call(); Thread.sleep(10)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Lets the checks' threads finish when nothing is expected to appear. */
	private void settle() throws Exception {
		long end = System.currentTimeMillis() + 1500;
		await(() -> System.currentTimeMillis() > end);
	}

	private void write(String name, String text) throws Exception {
		Files.write(new File(web, name).toPath(), text.getBytes("UTF-8"));
	}

	private void writeUpdate(int versionCode) throws Exception {
		write("update.xml", "<update><app><package>com.belmenix.nplayer_1</package><versionCode>" + versionCode
				+ "</versionCode><info>new</info><apkLink>" + AppConfig.serviceBase + "/n7.apk</apkLink>"
				+ "<reqForVersionCode>0</reqForVersionCode><updateType>apk</updateType>"
				+ "<disableAutoUpdate>false</disableAutoUpdate></app></update>");
	}

	private void writeMessage(long fromDaysAgo, long toDaysAhead) throws Exception {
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
		byte[] apk = new byte[50000];
		apk[7] = 42;
		Files.write(new File(web, "n7.apk").toPath(), apk);
		writeUpdate(2);
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("prefAutoUpdateCheck", true).commit();
		start();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("New version of the application was found"));

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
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
		shown.dismiss();

		new MessageChecker(activity).checkMessages();
		settle();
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
