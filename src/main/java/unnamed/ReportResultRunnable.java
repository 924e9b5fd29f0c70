/*
 * Runnable carrying the outcome of a report send. It logs the time elapsed since sending began,
 * then passes success to ActivityCrashReporter.onReportSent or shows a short toast at the bottom
 * of the screen with the sending-error string.
 */
package unnamed;

import android.view.Gravity;
import android.widget.Toast;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.crashreporter.ActivityCrashReporter;

public class ReportResultRunnable implements Runnable {

    final ActivityCrashReporter reporter;
    private final boolean sendSuccess;

    public ReportResultRunnable(ActivityCrashReporter reporter, boolean sendSuccess) {
        this.reporter = reporter;
        this.sendSuccess = sendSuccess;
    }

    @Override
    public void run() {
        AppUtils.logElapsedTime(ActivityCrashReporter.getSendStartTime(reporter));
        if(sendSuccess)
        {
            ActivityCrashReporter.onReportSent(reporter);
        }
        else {
            CustomToast.makeToastWithGravity(reporter.getApplicationContext(), reporter.getString(R.string.crash_reporter_activity_sending_error), Toast.LENGTH_SHORT, Gravity.BOTTOM).show();
        }
    }
}
