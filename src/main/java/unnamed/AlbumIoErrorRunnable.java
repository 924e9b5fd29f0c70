/*
 * Shows a short toast at the bottom of the album tag editor with the I/O error text; unlike the
 * album error runnables that hold an AlbumTagsWriter, it leaves the activity open.
 */
package unnamed;

import android.view.Gravity;
import android.widget.Toast;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.info.tags.ActivityEditAlbumTags;

public class AlbumIoErrorRunnable implements Runnable
{

	final ActivityEditAlbumTags activity;

	public AlbumIoErrorRunnable(ActivityEditAlbumTags activityEditAlbumTags)
	{
		super();
		this.activity = activityEditAlbumTags;
	}

	@Override
	public void run()
	{
		CustomToast.makeToastWithGravity(activity,
										 activity.getString(R.string.activity_edit_file_ioexception),
										 Toast.LENGTH_SHORT,
										 Gravity.BOTTOM).show();
	}

}
