/*
 * Carries a context and message that AlbumArtManager.showToast posts to the main looper. There it
 * shows a long bottom toast through CustomToast.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Class for posting a Toast messages to main thread
 *
 */
class ShowToastRunnable implements Runnable {
    private final Context context;

    private final String text;

    ShowToastRunnable(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public void run() {
        CustomToast.makeToastWithGravity(context, text, Toast.LENGTH_LONG,
                Gravity.BOTTOM).show();
    }
}
