package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.belmenix.nplayer_1.info.albumart.ActivityAlbumArt;

/**
 * Click listener that forwards clicks to the album art activity.
 */
public class AlbumArtClickListener implements OnClickListener
{
	
	/** The activity. */
	final ActivityAlbumArt activity;
	
	/**
	 * Instantiates a new album art click listener.
	 *
	 * @param activityAlbumArt the activity album art
	 */
	public AlbumArtClickListener(ActivityAlbumArt activityAlbumArt)
	{
		activity = activityAlbumArt;
	}

	@Override
	public void onClick(View v)
	{
		activity.returnAlbumArt();
	}

}
