/*
 * Runnable wrapper around ActivityCrashReporter.updateReport for the reporter it was built with.
 */
package unnamed;

import com.belmenix.nplayer_1.crashreporter.ActivityCrashReporter;

public class ReportUpdateRunnable implements Runnable {

    final ActivityCrashReporter reporter;

    public ReportUpdateRunnable(ActivityCrashReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        ActivityCrashReporter.updateReport(reporter);
    }
}
