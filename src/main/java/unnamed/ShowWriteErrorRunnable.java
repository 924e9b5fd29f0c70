/*
 * Runnable that AudioFileEditor.saveTag posts when commit throws CannotWriteException; run shows a
 * long toast at the bottom with the IO-error string.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

import com.belmenix.nplayer_1.R;

class ShowWriteErrorRunnable implements Runnable {
    private final Activity activity;
    final AudioFileEditor editor;

    ShowWriteErrorRunnable(final AudioFileEditor editor, final Activity activity) {
        this.editor = editor;
        this.activity = activity;
    }


    @Override
    public void run() {
        final int ears = Toast.LENGTH_LONG;
        // Same string and length as the runtime-error toast.
        final Toast toast = CustomToast.makeToastWithGravity(activity, activity.getString(R.string.activity_edit_file_ioexception), ears, Gravity.BOTTOM);
        toast.show();
    }
}
