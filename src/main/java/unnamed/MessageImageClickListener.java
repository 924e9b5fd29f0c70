/*
 * Opens the message image's link when the image is tapped. Dialogs attaches it only when
 * bodyImageLink is non-empty, so there is no empty check on the primary link here. When no
 * activity handles that link, bodyImageLinkFallback is tried if set, and the dialog is dismissed
 * on every path.
 */
package unnamed;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belmenix.nplayer_1.glscreen.Message;

class MessageImageClickListener implements View.OnClickListener {
    private final Message message;
    private final Context context;
    private final Dialog dialog;

    MessageImageClickListener(Message message, Context context, Dialog dialog) {
        this.message = message;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            Uri uri = Uri.parse(message.bodyImageLink);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);

            // Reached only when the launch succeeded; a failed launch goes to the catch, which
            // also dismisses.
            AppUtils.dismissDialog(dialog);
        } catch (ActivityNotFoundException ex) {
            // A null or empty fallback skips the second launch entirely.
            if (message.bodyImageLinkFallback != null && !message.bodyImageLinkFallback.equals("")) {
                Uri uri = Uri.parse(message.bodyImageLinkFallback);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // This launch may also find no activity; the dialog is dismissed either way.
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                    // No activity handles the fallback link either.
                }

                AppUtils.dismissDialog(dialog);
            } else {
                AppUtils.dismissDialog(dialog);
            }
        }
    }
}
