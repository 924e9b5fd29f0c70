/*
 * Dialog button listener that finishes the crash reporter activity whichever button was pressed,
 * since the which argument is not checked.
 */
package unnamed;

import android.content.DialogInterface;

import com.belmenix.nplayer_1.crashreporter.ActivityCrashReporter;

public class ReportDialogCloseListener implements DialogInterface.OnClickListener {

    final ActivityCrashReporter reporter;

    public ReportDialogCloseListener(ActivityCrashReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        reporter.finish();
    }
}
