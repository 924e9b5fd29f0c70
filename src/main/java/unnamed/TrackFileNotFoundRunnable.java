/*
 * Posted by TrackTagsLoader when reading the track's tag throws IllegalArgumentException; shows
 * the file-not-found toast at the bottom and finishes the track editor activity.
 */
package unnamed;

import android.view.Gravity;
import android.widget.Toast;

import com.belmenix.nplayer_1.R;

class TrackFileNotFoundRunnable implements Runnable
{
	final TrackTagsLoader outer;

	TrackFileNotFoundRunnable(TrackTagsLoader outer)
	{
		this.outer = outer;
	}

	@Override
	public void run()
	{
		CustomToast.makeToastWithGravity(outer.activity,
										 outer.activity.getString(R.string.activity_edit_file_notfound),
										 Toast.LENGTH_SHORT,
										 Gravity.BOTTOM).show();
		outer.activity.finish();
	}

}
