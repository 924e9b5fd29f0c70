/*
 * Click listener that opens ActivityReportContent from the crash reporter activity. It builds the
 * intent with the application context and starts it through the reporter.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.belmenix.nplayer_1.crashreporter.ActivityCrashReporter;
import com.belmenix.nplayer_1.crashreporter.ActivityReportContent;

public class ReportContentClickListener implements View.OnClickListener {

    final ActivityCrashReporter reporter;

    public ReportContentClickListener(ActivityCrashReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(reporter.getApplicationContext(), ActivityReportContent.class);
        reporter.startActivity(intent);
    }
}
