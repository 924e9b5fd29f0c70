/*
 * Runnable that AudioFileEditor.saveTag posts when commit throws a RuntimeException; run shows a
 * long toast at the bottom of the screen.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

import com.belmenix.nplayer_1.R;

class ShowRuntimeErrorRunnable implements Runnable {
    private final Activity activity;
    final AudioFileEditor editor;

    ShowRuntimeErrorRunnable(final AudioFileEditor editor, final Activity activity) {
        this.editor = editor;
        this.activity = activity;
    }


    @Override
    public void run() {
        final int ears = Toast.LENGTH_LONG;
        // Uses the same IO-error string as the write-error toast, so the user sees the same
        // message for both failures.
        final Toast toast = CustomToast.makeToastWithGravity(activity, activity.getString(R.string.activity_edit_file_ioexception), ears, Gravity.BOTTOM);
        toast.show();
    }
}
