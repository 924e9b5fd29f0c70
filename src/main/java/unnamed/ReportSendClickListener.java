/*
 * Click listener that starts ActivityCrashReporter.sendReport for its reporter, the same call the
 * editor's send action makes.
 */
package unnamed;

import android.view.View;

import com.belmenix.nplayer_1.crashreporter.ActivityCrashReporter;

public class ReportSendClickListener implements View.OnClickListener {
    final ActivityCrashReporter reporter;

    public ReportSendClickListener(ActivityCrashReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onClick(View view) {
        ActivityCrashReporter.sendReport(reporter);
    }
}
