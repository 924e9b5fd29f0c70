/*
 * Posted by TrackTagsSaver when writing the tag throws TagException; shows a short bottom toast
 * with the I/O error text, then finishes the track tag editor.
 */
package unnamed;

import android.view.Gravity;
import android.widget.Toast;

import com.belmenix.nplayer_1.R;

class TrackIoErrorRunnable implements Runnable
{
	final TrackTagsSaver outer;

	TrackIoErrorRunnable(TrackTagsSaver outer)
	{
		this.outer = outer;
	}

	@Override
	public void run()
	{
		CustomToast.makeToastWithGravity(outer.activity,
										 outer.activity.getString(R.string.activity_edit_file_ioexception),
										 Toast.LENGTH_SHORT,
										 Gravity.BOTTOM).show();
		outer.activity.finish();
	}
}
