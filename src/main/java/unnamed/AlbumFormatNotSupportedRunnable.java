/*
 * Posted to the UI thread when reading the first album track's tag throws TagException; shows a
 * short bottom toast saying the format is unsupported, then finishes the activity.
 */
package unnamed;

import android.view.Gravity;
import android.widget.Toast;

import com.belmenix.nplayer_1.R;

class AlbumFormatNotSupportedRunnable implements Runnable
{
	final AlbumTagsWriter outer;

	AlbumFormatNotSupportedRunnable(AlbumTagsWriter outer)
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
