/*
 * Runs when the album tag read fails with IllegalArgumentException: shows a short bottom toast
 * with the file-not-found text, then finishes the album editing activity.
 */
package unnamed;

import android.view.Gravity;
import android.widget.Toast;

import com.belmenix.nplayer_1.R;

class AlbumFileNotFoundRunnable implements Runnable
{

	final AlbumTagsWriter outer;

	AlbumFileNotFoundRunnable(AlbumTagsWriter outer)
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
