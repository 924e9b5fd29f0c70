/*
 * Shows a short bottom toast saying the album has no tracks, then finishes the album tag editor
 * activity; the only state it keeps is the activity it acts on.
 */
package unnamed;

import android.view.Gravity;
import android.widget.Toast;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.info.tags.ActivityEditAlbumTags;

public class AlbumNoTracksRunnable implements Runnable
{

	final ActivityEditAlbumTags activity;

	public AlbumNoTracksRunnable(ActivityEditAlbumTags activityEditAlbumTags)
	{
		super();
		this.activity = activityEditAlbumTags;
	}

	@Override
	public void run()
	{
		CustomToast.makeToastWithGravity(activity,
										 activity.getString(R.string.activityeditalbumtags_no_tracks_in_album),
										 Toast.LENGTH_SHORT,
										 Gravity.BOTTOM).show();
		activity.finish();
	}

}
