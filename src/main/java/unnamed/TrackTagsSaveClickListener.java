/*
 * Click handler that forwards to the track editor activity's saveTags; the only state it keeps is
 * the activity reference.
 */
package unnamed;

import android.view.View;

import com.belmenix.nplayer_1.info.tags.ActivityEditTrackTags;

public class TrackTagsSaveClickListener implements View.OnClickListener
{

	final ActivityEditTrackTags activity;

	public TrackTagsSaveClickListener(ActivityEditTrackTags activityEditTrackTags)
	{
		super();
		this.activity = activityEditTrackTags;
	}

	@Override
	public void onClick(View v)
	{
		activity.saveTags();
	}

}
