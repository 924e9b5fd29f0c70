/*
 * Runs on the UI thread after TrackTagsLoader stores the tag adapter: sets it on the
 * android.R.id.list view, then dismisses the progress dialog.
 */
package unnamed;

import android.widget.ListView;

import com.belmenix.nplayer_1.info.tags.ActivityEditTrackTags;

class TrackSetAdapterRunnable implements Runnable
{

	final TrackTagsLoader outer;

	TrackSetAdapterRunnable(TrackTagsLoader outer)
	{
		this.outer = outer;
	}

	@Override
	public void run()
	{
		((ListView) outer.activity.findViewById(android.R.id.list)).setAdapter(ActivityEditTrackTags.getTagLoader(outer.activity));
		AppUtils.dismissDialog(ActivityEditTrackTags.getProgressDialog(outer.activity));
	}

}
