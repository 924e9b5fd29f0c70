/*
 * Turns a download error status into a short toast at the bottom of the screen.
 * AlbumMenuHelper.onAlbumArtDownloaded posts it to the main looper so the toast is shown from the
 * UI thread.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.belmenix.nplayer_1.R;

class AlbumArtErrorToast implements Runnable {
    private final int errorStatus;
    private final Context context;

    AlbumArtErrorToast(int errorStatus, Context context) {
        this.errorStatus = errorStatus;
        this.context = context;
    }

    public void run() {
        String text;
        // Any status other than 6, including unknown values, falls back to the
        // connection-interrupted message.
        switch (errorStatus) {
            // album art not found
            case 6:
                text = context.getString(R.string.contextmenuhelper_album_error_album_art_not_found);
                break;
            default:
                text = context.getString(R.string.contextmenuhelper_album_error_connection_interrupted);
        }
        CustomToast.makeToastWithGravity(context, text, Toast.LENGTH_SHORT, Gravity.BOTTOM).show();
    }
}
