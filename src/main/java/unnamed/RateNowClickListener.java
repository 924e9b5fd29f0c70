/*
 * Rate button of the rate dialog: it stores rate_dialog_clicked as true, which stops all later
 * prompts, then opens the app's store page through StoreLauncher and dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

class RateNowClickListener implements View.OnClickListener {
    final RateAppDialogManager owner;
    private final Context context;
    private final Dialog dialog;

    RateNowClickListener(RateAppDialogManager _owner, Context _context, Dialog _dialog) {
        owner = _owner;
        context = _context;
        dialog = _dialog;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes synchronously, so the flag is saved before the store opens.
        sp.edit().putBoolean("rate_dialog_clicked", true).commit();
        StoreLauncher.openOwnPage(context);
        AppUtils.dismissDialog(dialog);
    }
}
