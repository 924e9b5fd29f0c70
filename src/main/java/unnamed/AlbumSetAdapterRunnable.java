/*
 * Runs on the UI thread once AlbumTagsWriter has stored a new TagEditorAdapter: attaches that
 * adapter to the activity's android.R.id.list view and then dismisses the progress dialog.
 */
package unnamed;

import android.widget.ListView;

import com.belmenix.nplayer_1.info.tags.ActivityEditAlbumTags;

class AlbumSetAdapterRunnable implements Runnable
{

	final AlbumTagsWriter outer;

	AlbumSetAdapterRunnable(AlbumTagsWriter outer)
	{
		this.outer = outer;
	}

	@Override
	public void run()
	{
		((ListView) outer.activity.findViewById(android.R.id.list)).setAdapter(ActivityEditAlbumTags.getTagLoader(outer.activity));
		AppUtils.dismissDialog(ActivityEditAlbumTags.getProgressDialog(outer.activity));
	}
}
