package unnamed;

import android.widget.ListView;

/**
 * Runs on the UI thread and attaches the adapter built off it to the list.
 */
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
		((ListView) outer.activity.findViewById(android.R.id.list)).setAdapter(outer.activity.getAdapter());
	}
}
