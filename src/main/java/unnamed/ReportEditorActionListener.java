/*
 * Editor action listener that sends the crash report when the keyboard's send action fires and
 * returns true to consume it; any other action returns false so the default handling still runs.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.belmenix.nplayer_1.crashreporter.ActivityCrashReporter;

public class ReportEditorActionListener implements TextView.OnEditorActionListener {

    final ActivityCrashReporter reporter;

    public ReportEditorActionListener(ActivityCrashReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean result = false;

        if(EditorInfo.IME_ACTION_SEND == actionId) {
            ActivityCrashReporter.sendReport(reporter);
            result = true;
        }

        return result;
    }
}
