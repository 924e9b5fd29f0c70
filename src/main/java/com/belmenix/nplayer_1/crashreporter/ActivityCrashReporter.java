package com.belmenix.nplayer_1.crashreporter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.belmenix.common.Networking;
import com.belmenix.nplayer_1.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.ExceptionHandlingThread;
import unnamed.Logger;
import unnamed.ReportContentClickListener;
import unnamed.ReportDialogCloseListener;
import unnamed.ReportEditorActionListener;
import unnamed.ReportResultRunnable;
import unnamed.ReportSendClickListener;
import unnamed.ReportUpdateRunnable;
import unnamed.StringHelper;

/**
 * Crash and log reporter: builds a report (the crash trace from the intent's "trace", app, device and the log),
 * lets the user add a comment, view the report and send both to AppConfig.serviceBase + "/crash".
 * Extras: "trace", "crash" (opened by an uncaught exception), "trialIssues" (opened from the trial dialog).
 */
public class ActivityCrashReporter extends Activity {

	/** The last built report; ActivityReportContent gets no extras and shows this. */
	static String report = "";

	private String builtReport;
	private String sendStartTime;
	private EditText comment;
	private View sendButton;
	private View contentButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crash_reporter);
		if (!getIntent().getBooleanExtra("crash", false)) {
			findViewById(R.id.crash_info).setVisibility(View.GONE);
		}
		comment = (EditText) findViewById(R.id.crash_comment);
		comment.setOnEditorActionListener(new ReportEditorActionListener(this));
		sendButton = findViewById(R.id.crash_send);
		sendButton.setOnClickListener(new ReportSendClickListener(this));
		contentButton = findViewById(R.id.crash_content);
		contentButton.setOnClickListener(new ReportContentClickListener(this));
		sendButton.setEnabled(false);
		contentButton.setEnabled(false);
		new ExceptionHandlingThread(() -> {
			builtReport = buildReport(getIntent());
			runOnUiThread(new ReportUpdateRunnable(this));
		}, "CrashReportBuilder").start();
	}

	private String buildReport(Intent intent) {
		StringBuilder sb = new StringBuilder("Type: ");
		sb.append(intent.getBooleanExtra("crash", false) ? "crash"
				: intent.getBooleanExtra("trialIssues", false) ? "trial issues" : "logs");
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			sb.append("\nApp: ").append(info.packageName).append(' ').append(info.versionName).append(" (")
					.append(info.versionCode).append(')');
		} catch (Exception e) {
			Logger.logException(e);
		}
		sb.append("\nDevice: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append(", Android ")
				.append(Build.VERSION.RELEASE).append(" (").append(Build.VERSION.SDK_INT).append(")\n");
		if (intent.getStringExtra("trace") != null) {
			sb.append("\n").append(intent.getStringExtra("trace"));
		}
		try {
			Process logcat = Runtime.getRuntime().exec(new String[] { "logcat", "-d", "-v", "time" });
			sb.append("\nLog:\n").append(StringHelper.streamToString(logcat.getInputStream()));
		} catch (Exception e) {
			Logger.warn("CrashReporter", "No log: " + e);
		}
		return sb.toString();
	}

	/** The report is ready: it becomes the shown one and can be viewed and sent. */
	public static void updateReport(ActivityCrashReporter a) {
		report = a.builtReport;
		a.sendButton.setEnabled(true);
		a.contentButton.setEnabled(true);
	}

	/** Posts comment and report on a thread; the result comes back as ReportResultRunnable (failure: a toast). */
	public static void sendReport(ActivityCrashReporter a) {
		if (!a.sendButton.isEnabled()) {
			return; // the report is not built yet
		}
		AppUtils.startTimer();
		a.sendStartTime = "CrashReporter send started " + new Date();
		String text = a.comment.getText().toString();
		new ExceptionHandlingThread(() -> {
			boolean ok = false;
			try {
				HttpPost post = new HttpPost(AppConfig.serviceBase + "/crash");
				List<NameValuePair> form = new ArrayList<NameValuePair>();
				form.add(new BasicNameValuePair("comment", text));
				form.add(new BasicNameValuePair("report", report));
				post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
				HttpResponse response = Networking.getHttpClient(Networking.getInstance()).execute(post);
				ok = response.getStatusLine().getStatusCode() == 200;
				if (response.getEntity() != null) {
					response.getEntity().consumeContent();
				}
			} catch (Exception e) {
				Logger.warn("CrashReporter", "Sending failed: " + e);
			}
			a.runOnUiThread(new ReportResultRunnable(a, ok));
		}, "CrashReportSender").start();
	}

	public static String getSendStartTime(ActivityCrashReporter a) {
		return a.sendStartTime;
	}

	/** Sent: says so; the dialog's button closes the reporter. */
	public static void onReportSent(ActivityCrashReporter a) {
		new AlertDialog.Builder(a).setMessage(R.string.crash_reporter_activity_report_sent).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new ReportDialogCloseListener(a)).show();
	}
}
