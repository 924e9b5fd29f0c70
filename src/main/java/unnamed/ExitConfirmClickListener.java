/*
 * Yes button of the exit prompt: it closes the prompt first, then passes the activity to
 * Dialogs.finishOrMinimize, which either finishes it or moves its task to the back, following a
 * preference.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

class ExitConfirmClickListener implements android.content.DialogInterface.OnClickListener {
    private final Context context;
    private final Activity activity;

    ExitConfirmClickListener(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        AppUtils.dismissDialog(dialog);
        Dialogs.finishOrMinimize(context, activity);
    }
}
