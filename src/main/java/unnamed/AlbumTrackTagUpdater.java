/*
 * Writes the album editor's shared tag into one track file, then either ends the album update if
 * saving has been cleared, or records the new tags for the track, invalidates its cached file
 * item, logs, and passes the path to advanceTrack.
 */
package unnamed;

import com.belmenix.nplayer_1.info.tags.ActivityEditAlbumTags;

import org.jaudiotagger.tag.TagException;

public class AlbumTrackTagUpdater implements Runnable
{

	final ActivityEditAlbumTags activity;
	private final String path;

	public AlbumTrackTagUpdater(ActivityEditAlbumTags activityEditAlbumTags, String path)
	{
		super();
		this.activity = activityEditAlbumTags;
		this.path = path;
	}

	@Override
	public void run()
	{
		try
		{
			AudioFileEditor audioFile = new AudioFileEditor(path, true);
			// The tag is written before the saving flag is checked, so a track already in progress
			// when saving is cancelled is still written.
			audioFile.saveTag(activity, ActivityEditAlbumTags.getTagLoader(activity).getTag());
			if (!ActivityEditAlbumTags.isSaving(activity))
			{
				ActivityEditAlbumTags.finishAlbumUpdate(activity);
			} else
			{
				ActivityEditAlbumTags.writeTagsForTrack(activity, path, audioFile.getTag());
				FileItem.invalidate(activity.getApplicationContext(), path);
				Logger.info("ActivityEditAlbumTags", "track tags updated: " + path);
				ActivityEditAlbumTags.advanceTrack(activity, path);
			}
		}
		catch (IllegalArgumentException e)
		{
			// Both failures are only logged; neither calls advanceTrack or finishAlbumUpdate for
			// this path.
			Logger.error("ActivityEditAlbumTags", "The Path for tag is invalid = " + path);
		}
		catch (TagException e)
		{
			Logger.error("ActivityEditAlbumTags", "The tag for item cannot be updated. Path = " + path, e);
		}
	}

}
