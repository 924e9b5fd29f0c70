/*
 * Opens the search activity's browser URL in an external viewer when the attached view is clicked,
 * and does nothing while that URL is null.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import com.belmenix.nplayer_1.info.albumart.ActivityAlbumArtSearch2;

public class AlbumArtLinkListener implements OnClickListener
{
	final ActivityAlbumArtSearch2	activity;

	public AlbumArtLinkListener(ActivityAlbumArtSearch2 activityAlbumArtSearch)
	{
		activity = activityAlbumArtSearch;
	}

	@Override
	public void onClick(View v)
	{
		// The URL is read twice, so this null check keeps a null from reaching Uri.parse.
		if(ActivityAlbumArtSearch2.getBrowserUrl(activity) != null)
		{
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ActivityAlbumArtSearch2.getBrowserUrl(activity)));
			activity.startActivity(browserIntent);
		}
	}
}
