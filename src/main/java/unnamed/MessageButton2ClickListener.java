/*
 * Handles the message dialog's second button. Without buttonUrl2 it only closes the dialog;
 * otherwise it opens that URL with a VIEW intent, and if no activity accepts it, it tries
 * buttonUrlFallback2 when that is set. The dialog is dismissed on every path that returns
 * normally.
 */
package unnamed;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belmenix.nplayer_1.glscreen.Message;

class MessageButton2ClickListener implements View.OnClickListener {
    private final Message message;
    private final Dialog dialog;
    private final Context context;

    MessageButton2ClickListener(Message message, Dialog dialog, Context context) {
        this.message = message;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // A null URL and an empty one are treated alike: the button then only closes the dialog.
        if (message.buttonUrl2 == null || message.buttonUrl2.equals("")) {
            AppUtils.dismissDialog(dialog);
        } else {
            try {
                Uri uri = Uri.parse(message.buttonUrl2);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);

                // Placed after startActivity, so a failed launch skips it and goes to the catch,
                // which dismisses as well.
                AppUtils.dismissDialog(dialog);
            } catch (ActivityNotFoundException ex) {
                // Only ActivityNotFoundException is caught, so the fallback is used just when no
                // app resolves the primary Uri.
                if (message.buttonUrlFallback2 != null && !message.buttonUrlFallback2.equals("")) {
                    Uri uri = Uri.parse(message.buttonUrlFallback2);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);

                    AppUtils.dismissDialog(dialog);
                } else {
                    AppUtils.dismissDialog(dialog);
                }
            }
        }
    }
}
