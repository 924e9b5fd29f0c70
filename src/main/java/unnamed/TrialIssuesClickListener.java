/*
 * Calls SettingsManager.openTrialIssues with true when the trial-expired dialog's issues link is
 * clicked; it does not dismiss the dialog.
 */
package unnamed;

import android.content.Context;
import android.view.View;

class TrialIssuesClickListener implements View.OnClickListener {
    private final Context context;

    TrialIssuesClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        SettingsManager.getInstance().openTrialIssues(context, true);
    }
}
