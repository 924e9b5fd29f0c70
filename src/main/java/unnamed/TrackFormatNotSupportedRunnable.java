/*
 * Posted by TrackTagsLoader when the tag read throws TagException; shows a short bottom toast
 * saying the format is unsupported and then finishes the track tag editor.
 */
package unnamed;

import android.view.Gravity;
import android.widget.Toast;

import com.belmenix.nplayer_1.R;

class TrackFormatNotSupportedRunnable implements Runnable
{

	final TrackTagsLoader outer;

	TrackFormatNotSupportedRunnable(TrackTagsLoader outer)
	{
		this.outer = outer;
	}

	@Override
	public void run()
	{
		CustomToast.makeToastWithGravity(outer.activity,
										 outer.activity.getString(R.string.activity_edit_file_format_not_supported),
										 Toast.LENGTH_SHORT,
										 Gravity.BOTTOM).show();
		outer.activity.finish();
	}

}
