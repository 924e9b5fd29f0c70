/*
 * Builds the album tag editor from the first track of the album: it reads that file's tag, removes
 * the track number and title fields so only the shared album fields remain, stores a
 * TagEditorAdapter on the activity and posts AlbumSetAdapterRunnable to show it. A bad path or
 * unsupported tag format is instead posted to the UI thread as a runnable that toasts and finishes
 * the activity.
 */
package unnamed;

import com.belmenix.nplayer_1.common.MusicTrack;
import com.belmenix.nplayer_1.info.tags.ActivityEditAlbumTags;

import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagException;

public class AlbumTagsWriter implements Runnable
{

	final ActivityEditAlbumTags activity;

	public AlbumTagsWriter(ActivityEditAlbumTags activityEditAlbumTags)
	{
		super();
		this.activity = activityEditAlbumTags;
	}

	@Override
	public void run()
	{
		AppUtils.startTimer();
		try
		{
			// Requires a non-empty track list; get(0) on an empty list throws
			// IndexOutOfBoundsException, which neither catch clause handles.
			Tag tag = (new AudioFileEditor(((MusicTrack) ActivityEditAlbumTags.getTracks(activity).get(0)).fullPatch, true)).readTag();

			synchronized (tag)
			{
				tag.deleteField(FieldKey.TRACK);
				tag.deleteField(FieldKey.TITLE);
				ActivityEditAlbumTags.setTagLoader(activity, new TagEditorAdapter(activity, tag, true));
			}
			AppUtils.logElapsedTime("ActivityEditAlbumTags");
			AppUtils.startTimer();
			activity.runOnUiThread(new AlbumSetAdapterRunnable(this));
		}
		catch (IllegalArgumentException e)
		{
			activity.runOnUiThread(new AlbumFileNotFoundRunnable(this));
		}
		catch (TagException e)
		{
			Logger.info("ActivityEditAlbumTags", "Tag format not supported: " + ((MusicTrack) ActivityEditAlbumTags.getTracks(activity).get(0)).fullPatch, e);
			activity.runOnUiThread(new AlbumFormatNotSupportedRunnable(this));
		}
	}

}
