/*
 * Saves the activity's current album art under its artist and album names. It then posts an
 * AlbumArtResultRunnable to the main looper with the resulting path, which may be null.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.belmenix.nplayer_1.info.albumart.ActivityAlbumArtSearch2;

public class AlbumArtSearchRunnable implements Runnable
{
	final ActivityAlbumArtSearch2	activity;

	public AlbumArtSearchRunnable(ActivityAlbumArtSearch2 activityAlbumArtSearch)
	{
		activity = activityAlbumArtSearch;
	}

	@Override
	public void run()
	{
		final String picturePath = AlbumArtManager.getInstance().saveAlbumArt(activity, ActivityAlbumArtSearch2.getArtistName(activity), ActivityAlbumArtSearch2.getAlbumName(activity), ActivityAlbumArtSearch2.getAlbumArt(activity));

		Logger.flush();

		// deliver the result on the main thread
		Handler handler = new Handler(Looper.getMainLooper());

		// The result step shows dialogs and toasts, which need the main thread.
		handler.post(new AlbumArtResultRunnable(this, picturePath));
	}
}
