/*
 * Click handler that forwards to the album editor activity's saveAllTags; the only state it keeps
 * is the activity reference.
 */
package unnamed;

import android.view.View;

import com.belmenix.nplayer_1.info.tags.ActivityEditAlbumTags;

public class AlbumTagsSaveClickListener implements View.OnClickListener
{

	final ActivityEditAlbumTags activity;

	public AlbumTagsSaveClickListener(ActivityEditAlbumTags activityEditAlbumTags)
	{
		super();
		this.activity = activityEditAlbumTags;
	}

	@Override
	public void onClick(View v)
	{
		activity.saveAllTags();
	}

}
