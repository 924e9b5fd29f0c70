/*
 * Runnable that AudioFileEditor.saveTag posts when the tag cannot be read; run shows a toast at
 * the bottom saying the format is not supported.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

import com.belmenix.nplayer_1.R;

class ShowUnsupportedFormatRunnable implements Runnable {
    private final Activity activity;
    final AudioFileEditor editor;

    ShowUnsupportedFormatRunnable(final AudioFileEditor editor, final Activity activity) {
        this.editor = editor;
        this.activity = activity;
    }


    @Override
    public void run() {
        final int ears = Toast.LENGTH_SHORT;
        // Shown for the short duration, unlike the two error toasts, which use LENGTH_LONG.
        final Toast toast = CustomToast.makeToastWithGravity(activity, activity.getString(R.string.activity_edit_file_format_not_supported), ears, Gravity.BOTTOM);
        toast.show();
    }
}
