/*
 * Main-thread handler that dismisses its dialog on any message. An IllegalArgumentException from
 * dismiss is swallowed instead of propagating.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DismissDialogHandler extends Handler {
    private final DialogInterface dialog;

    DismissDialogHandler(Looper mainLooper, DialogInterface dialog) {
        super(mainLooper);
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException iae) {
            // ignored
        }
    }
}
