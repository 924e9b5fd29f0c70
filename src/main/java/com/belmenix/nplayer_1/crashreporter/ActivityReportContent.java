/*
 * Copies ActivityCrashReporter.report into report_text once, in onCreate, so a report built after
 * this screen opens shows only when the screen is opened again.
 */
package com.belmenix.nplayer_1.crashreporter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.belmenix.nplayer_1.R;

/**
 * Shows the crash reporter's current report.
 */
public class ActivityReportContent extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_content);
		((TextView) findViewById(R.id.report_text)).setText(ActivityCrashReporter.report);
	}
}
