/*
 * Reads the tag of one track file, logs how long the read took, wraps the tag in a
 * TagEditorAdapter stored on the activity, and posts TrackSetAdapterRunnable to the UI thread to
 * show it. A bad path or unsupported tag format is instead posted as a runnable that toasts and
 * finishes the activity.
 */
package unnamed;

import com.belmenix.nplayer_1.info.tags.ActivityEditTrackTags;

import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagException;

public class TrackTagsLoader implements Runnable
{

	final ActivityEditTrackTags activity;
	private final String path;

	public TrackTagsLoader(ActivityEditTrackTags activityEditTrackTags, String path)
	{
		super();
		this.activity = activityEditTrackTags;
		this.path = path;
	}

	@Override
	public void run()
	{
		AppUtils.startTimer();
		try
		{
			Tag tag = (new AudioFileEditor(path, true)).readTag();
			AppUtils.logElapsedTime("ActivityEditTrackTags");

			AppUtils.startTimer();
			// The adapter is stored before the runnable is posted, because TrackSetAdapterRunnable
			// fetches it back through getTagLoader.
			ActivityEditTrackTags.setTagLoader(activity, new TagEditorAdapter(activity, tag, false));
			activity.runOnUiThread(new TrackSetAdapterRunnable(this));
		}
		catch (IllegalArgumentException e)
		{
			activity.runOnUiThread(new TrackFileNotFoundRunnable(this));
		}
		catch (TagException e)
		{
			Logger.info("ActivityEditTrackTags", "Tag format not supported: " + path, e);
			activity.runOnUiThread(new TrackFormatNotSupportedRunnable(this));
		}
	}

}
