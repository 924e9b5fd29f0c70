/*
 * Finishes an album art save on the main thread. It records a saved path in the cache, dismisses
 * and clears any progress dialog, then either shows a success toast and closes the activity, or
 * shows a failure toast and leaves the activity open.
 */
package unnamed;

import android.app.ProgressDialog;
import android.view.Gravity;
import android.widget.Toast;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.info.albumart.ActivityAlbumArtSearch2;

class AlbumArtResultRunnable implements Runnable
{
	private final String	picturePath;

	final AlbumArtSearchRunnable outer;
	
	AlbumArtResultRunnable(AlbumArtSearchRunnable printClass, String picturePathParam)
	{
		outer = printClass;
		picturePath = picturePathParam;
	}

	@Override
	public void run()
	{
		// A null path means the save failed, so nothing is cached.
		if(picturePath != null)
		{
			AlbumArtCache.getInstance().setAlbumArtPath(outer.activity, ActivityAlbumArtSearch2.getArtistName(outer.activity), ActivityAlbumArtSearch2.getAlbumName(outer.activity), picturePath);
		}

		if(ActivityAlbumArtSearch2.getProgressDialog(outer.activity) != null)
		{
			AppUtils.dismissDialog(ActivityAlbumArtSearch2.getProgressDialog(outer.activity));
			// Clearing the field stops a later run from dismissing the same dialog twice.
			ActivityAlbumArtSearch2.setProgressDialog(outer.activity, (ProgressDialog) null);
		}

		if(picturePath != null)
		{
			String msg = outer.activity.getString(R.string.albumartsearchactivity2_album_art_saved);

			Toast toast;
			toast = CustomToast.makeToastWithGravity(outer.activity, msg, Toast.LENGTH_SHORT, Gravity.BOTTOM);
			toast.show();

			// Logs are flushed before finish() closes the activity.
			Logger.flush();

			outer.activity.finish();
		}
		else
		{
			String msg = outer.activity.getString(R.string.albumartsearchactivity2_album_art_not_saved);

			Toast toast;
			toast = CustomToast.makeToastWithGravity(outer.activity, msg, Toast.LENGTH_SHORT, Gravity.BOTTOM);
			toast.show();
		}
	}
}
