/*
 * Later button of the rate dialog: it adds one to the stored show count and dismisses the dialog.
 * The new count moves the manager from the first prompt to the second, and after a second Later,
 * past both.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

class RateLaterClickListener implements View.OnClickListener {
    final RateAppDialogManager owner;
    private final Context context;
    private final Dialog dialog;

    RateLaterClickListener(RateAppDialogManager _owner, Context _context, Dialog _dialog) {
        owner = _owner;
        context = _context;
        dialog = _dialog;
    }

    @Override
    public void onClick(View v) {
        int numShows = owner.getNumShows(context);
        owner.setNumShows(context, numShows + 1);
        AppUtils.dismissDialog(dialog);
    }
}
